/*
 * Builds and shows Android dialogs as extension functions on Context or Activity. Most helpers
 * follow one path: configure an AlertDialog.Builder with title, message and buttons, make it
 * non-cancelable, then create and show it at once, returning nothing. One helper instead builds a
 * plain Dialog from a layout and returns it. Optional Kotlin lambdas are adapted to
 * DialogInterface.OnClickListener, and a null lambda leaves the button in place with no listener.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AlertDialog

import org.jetbrains.anko.alert

/**
 * Uses Anko's alert builder rather than AlertDialog.Builder; the OK button's empty handler only
 * closes the dialog.
 */
fun Context.showVersionDialog(name: String, code: Int) {
    alert {
        title = "Version"
        message = "name: $name\ncode: $code"
        positiveButton("OK") {}
    }.show()
}

fun Context.showOkDialog(title: String, text: String, okAction: ((DialogInterface, Int) -> Unit)? = null) {
    val builder = AlertDialog.Builder(this)

    builder.setTitle(title)
    builder.setMessage(text)

    // Not cancelable, so back presses and outside touches are ignored and the dialog closes only
    // through its button.
    builder.setCancelable(false)
    // let wraps the lambda in an OnClickListener only when it is non-null; for null, null is
    // passed and the button still dismisses the dialog without a callback.
    builder.setPositiveButton("OK", okAction?.let { action -> DialogInterface.OnClickListener { di, i -> action(di, i) } })

    val dialog: AlertDialog = builder.create()
    dialog.show()
}

fun Context.showOkCancelDialog(
    title: String,
    text: String,
    okAction: ((DialogInterface, Int) -> Unit)? = null,
    cancelAction: ((DialogInterface, Int) -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)

    builder.setCancelable(false)
    builder.setPositiveButton("OK", okAction?.let { action -> DialogInterface.OnClickListener { di, i -> action(di, i) } })
    builder.setNegativeButton(
        "Zrušit",
        cancelAction?.let { action -> DialogInterface.OnClickListener { di, i -> action(di, i) } })


    val dialog: AlertDialog = builder.create()
    dialog.show()

}

fun Context.showYesNoDialog(
    title: String,
    text: String,
    okAction: ((DialogInterface, Int) -> Unit)? = null,
    cancelAction: ((DialogInterface, Int) -> Unit)? = null
) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(text)

    builder.setCancelable(false)
    builder.setPositiveButton("Ano", okAction?.let { action -> DialogInterface.OnClickListener { di, i -> action(di, i) } })
    builder.setNegativeButton("Ne", cancelAction?.let { action -> DialogInterface.OnClickListener { di, i -> action(di, i) } })


    val dialog: AlertDialog = builder.create()
    dialog.show()

}

fun Context.showMissingImplementationDialog() {
    val builder = AlertDialog.Builder(this)

    builder.setTitle("Funkce není implementována")
    builder.setMessage("Na této funkci se pracuje, omlouváme se.")
    builder.setCancelable(false)


    builder.setPositiveButton("OK") { dialog, which -> }
    val dialog: AlertDialog = builder.create()
    dialog.show()
}


/**
 * vytvori a zobrazi dialog na plnou obrazovku
 *
 * @param activity
 * @param layoutRes
 * @return objekt dialogu kvuli navratove hodnote
 */
fun Activity.getAndShowFullscreenDialog(activity: Activity, layoutRes: Int): Dialog {
    val dialog = Dialog(activity, android.R.style.Theme_Dialog)

    // Must come before setContentView, since window features cannot be requested after content has
    // been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(layoutRes)

    // Sizing and the transparent background are applied after the content is set, so the layout's
    // own views fill the whole window with no dialog frame behind them.
    dialog.window?.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)
    dialog.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.setCanceledOnTouchOutside(true)

    dialog.show()

    // Returned already shown so the caller can find views in the layout or dismiss it.
    return dialog
}

fun Activity.showAlertDialog(text: String) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(text)
    builder.setCancelable(false)
    // Labels come from string resources; both handlers are empty, so either button only closes the
    // dialog.
    builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
        //yes
    }
    builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
        //no
    }
    val dialog: AlertDialog = builder.create()
    dialog.show()

}
