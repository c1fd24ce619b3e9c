/*
 * Drives the hidden developer-mode switch in DevDialogFragment. Repeated taps on the neutral
 * button flip DevPrefs.devMode and report each change to an IDevModeDelegate. A later positive tap
 * saves through the delegate.
 */
package cz.jalmevel.et_kutils

import android.app.Dialog
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cz.jalmevel.et_kutils.fragments.DevDialogFragment
import cz.jalmevel.et_kutils.fragments.IDevModeDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KutilsDevDialogTest {

    @Test
    fun hiddenButtonTogglesDevMode() {
        val changes = mutableListOf<Boolean>()
        var saved = 0
        val delegate = object : IDevModeDelegate {
            override fun devModeChanged(devMode: Boolean) { changes.add(devMode) }
            override fun devModeSaved() { saved++ }
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // An AppCompat theme is set before setup so the AppCompat AlertDialog can be built.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val fragment = DevDialogFragment.newInstance("Aplikace", "Verze 1.0", delegate)
        fragment.show(activity.supportFragmentManager, "dev")
        // Idles the main looper so show() has created the dialog before its buttons are read.
        shadowOf(Looper.getMainLooper()).idle()
        val neutral = (fragment.dialog as AlertDialog).getButton(Dialog.BUTTON_NEUTRAL)

        // Five taps change nothing; the assertion assumes dev mode starts off.
        repeat(5) { neutral.performClick() }
        assertFalse(DevPrefs.devMode)
        // The sixth tap switches it on and tells the delegate once.
        neutral.performClick()
        assertTrue(DevPrefs.devMode)
        assertEquals(listOf(true), changes)
        // With dev mode on, the positive button gets a new label.
        assertEquals("Aktivovat", (fragment.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).text)

        // Another six taps switch it off again.
        repeat(6) { neutral.performClick() }
        assertFalse(DevPrefs.devMode)
        assertEquals(listOf(true, false), changes)
        // turned on in this dialog, its button saves
        repeat(6) { neutral.performClick() }
        (fragment.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        // The save runs on the main looper; 600 ms of looper time pass before counting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(1, saved)
    }
}
