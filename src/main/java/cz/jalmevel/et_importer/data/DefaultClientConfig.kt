/*
 * Concrete config that keeps every default of the base class unchanged.
 */
package cz.jalmevel.et_importer.data

class DefaultClientConfig : BasePreparatorClientConfig()
