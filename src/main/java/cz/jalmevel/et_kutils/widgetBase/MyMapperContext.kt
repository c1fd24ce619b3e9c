/*
 * Gives each registered class name a sequential integer id and keeps lookup maps both ways, so ids
 * and names convert back and forth.
 */
package cz.jalmevel.et_kutils.widgetBase

 class MyMapperContext(){
    private val registerMap = HashMap<String, Int>()
    private val typesById = HashMap<Int, String>()

    fun register(className: String) {
        if (!registerMap.containsKey(className)) {
            // The id is the map size before insertion, so names get 0, 1, 2 in registration order;
            // registering a name twice keeps its first id.
            val integer = registerMap.size
            registerMap[className] = integer
            this.typesById[integer] = className
        }
    }

    fun getWidgetClassName(id: Int): String? {
        return typesById[id]
    }

    fun getViewMapperType(className: String): Int {
        val type = registerMap[className]
        if (type != null){
            return type
        }
        throw IllegalArgumentException(
                "Unregistered view mapper class $className")
    }
}
