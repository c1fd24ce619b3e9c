/*
 * Load states carried by Resource; ERROR_CONNECTION marks an unreachable server.
 */
package cz.jalmevel.et_kutils.network.vo

enum class Status {
    SUCCESS,
    ERROR,
    ERROR_CONNECTION,
    LOADING
}
