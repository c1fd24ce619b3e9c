package cz.jalmevel.et_kutils.widgetBase

fun <WC: MyDynamicWidget.DynamicViewHolder, T: MyDynamicWidget<WC>> MyDynamicWidgetRecyclerAdapter<WC, T>.ETFilter(searchText: String? = null, firstLetters: String? = null, groups: ArrayList<String>? = null) {
    val filterString = MyDynamicWidgetRecyclerAdapter.CustomFilter.getFilterString(searchText, firstLetters, groups)
    filter.filter(filterString)
}
