package cz.jalmevel.et_kutils

import android.widget.Toast

/** Toast pres kontext aplikace (prijemce nemusi byt kontext). */
fun Any.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    // The application context lets any receiver use this; the call must run on a thread with a
    // Looper.
    Toast.makeText(appContext, message, duration).show()
}
