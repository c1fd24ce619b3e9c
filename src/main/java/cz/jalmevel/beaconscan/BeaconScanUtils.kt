package cz.jalmevel.beaconscan

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.cityguide.DebugLogManager
import cz.jalmevel.cityguide.utils.BeaconUtils

/** Beacon scanning: the switch kept in preferences, a Bluetooth LE scan whose iBeacon results go to BeaconUtils.onBeaconFound. */
object BeaconScanUtils {
    private const val PREFS = "cz.jalmevel.beaconscan.PREFS"
    private const val ENABLED = "BEACON_SCAN_ENABLED"
    /**
     * Bluetooth company identifier under which iBeacon frames carry their manufacturer data;
     * adverts without data under it are skipped.
     */
    private const val APPLE_ID = 0x004C

    /**
     * One shared instance, because stopScan only stops the scan started with the same callback
     * object.
     */
    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val data = result.scanRecord?.getManufacturerSpecificData(APPLE_ID) ?: return
            parseIBeacon(data)?.let { (uuid, major, minor) ->
                DebugLogManager.log(DebugLogManager.Type.BEACON_SCAN, "$uuid,$major,$minor")
                BeaconUtils.onBeaconFound(uuid, major, minor)
            }
        }
    }

    /** iBeacon manufacturer data: 0x02 0x15, 16 bytes of UUID, major and minor (big endian). */
    fun parseIBeacon(data: ByteArray): Triple<String, String, String>? {
        // 22 bytes is the 2-byte header, a 16-byte UUID, a 2-byte major and a 2-byte minor. Any
        // trailing bytes are ignored, and a shorter frame or another header gives null.
        if (data.size < 22 || data[0] != 0x02.toByte() || data[1] != 0x15.toByte()) return null
        val hex = data.copyOfRange(2, 18).joinToString("") { "%02x".format(it) }
        // 32 hex characters split 8-4-4-4-12 into the usual UUID form.
        val uuid = "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20)}"
        // Byte is signed, so each byte is masked to 0..255 before shifting. For example, 0x01 0xF4
        // gives 500.
        fun u16(i: Int) = ((data[i].toInt() and 0xFF) shl 8) or (data[i + 1].toInt() and 0xFF)
        return Triple(uuid, u16(18).toString(), u16(20).toString())
    }

    fun getBeaconScanEnabled(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ENABLED, false)

    private fun setBeaconScanEnabled(context: Context, enabled: Boolean) =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ENABLED, enabled).apply()

    /** Starts the scan when it is switched on and Bluetooth is on. */
    fun initScannerBeacons(context: Context) {
        // With the switch off, nothing starts even if Bluetooth is on.
        if (!getBeaconScanEnabled(context)) return
        // No adapter, Bluetooth off or no LE scanner means no scan and no error, and nothing here
        // retries later.
        BluetoothAdapter.getDefaultAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner?.startScan(callback)
    }

    fun stopBeaconScanning(context: Context) {
        // The switch is cleared first, so a later initScannerBeacons does not start the scan
        // again.
        setBeaconScanEnabled(context, false)
        BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(callback)
    }

    /** Asks to switch Bluetooth on for beacon notifications: yes turns it and the scanning switch on, then [onEnabled]; no calls [onCancel]. */
    fun enableBluetoothDialogShow(activity: Activity, onEnabled: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(activity)
                .setTitle("Bluetooth")
                .setMessage("Pro upozornění z majáčků je potřeba zapnout Bluetooth. Zapnout?")
                .setPositiveButton("Ano") { _, _ ->
                    BluetoothAdapter.getDefaultAdapter()?.takeIf { !it.isEnabled }?.enable()
                    // enable() only begins turning Bluetooth on, so the adapter may still be off
                    // when onEnabled runs. The switch is stored regardless.
                    setBeaconScanEnabled(activity, true)
                    onEnabled()
                }
                .setNegativeButton("Ne") { _, _ -> onCancel() }
                .setOnCancelListener { onCancel() }
                .show()
    }
}
