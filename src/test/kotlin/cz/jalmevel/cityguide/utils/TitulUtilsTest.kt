/*
 * Checks TitulUtils under Robolectric: titles before and after a name are dropped, and an "ev. č."
 * number is cut from the end.
 */
package cz.jalmevel.cityguide.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TitulUtilsTest {
    @Test
    fun stripsTitlesAndRegistrationNumber() {
        assertEquals("Jan Novák", TitulUtils.ignoreTituls("Ing. Jan Novák").trim())
        // Removing titles can leave a double space, so the test collapses it before comparing.
        assertEquals("Eva Malá,", TitulUtils.ignoreTituls("doc. MUDr. Eva Malá, Ph.D.").trim().replace("  ", " "))
        assertEquals("Kontejner ", TitulUtils.ignoreEvidencniCislo("Kontejner ev. č. 123"))
    }
}
