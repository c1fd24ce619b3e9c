/*
 * Deferred action that, when invoked, passes the captured data string to the fragment's
 * `importNewData`.
 */
package cz.jalmevel.cityguide.fragment

internal class ListFragmentFinalPrepareUpdateInlinedLetLambda1(
    private val newData: String,
    private val listFragment: ListFragmentFinal
) : () -> Unit {
    override fun invoke() {
        listFragment.importNewData(newData)
    }
}
