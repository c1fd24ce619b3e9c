package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.utils.CityguidePrefs

internal object CityguideViewModelNewMsgCountClosure2: () -> LiveData<Int> {

    override fun invoke(): LiveData<Int> {
        return App.database.itemDao().getNewMessagesCountForPisek(CityguidePrefs.getLastMessageReleaseDate())
    }
}
