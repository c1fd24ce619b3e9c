package cz.jalmevel.et_kutils.html.utils

import android.widget.Toast
import cz.jalmevel.et_kutils.appContext

fun delej() {
    Toast.makeText(appContext, "delej 1", Toast.LENGTH_SHORT).show()
}
