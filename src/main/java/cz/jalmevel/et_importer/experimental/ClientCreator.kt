/*
 * Builds a Retrofit service proxy for the reified interface type K from a client config's retrofit
 * instance, defaulting to DefaultClientConfig.
 */
package cz.jalmevel.et_importer.experimental

import cz.jalmevel.et_importer.data.BasePreparatorClientConfig
import cz.jalmevel.et_importer.data.DefaultClientConfig

class ClientCreator {
    companion object {
        inline fun <reified K> create(cfg: BasePreparatorClientConfig = DefaultClientConfig()): K {
            return cfg.retrofit.create(K::class.java)
        }
    }
}
