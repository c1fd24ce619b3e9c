/*
 * Builds the configured widgets for a defect's list row, its form fields, its comments and its
 * send button, one widget (or one list) per method. Each method takes a Defect or plain values and
 * fills in a new widget's text, padding and background from backroundColorRes, which defaults to
 * transparent. Editable text fields write the user's edits back into the Defect and then call the
 * optional checkSendEnabled callback, so the caller can re-check the form after every change. The
 * text fields share the colorStateListForEditable field. The methods do not depend on each other's
 * call order, except that getCommentsWidget reuses the two title builders and the comment text
 * builder.
 */
package cz.jalmevel.et_kutils.defects

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import java.util.TreeMap

/**
 * Every builder here except getDefectEmailWidget is open, so a subclass can replace a single
 * widget or the shared colour list and keep the rest.
 */
open class DefectWidgetFactory {

    /**
     * The disabled and enabled states both map to black, so a read-only field shows the same text
     * colour as an editable one. It is set once per factory and handed to each text field that
     * uses it.
     */
    open val colorStateListForEditable: ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                Color.BLACK,
                Color.BLACK
            )
        )

    /**
     * Makes one row of the defect list. The title falls back to an empty string when null, while
     * the subtitle and thumbnailPath are passed through as they are. All padding is zeroed so the
     * row's own layout controls spacing.
     */
    open fun getDefectListWidget(
        defect: Defect,
        function: () -> Unit,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = DefectWidget(-1L)
            .apply {
                titleText = defect.title ?: ""
                subtitleText = defect.subtitle
                val url = defect.imagePath
                // The image path is handed over as the thumbnail URL, next to the separate
                // thumbnailPath.
                thumbnailUrl = url
                thumbnailPath = defect.thumbnailPath
                paddingLeftPx = 0
                paddingRightPx = 0
                paddingTopPx = 0
                paddingBottomPx = 0
                bgColorRes = backroundColorRes
                // The click handler is built from the defect, the background colour and the
                // caller's function.
                onClickListener = DefectWidgetFactoryGetDefectListWidgetInlinedApplyLambda1(
                    defect,
                    backroundColorRes,
                    function
                )
            }

        return widget
    }

    /**
     * Passing null for text keeps the widget's text null, and the Czech default applies only when
     * the argument is left out. iconRes stays null unless given.
     */
    open fun getNoDefectsWidget(
        iconRes: Int? = null,
        text: String? = "Zatím nebyla odeslána žádná závada. Pro vytvoření závady klikněte prosím ikonu přidat níže nebo v pravém horním rohu.",
        backroundColorRes: Int = R.color.transparent,
        function: () -> Unit
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return NoDefectsWidget()
            .apply {
                this.text = text
                this.iconRes = iconRes
                onClickListener = DefectWidgetFactoryGetNoDefectsWidgetInlinedApplyLambda1(
                    text,
                    iconRes,
                    function,
                    backroundColorRes
                )
                bgColorRes = backroundColorRes
            }
    }

    /**
     * Changes are written straight into defect.title. The field is editable only when
     * defect.editable is true.
     */
    open fun getDefectTitleWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.hint = "Název závady"
                it.isEditable = defect.editable
                it.textValue = defect.title
                it.paddingBottomPx = getDp(0)
                it.colorStateList = colorStateListForEditable
                it.textChangedDelegate = object : cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate {
                    // Runs after each change: it stores the new text first, so checkSendEnabled
                    // sees the updated title.
                    override fun afterTextChanged(title: String, valid: Boolean) {
                        defect.title = title
                        checkSendEnabled?.invoke()
                    }
                }
                it.validator = it.validator
                it.inputTypeEditText = InputType.TYPE_CLASS_TEXT
                // The keyboard offers "next", so focus can move on to the following field.
                it.imeOptionsEditText = EditorInfo.IME_ACTION_NEXT
                return@let it
            }
            .apply { bgColorRes = backroundColorRes }

        return title
    }

    /**
     * Same wiring as the title field, but edits go into defect.desc.
     */
    open fun getDefectDescriptionWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val desc = EditTextWidget()
            .let {
                it.hint = "Popis závady"
                it.textValue = defect.desc
                it.colorStateList = colorStateListForEditable
                it.isEditable = defect.editable
                it.paddingBottomPx = getDp(0)
                it.textChangedDelegate = object : IEditTextDelegate {
                    override fun afterTextChanged(text: String, valid: Boolean) {
                        defect.desc = text
                        checkSendEnabled?.invoke()
                    }
                }
                it.validator = it.validator
                // The multi-line flag combined with the text class allows line breaks.
                // IME_ACTION_NONE means the keyboard shows no action key in place of Enter.
                it.inputTypeEditText = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                it.imeOptionsEditText = EditorInfo.IME_ACTION_NONE
                return@let it
            }
            .apply { bgColorRes = backroundColorRes }

        return desc

    }

    /**
     * Shows the category as plain text. No change delegate is set, so even when defect.editable
     * makes it editable, typed text is not stored back into defect.category.
     */
    open fun getCategoryTextWidget(
        defect: Defect,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.hint = "Typ závady"
                it.isEditable = defect.editable
                it.colorStateList = colorStateListForEditable
                it.textValue = defect.category
                it.paddingBottomPx = getDp(0)
                return@let it
            }
            .apply {
                bgColorRes = backroundColorRes
            }

        return title
    }

    /**
     * Builds the category picker from categories, whose keys are sorted by TreeMap ordering.
     */
    open fun getCategoryWidget(
        defect: Defect,
        categories: TreeMap<String, String>,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // The picker gets its own TreeMap copy, so later changes to the caller's map do not reach
        // it.
        val mapForPicker = TreeMap<String, String>()
        categories.forEach { it -> mapForPicker[it.key] = it.value }
        val category = TextPickerWidget<String, String>()
            .let {
                it.title = "Typ závady"
                it.texts = mapForPicker
                it.paddingLeftPx = getDp(24)
                it.paddingRightPx = getDp(24)
                it.paddingBottomPx = getDp(0)
                // The selection handler gets the copied map, the defect, the original map and the
                // colour.
                it.onSelected = DefectWidgetFactoryGetCategoryWidgetInlinedApplyLambda1(mapForPicker, defect, categories, backroundColorRes)
                if (defect.category != null) {
                    // picker keys are the indexes of the category values
                    var selectedKeyForPicker = ""
                    // The index counts values in sorted-key order. For example, categories
                    // {"a"="Road", "b"="Light"} with defect.category "Light" gives index 1 and so
                    // the key "1". If no value matches, the key stays "". If two values match, the
                    // last index wins.
                    categories.values.forEachIndexed { index, s ->
                        if (defect.category == s)
                            selectedKeyForPicker = index.toString()
                    }
                    it.selectedItem = selectedKeyForPicker
                }
                return@let it
            }
            .apply {
                bgColorRes = backroundColorRes
            }

        return category
    }

    /**
     * A 1dp line in the delimiter grey, inset 16dp on each side. It separates form rows.
     */
    open fun getSpaceWidget(backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val emptySpaceWidget = SpaceWidget().apply {
            heightPx = getDp(1)
            marginLeftPx = getDp(16)
            marginRightPx = getDp(16)
            color = R.color.grayDelimiter
            bgColorRes = backroundColorRes
        }

        return emptySpaceWidget
    }

    /**
     * Shows defect.time.
     */
    open fun getWhenWidget(
        defect: Defect,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = EditTextWidget()
            .let {
                it.hint = "Kdy"
                it.isEditable = defect.editable
                it.textValue = defect.time
                it.colorStateList = colorStateListForEditable
                it.paddingBottomPx = getDp(0)
                // This overrides the defect.editable value set above, so the time field is
                // read-only in every case.
                it.isEditable = false
                return@let it
            }
            .apply {
                bgColorRes = backroundColorRes
            }

        return widget
    }

    /**
     * Shows the address and lets a tap open location selection.
     */
    open fun getWhereWidget(
        defect: Defect,
        showLocationPicker: (() -> Unit)? = null,
        showLocation: Boolean = false,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = EditTextWidget()
            .let {
                it.hint = "Kde"
                // A null or blank address is passed as null, so "" and "   " are treated the same
                // as no address.
                it.textValue = defect.address.let {
                    if (!it.isNullOrBlank())
                        defect.address
                    else
                        null
                }
                it.paddingBottomPx = getDp(0)
                it.isEditable = defect.editable
                it.colorStateList = colorStateListForEditable
                it.isClickable = true
                it.onClickListener = (
                    if (defect.editable || showLocation) {
                        View.OnClickListener {
                            showLocationPicker?.invoke()
                        }
                    } else null
                )
                return@let it
            }
            .apply {
                bgColorRes = backroundColorRes
            }

        return widget
    }

    /**
     * Makes the full-width "Odeslat" button. It is 50dp high with a 30dp corner radius, which
     * rounds the ends fully, and has 24dp of padding below it.
     */
    open fun getSendButton(send: () -> Unit, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = RoundedButtonWidget().run {
            // When appContext is null, fillColor becomes null instead of the primary colour.
            fillColor = appContext?.getETColor(R.color.colorPrimary)
            textColorRes = R.color.white
            widthPx = LinearLayout.LayoutParams.MATCH_PARENT
            heightPx = getDp(50)
            roundRadiusPx = getDp(30f)
            paddingBottomPx = getDp(24)
            // The click handler is built from the send callback and the background colour.
            onClickListener = DefectWidgetFactoryGetSendButtonInlinedApplyLambda1(send, backroundColorRes)
            text = "Odeslat"
            bgColorRes = backroundColorRes
            return@run this
        }

        return widget
    }

    /**
     * Bold black text. This widget type takes its background through backgroundColorRes, not
     * bgColorRes.
     */
    open fun getBigTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            textColorRes = R.color.black
            typeface = Typeface.BOLD
            text = title
            backgroundColorRes = backroundColorRes
        }

        return widget
    }

    /**
     * The small grey heading: 12dp text with a 4dp top padding and 28dp sides. It is used for each
     * comment's date line.
     */
    open fun getSmallTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            text = title
            textSizePx = getDp(12f)
            textColorRes = R.color.gray_title
            paddingTopPx = getDp(4)
            paddingLeftPx = getDp(28)
            paddingRightPx = getDp(28)
            paddingBottomPx = 0
            backgroundColorRes = backroundColorRes
        }

        return widget
    }

    /**
     * The body text of one comment, with the same 28dp sides as the small title and 8dp of padding
     * below it.
     */
    open fun getCommentTextWidget(text: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            this.text = text
            paddingTopPx = 0
            paddingBottomPx = getDp(8)
            paddingLeftPx = getDp(28)
            paddingRightPx = getDp(28)
            textColorRes = R.color.black
            backgroundColorRes = backroundColorRes
        }

        return widget
    }

    /**
     * Returns an empty list when comments is null or empty. Otherwise it returns one header, then
     * a date line and a text line per comment. For example, 2 comments give 1 + 2×2 = 5 widgets,
     * in the order header, date1, text1, date2, text2.
     */
    open fun getCommentsWidget(defect: Defect, backroundColorRes: Int = R.color.transparent): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
        val list = ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()

        if (defect.comments?.let { it.isNotEmpty() } == true) {
            val bigTitle = getBigTitleWidget("Komentáře:", backroundColorRes)
            // This replaces the big title's own padding with 4dp below and 16dp at the sides for
            // this header.
            bigTitle.paddingBottomPx = getDp(4)
            bigTitle.paddingLeftPx = getDp(16)
            bigTitle.paddingRightPx = getDp(16)
            list.add(bigTitle)
        }

        defect.comments?.forEach {
            // A null date text or a null comment text becomes an empty string, so each comment
            // always adds exactly two widgets.
            list.add(getSmallTitleWidget(it.getDateText() ?: "", backroundColorRes))
            list.add(getCommentTextWidget(it.text ?: "", backroundColorRes))
        }

        return list
    }

    /**
     * Shows the defect's image and lets the user pick a new one.
     */
    open fun getPickerWidget(defect: Defect, photoSelector: () -> Unit, checkSendEnabled: (() -> Unit)? = null, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = ImagePickWidget().apply {
            // The pick button gets a handler only for editable defects. For read-only ones,
            // btnOnClick is null.
            btnOnClick = if (defect.editable) DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda1(defect, photoSelector, checkSendEnabled, backroundColorRes) else null
            paddingBottomPx = getDp(0)
            // Unlike the button handler, the delegate is set whatever defect.editable is.
            delegate = DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda2(defect, photoSelector, checkSendEnabled, backroundColorRes)
            imagePath = defect.imagePath
            bgColorRes = backroundColorRes
        }

        return widget
    }

    /**
     * Not open, unlike the other builders. Edits are stored in defect.email and then trigger
     * checkSendEnabled, in the same way as the title field.
     */
    fun getDefectEmailWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.hint = "E-mail zadavatele"
                it.isEditable = defect.editable
                it.textValue = defect.email
                it.paddingBottomPx = getDp(0)
                it.colorStateList = colorStateListForEditable
                it.textChangedDelegate = object : IEditTextDelegate {
                    override fun afterTextChanged(textNew: String, valid: Boolean) {
                        defect.email = textNew
                        checkSendEnabled?.invoke()
                    }
                }
                // Unlike the title and description fields, this one gets a separate validator
                // object, DefectWidgetFactoryGetDefectEmailWidgetClosure1x2.
                it.validator = DefectWidgetFactoryGetDefectEmailWidgetClosure1x2
                it.inputTypeEditText = InputType.TYPE_CLASS_TEXT
                it.imeOptionsEditText = EditorInfo.IME_ACTION_NEXT
                return@let it
            }
            .apply {
                bgColorRes = backroundColorRes
            }

        return title
    }
}
