/*
 * Factory returning the item DAO's live count of new Pisek messages, measured against the last
 * message release date from CityguidePrefs.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.utils.CityguidePrefs

internal object CityguideViewModelNewMsgCountClosure2: () -> LiveData<Int> {

    override fun invoke(): LiveData<Int> {
        // The date is read once per invoke, so a later preference change needs a fresh invoke to
        // take effect.
        return DB.itemDao().getNewMessagesCountForPisek(CityguidePrefs.getLastMessageReleaseDate())
    }
}
