package cz.jalmevel.et_kutils

import android.content.Context

/** Kontext aplikace, nastavuje ho [BaseApp]. */
lateinit var appContext: Context
