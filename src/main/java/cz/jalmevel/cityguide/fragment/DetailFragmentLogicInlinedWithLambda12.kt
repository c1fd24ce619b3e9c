/*
 * Click listener for adding a rating. Signed-out users get a yes/no dialog that offers to go to
 * the profile screen. Signed-in users get a rating dialog for the attribute's value, and when that
 * dialog reports back, both rating widgets reload.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.widget.RatingCommentaryWidget
import cz.jalmevel.cityguide.widget.RatingWidget
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda12( val ratingWidget: RatingWidget,
 val ratinCommetaryWidget: RatingCommentaryWidget,
 val attribute: Attribute,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog appears only while the fragment has a context, so a click on a detached
        // fragment is ignored.
        if (!FirebaseAuthUtils.isAuthorized()) {
            fragment.context?.let { context ->
                context.showYesNoDialog(title = fragment.getString(R.string.no_authorized_title),
                    text = "Pro přidávání hodnocení je nutné být přihlášen. Chcete přejít na Profil?",
                    okAction = { _, _ ->
                        fragment.navigator?.navigateToProfileNotVerified()
                    })
            }
        }
        else {
            // With no attribute value there is nothing to rate, so no dialog opens, and a null
            // navigator also skips the navigation.
            attribute.value?.let {
                fragment.navigator?.navigateToRatingDialogFragment(it,object:IRefreshDelegate {
                    // The rating dialog calls this through IRefreshDelegate, so both widgets
                    // reload after a rating is submitted.
                    override fun refresh() {
                        ratingWidget.reload()
                        ratinCommetaryWidget.reaload()
                    }
                })
            }
        }
    }
}
