/*
 * Callback that receives a decoded ZXing scan result.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import com.google.zxing.Result

interface IQRCodeScannerDelegate {

    fun received(result: Result)

}
