/*
 * Holds a question and its answers for HTML rendering.
 */
package cz.jalmevel.cityguide

data class QuestionWithAnswers(
		val question: String,
		val answers: MutableList<String> = mutableListOf(),
) {
	fun print(): String {
		// With no answers, a bare dash remains.
		return "<b>$question</b><br /> " +
				" - ${answers.joinToString("<br />  - ")}"
	}
}
