/*
 * Runs as a coroutine block that fetches each URL from getNewStackUrls through importSync and
 * collects the responses, then saves every collected response to the database on IO.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActivityInitAppClosure1x1: suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val responses = mutableListOf<CityguidePreparatorResponse>()
        App.database.controlDao().getNewStackUrls().forEach {
            try {
                responses.add(CityguideClient.instance.importSync(it))
            } catch (e: Exception) {
                // A stack that fails to import is skipped.
            }
        }
        // Saving starts only after every URL has been tried.
        withContext(Dispatchers.IO) {
            responses.forEach {
                CityguidePreparatorRepository().saveResponseToDB(it)
            }
        }
    }
}
