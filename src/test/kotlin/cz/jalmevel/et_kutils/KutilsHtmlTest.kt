/*
 * Runs HTMLParser on a sample page and checks both the flat JSON block list it produces and the
 * widgets BlockRenderer builds from that JSON. The tests check block order, the nesting of table
 * cells, links, and image URLs resolved against the base URL. They also check the handling of
 * empty and unclosed markup.
 */
package cz.jalmevel.et_kutils

import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.utils.BlockRenderer
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockListItemWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockTableWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KutilsHtmlTest {

    /**
     * Reads the "type" of every object in the array, in order.
     */
    private fun JSONArray.types() = (0 until length()).map { getJSONObject(it).getString("type") }

    @Test
    fun htmlToBlockJson() {
        // Covers a header, a paragraph with a phone number and mailto link, lists, a table holding
        // a nested list, an image, a rule and a break.
        val html = "<h2>Nadpis</h2><p>Volejte 777 123 456 nebo <a href=\"mailto:a@b.cz\">pište</a>.</p><p>Druhý</p>" +
            "<ul><li>jedna</li><li>dvě</li></ul><table><tr><th>A</th><td width=\"30\">B</td></tr>" +
            "<tr><td><ol><li>x</li></ol></td><td>C</td></tr></table><img src=\"obr.png\"><hr><br>"
        // The second argument is the base for relative URLs such as the image src.
        val json = HTMLParser().parseToString(html, "https://mesto.cz")
        val blocks = JSONArray(json)
        // The two paragraphs give one block; cell contents are nested inside their cells, not
        // flattened into this list.
        assertEquals(listOf("header", "paragraph", "unordered_list_start", "list_item", "list_item", "unordered_list_end",
            "table_start", "row_start", "table_header", "table_cell", "row_end", "row_start", "table_cell", "table_cell",
            "row_end", "table_end", "image", "horizontal_line", "space"), blocks.types())
        assertEquals(2, blocks.getJSONObject(0).getInt("size"))
        // phone linkified to tel:, mailto: kept, following paragraph squashed in
        assertEquals("Volejte <a href=\"tel:+420777123456\">777 123 456</a> nebo <a href=\"mailto:a@b.cz\">pište</a>.<br>Druhý",
            blocks.getJSONObject(1).getString("text"))
        assertEquals("dvě", blocks.getJSONObject(4).getString("text"))
        // Index 9 is the td, and its width attribute comes back as an int.
        assertEquals(30, blocks.getJSONObject(9).getInt("width"))
        assertEquals("B", blocks.getJSONObject(9).getJSONArray("blocks").getJSONObject(0).getString("text"))
        // Index 12 is the first cell of the second row.
        assertEquals(listOf("ordered_list_start", "list_item", "ordered_list_end"), blocks.getJSONObject(12).getJSONArray("blocks").types())
        assertEquals("https://mesto.cz/obr.png", blocks.getJSONObject(16).getString("src"))

        val widgets = BlockRenderer.getWidgetsFromJson(json)
        // Table rows and cells end up inside one BlockTableWidget rather than in this list.
        assertEquals(listOf("BlockLabelWidget", "BlockLabelWidget", "BlockListItemWidget", "BlockListItemWidget", "SpaceWidget",
            "BlockTableWidget", "SpaceWidget", "BlockImageWidget", "SpaceWidget", "SpaceWidget"), widgets.map { it.javaClass.simpleName })
        assertEquals("Nadpis", (widgets[0] as TextWidgetWithChromeTab).text)
        assertTrue((widgets[1] as TextWidgetWithChromeTab).text.contains("tel:+420777123456"))
        assertEquals("• ", (widgets[2] as BlockListItemWidget).prefixText)
        val grid = (widgets[5] as BlockTableWidget).gridArray!!
        // Widget counts per cell: one each in the first row, and two in the cell holding the
        // nested list.
        assertEquals(listOf(listOf(1, 1), listOf(2, 1)), grid.map { row -> row.map { it.size } })
        assertEquals("1. ", (grid[1][0][0] as BlockListItemWidget).prefixText)
        assertEquals("https://mesto.cz/obr.png", (widgets[7] as BlockImageWidget).url)
    }

    @Test
    fun emptyAndBrokenHtml() {
        assertEquals("[]", HTMLParser().parseToString(""))
        // Unclosed tags and a cut-off attribute still give a single paragraph.
        val broken = JSONArray(HTMLParser().parseToString("<p>neukonč<b>ené <a href='x"))
        assertEquals(listOf("paragraph"), broken.types())
        assertTrue(broken.getJSONObject(0).getString("text").startsWith("neukonč<b>ené"))
    }
}
