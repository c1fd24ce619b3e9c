/*
 * Shows a dynamic widget list inside an AlertDialog with a title and a cancel button.
 * onCreateDialog runs initAdditional, inflates a fresh layout and sets the layout manager and
 * padding. It then creates the adapter if it is missing, calls loadData, binds the adapter and
 * builds the dialog through initDialog. Dismissing clears the adapter's model.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

abstract class MyBaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {

    var adapter: MyDynamicWidgetRecyclerAdapter? = null
        protected set

    var layoutManager: RecyclerView.LayoutManager? = null

    protected var recyclerView: RecyclerView? = null
    open var title: String = ""


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        initAdditional()

        // A recycler still attached to an earlier dialog's view is dropped before a new one is
        // inflated.
        if (recyclerView?.parent != null) {
            recyclerView = null
        }

        val view = activity!!.layoutInflater.inflate(R.layout.fragment_my_dynamic_base_dialog, null)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        // getDp(20) pads the left, top and right sides, with no padding at the bottom.
        val dp = getDp(20)
        recyclerView?.setPadding(dp, dp, dp, 0)


        // The adapter is kept across dialog creations, while loadData runs on each one before the
        // adapter is attached.
        if (adapter == null) {
            adapter = createAdapter()
        }
        loadData()

        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }

        return initDialog(view)

    }

    open fun initDialog(view: View): Dialog {
        val dialog = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(view)
            .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                // ignore, just dismiss
            }


        return dialog.create()

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Resetting the model means a reused adapter starts empty in the next dialog.
        adapter?.model = MyDynamicWidgetListModel()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        val dialog = dialog
        // Dismissing here also triggers onDismiss, so the model is cleared when the fragment
        // pauses.
        dialog?.dismiss()
        super.onPause()
    }

    open fun createAdapter(): MyDynamicWidgetRecyclerAdapter {

        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

    }


    protected open fun initAdditional() {}
    open fun loadData() {

    }

    override fun onItemClick(adapterView: AdapterView<*>,
                             view: View, position: Int, id: Long) {

    }


}
