/*
 * Shows a loading state, then shares the view model's current eager item through DeepLinkHandler
 * and hides the loading state in its callback.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.utils.DeepLinkHandler

internal class DetailFragmentShareClosure(val fragment: DetailFragment) : Observer<ItemFull> {
    override fun onChanged(item: ItemFull?) {
        fragment.w.showLoading()
        // The emitted item is ignored. With no itemEager value or no activity, nothing is shared
        // and the loading state stays up.
        fragment.viewModel.itemEager.value?.let { itemToShare ->
            fragment.activity?.let { activity ->
                DeepLinkHandler.shareItem(
                    activity,
                    itemToShare
                ) { fragment.hideLoading() }
            }
        }
    }
}
