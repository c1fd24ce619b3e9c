package cz.jalmevel.cityguide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.et_kutils.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsIconTest {
    /**
     * The resource id Robolectric recorded when the drawable was inflated.
     */
    private val Drawable.res get() = shadowOf(this).createdFromResId

    /** the colour the icon is drawn in at ([x], [y]): its left edge, as a plain tab icon is an outline */
    private fun Drawable.color(x: Int = 1, y: Int = 12): Int {
        val bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)
        setBounds(0, 0, 24, 24)
        draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    @Test
    fun assetsUrlGivesTheIconOfItsNameStateSetAndTint() {
        // name + state + the first set of c.iconSetList that has it; RRGGBBAA tint of the URL
        val active = Icon("assets://home?tint=FF000080", iconState = IconStateType.ACTIVE).drawable
        assertEquals(R.drawable.icon_home_active_thoseg, active.res)
        // The URL tint is RRGGBBAA: "FF000080" is red FF, green 00, blue 00, alpha 80, which in
        // ARGB is 0x80FF0000.
        assertEquals(0x80FF0000.toInt(), active.color())
        // the icon's own tint; the URL's set goes first ("custom" = the bare resource name)
        val plain = Icon("assets://home", 0xFF0000FF.toInt()).drawable
        assertEquals(R.drawable.icon_home_thoseg, plain.res)
        assertEquals(0xFF0000FF.toInt(), plain.color())
        // The centre pixel (12, 12) is fully transparent for the plain outline.
        assertEquals("the tab's two states look different: the plain one is clear inside", 0, plain.color(12, 12))
        // With set=custom, the name is used as the resource name with no state or set suffix.
        assertEquals(R.drawable.placeholder, Icon("assets://placeholder?set=custom").drawable.res)

        // a missing icon, no URL or another scheme: the default icon (tinted when a tint is given)
        val missing = Icon("assets://nothing_like_this", 0xFF00FF00.toInt()).drawable
        assertEquals(R.drawable.icon_default, missing.res)
        assertEquals(0xFF00FF00.toInt(), missing.color())
        // An Icon with no URL at all falls back to icon_default.
        assertEquals(R.drawable.icon_default, Icon().drawable.res)
        assertEquals(R.drawable.icon_default, Icon("https://example.com/a.png").drawable.res)
    }
}
