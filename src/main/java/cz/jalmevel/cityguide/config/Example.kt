/*
 * toString gives the same format a data class generates, for example Example(id=1, text=a).
 */
package cz.jalmevel.cityguide.config

data class Example(val id: Int, val text: String) {
    override fun toString(): String {
        return "Example(id=$id, text=$text)"
    }
}
