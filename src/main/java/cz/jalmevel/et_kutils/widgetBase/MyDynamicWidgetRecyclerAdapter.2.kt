package cz.jalmevel.et_kutils.widgetBase

fun MyDynamicWidgetRecyclerAdapter.ETFilter(searchText: String? = null, firstLetters: String? = null, groups: ArrayList<String>? = null) {
    val filterString = MyDynamicWidgetRecyclerAdapter.CustomFilter.getFilterString(searchText, firstLetters, groups)
    filter.filter(filterString)
}
