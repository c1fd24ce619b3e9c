/*
 * One onboarding page. Every field is optional, and notification defaults to false.
 */
package cz.jalmevel.cityguide.config

data class OnBoardingPage(
    val title: String? = null,
    val imageUrl: String? = null,
    val text: String? = null,
    val notification: Boolean = false
)
