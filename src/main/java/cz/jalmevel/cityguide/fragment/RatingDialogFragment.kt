/*
 * A rating dialog for the item whose identifier arrives in the fragment arguments: the user enters
 * a rating and description, and Send passes them to RatingRepository. newInstance puts the
 * identifier in the argument Bundle and keeps the refresh delegate in a plain field. initDialog
 * builds a non-cancelable AlertDialog and, once it is shown, wires the Send button by hand. Each
 * status of the request then swaps the list between a single progress widget with both buttons
 * disabled and the rating widget with them enabled. On success the delegate refreshes and the
 * dialog closes; on error it stays open so the user can retry.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.cityguide.widget.ProgressWidget
import cz.jalmevel.cityguide.widget.RatingEditWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class RatingDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    var sendButton: Button? = null
    var cancelButton: Button? = null

    /**
     * Not stored in the arguments, so a refresh happens only when this field was set; the safe
     * call skips it otherwise.
     */
    var iRefreshDelegate : IRefreshDelegate? = null

    companion object {

        const val ET_GUID = "ET_GUID"

        fun newInstance(etGuid : String, iRefreshDelegate: IRefreshDelegate) =
            RatingDialogFragment().apply {
                this.iRefreshDelegate = iRefreshDelegate

                arguments = Bundle().apply {
                    putString(ET_GUID, etGuid)
                }
            }
    }

    override var title: String = "Vaše hodnocení"

    /**
     * The same instance is re-added by every showData call, so the rating read on Send comes from
     * this one widget even after a progress phase.
     */
    var ratingWidget: RatingEditWidget = W.ratingEditWidget()

    /**
     * Fills the list with the rating widget at load time; the buttons may not exist yet, and the
     * safe calls in showData skip them.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun initDialog(layout : View) : Dialog {
        val alertBuilder = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(layout)
            .setCancelable(false)
            .setPositiveButton("Odeslat", null)
            .setNegativeButton(
                getString(R.string.cancel)
            ) { _, _ ->
            }
        val alertDialog = alertBuilder.create()

        // the positive button gets its own listener so the dialog stays open while sending
        alertDialog.setOnShowListener(DialogInterface.OnShowListener {
            // getButton returns the buttons only after the dialog is shown, which is why they are
            // fetched here.
            sendButton =
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            cancelButton =
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            sendButton?.setOnClickListener {
                // If the identifier argument or the rating is missing, a click does nothing.
                arguments?.getString(ET_GUID)?.let { etGuid ->
                    ratingWidget.getRating()?.let { rating ->
                        RatingRepository()
                            .addRating(
                                etGuid,
                                rating.toInt(),
                                ratingWidget.getDescription()
                            ).observeOnceWhenFinished(this, Observer {resource ->
                                if (resource.status == Status.SUCCESS) {
                                    iRefreshDelegate?.refresh()
                                    Toast.makeText(appContext, "Hodnocení bylo úspěšně odesláno", Toast.LENGTH_SHORT).show()
                                    alertDialog.dismiss()
                                } else if (resource.status == Status.ERROR) {
                                    Toast.makeText(appContext, "Hodnocení se nepodařilo odeslat, zkuste to prosím později", Toast.LENGTH_SHORT).show()
                                } else if (resource.status == Status.ERROR_CONNECTION) {
                                    Toast.makeText(appContext, "Hodnocení se nepodařilo odeslat, zkontrolujte prosím internetové připojení", Toast.LENGTH_SHORT).show()
                                }

                                // Every status other than LOADING, errors included, restores the
                                // rating widget and re-enables both buttons, so a failed send can
                                // be retried.
                                if (resource.status == Status.LOADING) {
                                    showProgressBar()
                                } else {
                                    showData()
                                }
                            })
                    }

                }

            }
        })

        return alertDialog
    }

    /**
     * Replaces the whole list with one progress widget, and disables both buttons so the request
     * can be neither resent nor cancelled mid-flight.
     */
    fun showProgressBar() {
        val model = MyDynamicWidgetListModel()

        sendButton?.isEnabled = false
        cancelButton?.isEnabled = false

        model.add(ProgressWidget())
        adapter?.updateData(model)
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()

        sendButton?.isEnabled = true
        cancelButton?.isEnabled = true

        model.add(ratingWidget)
        adapter?.updateData(model)
    }
}
