/*
 * A TextWidgetWithChromeTab variant with forceHtml set to true by default.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

class BlockLabelWidget : TextWidgetWithChromeTab() {
    override var forceHtml: Boolean = true
}
