/*
 * Supplies two DiffUtil callbacks that compare old and new lists of MyDynamicWidget items, so
 * RecyclerView can work out inserts, removals and moves. DiffIdStrCallback matches items by
 * idString, and EmployeeDiffCallback matches them by id. Both reuse the same key comparison for
 * content, so items with equal keys are reported as unchanged.
 */
package cz.jalmevel.et_kutils

import androidx.recyclerview.widget.DiffUtil
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class WidgetDiffUtil {
    class DiffIdStrCallback(
        private val mOldEmployeeList: List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>,
        private val mNewEmployeeList: List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return mOldEmployeeList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOldEmployeeList[oldItemPosition].idString == mNewEmployeeList[newItemPosition].idString
        }

        /**
         * Content is judged by idString alone, so a widget whose other data changed but kept its
         * idString gets no change notification from this diff.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOldEmployeeList[oldItemPosition].idString == mNewEmployeeList[newItemPosition].idString
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            // Returns the base class's default payload, so no partial-change payload is passed on.
            return super.getChangePayload(oldItemPosition, newItemPosition)
        }

        override fun getNewListSize(): Int {
            return mNewEmployeeList.size
        }
    }

    /**
     * Works like DiffIdStrCallback but compares the id field, so the two callbacks can give
     * different results when widgets share one key but not the other.
     */
    class EmployeeDiffCallback(
        private val mOldEmployeeList: List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>,
        private val mNewEmployeeList: List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return mOldEmployeeList.size
        }

        override fun getNewListSize(): Int {
            return mNewEmployeeList.size
        }

        override fun areItemsTheSame(
            oldEmployeeItemPosition: Int,
            newEmployeeItemPosition: Int
        ): Boolean {
            return mOldEmployeeList[oldEmployeeItemPosition].id == mNewEmployeeList[newEmployeeItemPosition].id
        }

        override fun areContentsTheSame(
            oldEmployeeItemPosition: Int,
            newEmployeeItemPosition: Int
        ): Boolean {
            // As in areItemsTheSame, equal ids mean equal contents, so the diff only yields
            // additions, removals and moves.
            return mOldEmployeeList[oldEmployeeItemPosition].id == mNewEmployeeList[newEmployeeItemPosition].id
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }
}
