package cz.jalmevel.cityguide

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

fun Context.getFragmentX(
    @StringRes fragmentClassNameRes: Int,
    argsBundle: Bundle? = null,
): Fragment? {
    val fragmentClassName = getString(fragmentClassNameRes)
    return try {
        val instance = Class.forName(fragmentClassName).getConstructor().newInstance()
        (instance as? Fragment)?.apply {
            if (argsBundle != null) {
                arguments = argsBundle
            }
        }
    } catch (e: Exception) {
        null
    }
}

inline fun <reified T: Fragment> Context.getFragment(
    @StringRes fragmentClassNameRes: Int,
    argsBundle: Bundle? = null,
): T? {
    var result: T? = null
    val fragmentClassName = getString(fragmentClassNameRes)
    try {
        result = Class.forName(fragmentClassName).getConstructor().newInstance() as T
        if (argsBundle != null) {
            result.arguments = argsBundle
        }
    } catch (e: Exception) {}
    return result
}

inline fun <reified T: Fragment> Context.getFragment(
    fragmentClassName: String,
    argsBundle: Bundle? = null,
): T? {
    var result: T? = null
    try {
        result = Class.forName(fragmentClassName).getConstructor().newInstance() as T
        if (argsBundle != null) {
            result.arguments = argsBundle
        }
    } catch (e: Exception) {}
    return result
}
