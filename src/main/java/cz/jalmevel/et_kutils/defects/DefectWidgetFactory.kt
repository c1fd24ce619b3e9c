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

open class DefectWidgetFactory {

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

    open fun getDefectListWidget(
        defect: Defect,
        function: () -> Unit,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = DefectWidget(-1L)
            .apply {
                setTitleText(defect.title ?: "")
                setSubtitleText(defect.subtitle)
                val url = defect.imagePath
                setThumbnailUrl(url)
                setThumbnailPath(defect.thumbnailPath)
                setPaddingLeftPx(0)
                setPaddingRightPx(0)
                setPaddingTopPx(0)
                setPaddingBottomPx(0)
                setBgColorRes(backroundColorRes)
                setOnClickListener(DefectWidgetFactoryGetDefectListWidgetInlinedApplyLambda1(
                    defect,
                    backroundColorRes,
                    function
                ))
            }

        return widget
    }

    open fun getNoDefectsWidget(
        iconRes: Int? = null,
        text: String? = "Zatím nebyla odeslána žádná závada. Pro vytvoření závady klikněte prosím ikonu přidat níže nebo v pravém horním rohu.",
        function: () -> Unit,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return NoDefectsWidget()
            .apply {
                setText(text)
                setIconRes(iconRes)
                setOnClickListener(DefectWidgetFactoryGetNoDefectsWidgetInlinedApplyLambda1(
                    text,
                    iconRes,
                    function,
                    backroundColorRes
                ))
                setBgColorRes(backroundColorRes)
            }
    }

    open fun getDefectTitleWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.setHint("Název závady")
                it.setEditable(defect.editable)
                it.setTextValue(defect.title)
                it.setPaddingBottomPx(getDp(0))
                it.colorStateList = colorStateListForEditable
                it.setTextChangedDelegate(object : cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate {
                    override fun afterTextChanged(title: String, valid: Boolean) {
                        defect.title = title
                        checkSendEnabled?.invoke()
                    }
                })
                it.setValidator(it.getValidator())
                it.setInputTypeEditText(InputType.TYPE_CLASS_TEXT)
                it.setImeOptionsEditText(EditorInfo.IME_ACTION_NEXT)
                return@let it
            }
            .apply { setBgColorRes(backroundColorRes) }

        return title
    }

    open fun getDefectDescriptionWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val desc = EditTextWidget()
            .let {
                it.setHint("Popis závady")
                it.setTextValue(defect.desc)
                it.colorStateList = colorStateListForEditable
                it.setEditable(defect.editable)
                it.setPaddingBottomPx(getDp(0))
                it.setTextChangedDelegate(object : IEditTextDelegate {
                    override fun afterTextChanged(text: String, valid: Boolean) {
                        defect.desc = text
                        checkSendEnabled?.invoke()
                    }
                })
                it.setValidator(it.getValidator())
                it.setInputTypeEditText(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT)
                it.setImeOptionsEditText(EditorInfo.IME_ACTION_NONE)
                return@let it
            }
            .apply { setBgColorRes(backroundColorRes) }

        return desc

    }

    open fun getCategoryTextWidget(
        defect: Defect,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.setHint("Typ závady")
                it.setEditable(defect.editable)
                it.colorStateList = colorStateListForEditable
                it.setTextValue(defect.category)
                it.setPaddingBottomPx(getDp(0))
                return@let it
            }
            .apply {
                setBgColorRes(backroundColorRes)
            }

        return title
    }

    open fun getCategoryWidget(
        defect: Defect,
        categories: TreeMap<String, String>,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val mapForPicker = TreeMap<String, String>()
        categories.forEach { it -> mapForPicker[it.key] = it.value }
        val category = TextPickerWidget<String>()
            .let {
                it.setTitle("Typ závady")
                it.setTexts(mapForPicker)
                it.setPaddingLeftPx(getDp(24))
                it.setPaddingRightPx(getDp(24))
                it.setPaddingBottomPx(getDp(0))
                it.setOnSelected(DefectWidgetFactoryGetCategoryWidgetInlinedApplyLambda1(mapForPicker, defect, categories, backroundColorRes))
                if (defect.category != null) {
                    // picker keys are the indexes of the category values
                    var selectedKeyForPicker = ""
                    categories.values.forEachIndexed { index, s ->
                        if (defect.category == s)
                            selectedKeyForPicker = index.toString()
                    }
                    it.setSelectedItem(selectedKeyForPicker)
                }
                return@let it
            }
            .apply {
                setBgColorRes(backroundColorRes)
            }

        return category
    }

    open fun getSpaceWidget(backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val emptySpaceWidget = SpaceWidget().apply {
            setHeightPx(getDp(1))
            setMarginLeftPx(getDp(16))
            setMarginRightPx(getDp(16))
            setColor(R.color.grayDelimiter)
            setBgColorRes(backroundColorRes)
        }

        return emptySpaceWidget
    }

    open fun getWhenWidget(
        defect: Defect,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = EditTextWidget()
            .let {
                it.setHint("Kdy")
                it.setEditable(defect.editable)
                it.setTextValue(defect.time)
                it.colorStateList = colorStateListForEditable
                it.setPaddingBottomPx(getDp(0))
                it.setEditable(false)
                return@let it
            }
            .apply {
                setBgColorRes(backroundColorRes)
            }

        return widget
    }

    open fun getWhereWidget(
        defect: Defect,
        showLocationPicker: (() -> Unit)? = null,
        showLocation: Boolean = false,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = EditTextWidget()
            .let {
                it.setHint("Kde")
                it.setTextValue(defect.address.let {
                    if (!it.isNullOrBlank())
                        defect.address
                    else
                        null
                })
                it.setPaddingBottomPx(getDp(0))
                it.setEditable(defect.editable)
                it.colorStateList = colorStateListForEditable
                it.setClickable(true)
                it.setOnClickListener(
                    if (defect.editable || showLocation) {
                        View.OnClickListener {
                            showLocationPicker?.invoke()
                        }
                    } else null
                )
                return@let it
            }
            .apply {
                setBgColorRes(backroundColorRes)
            }

        return widget
    }

    open fun getSendButton(send: () -> Unit, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = RoundedButtonWidget().run {
            setFillColor(appContext?.getETColor(R.color.colorPrimary))
            setTextColorRes(R.color.white)
            setWidthPx(LinearLayout.LayoutParams.MATCH_PARENT)
            setHeightPx(getDp(50))
            setRoundRadiusPx(getDp(30f))
            setPaddingBottomPx(getDp(24))
            setOnClickListener(DefectWidgetFactoryGetSendButtonInlinedApplyLambda1(send, backroundColorRes))
            setText("Odeslat")
            setBgColorRes(backroundColorRes)
            return@run this
        }

        return widget
    }

    open fun getBigTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            setTextColorRes(R.color.black)
            setTypeface(Typeface.BOLD)
            setText(title)
            setBackgroundColor(appContext.getETColor(backroundColorRes))
        }

        return widget
    }

    open fun getSmallTitleWidget(title: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            setText(title)
            setTextSizePx(getDp(12f))
            setTextColorRes(R.color.gray_title)
            setPaddingTopPx(getDp(4))
            setPaddingLeftPx(getDp(28))
            setPaddingRightPx(getDp(28))
            setPaddingBottomPx(0)
            setBackgroundColor(appContext.getETColor(backroundColorRes))
        }

        return widget
    }

    open fun getCommentTextWidget(text: String, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = TextWidget().apply {
            setText(text)
            setPaddingTopPx(0)
            setPaddingBottomPx(getDp(8))
            setPaddingLeftPx(getDp(28))
            setPaddingRightPx(getDp(28))
            setTextColorRes(R.color.black)
            setBackgroundColor(appContext.getETColor(backroundColorRes))
        }

        return widget
    }

    open fun getCommentsWidget(defect: Defect, backroundColorRes: Int = R.color.transparent): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
        val list = ArrayList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()

        if (defect.comments?.let { it.isNotEmpty() } == true) {
            val bigTitle = getBigTitleWidget("Komentáře:", backroundColorRes)
            bigTitle.setPaddingBottomPx(getDp(4))
            bigTitle.setPaddingLeftPx(getDp(16))
            bigTitle.setPaddingRightPx(getDp(16))
            list.add(bigTitle)
        }

        defect.comments?.forEach {
            list.add(getSmallTitleWidget(it.getDateText() ?: "", backroundColorRes))
            list.add(getCommentTextWidget(it.text ?: "", backroundColorRes))
        }

        return list
    }

    open fun getPickerWidget(defect: Defect, photoSelector: () -> Unit, checkSendEnabled: (() -> Unit)? = null, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = ImagePickWidget().apply {
            setBtnOnClick(if (defect.editable) DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda1(defect, photoSelector, checkSendEnabled, backroundColorRes) else null)
            setPaddingBottomPx(getDp(0))
            setDelegate(DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda2(defect, photoSelector, checkSendEnabled, backroundColorRes))
            setImagePath(defect.imagePath)
            setBgColorRes(backroundColorRes)
        }

        return widget
    }

    fun getDefectEmailWidget(
        defect: Defect,
        checkSendEnabled: (() -> Unit)? = null,
        backroundColorRes: Int = R.color.transparent
    ): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val title = EditTextWidget()
            .let {
                it.setHint("E-mail zadavatele")
                it.setEditable(defect.editable)
                it.setTextValue(defect.email)
                it.setPaddingBottomPx(getDp(0))
                it.colorStateList = colorStateListForEditable
                it.setTextChangedDelegate(object : IEditTextDelegate {
                    override fun afterTextChanged(textNew: String, valid: Boolean) {
                        defect.email = textNew
                        checkSendEnabled?.invoke()
                    }
                })
                it.setValidator(DefectWidgetFactoryGetDefectEmailWidgetClosure1x2)
                it.setInputTypeEditText(InputType.TYPE_CLASS_TEXT)
                it.setImeOptionsEditText(EditorInfo.IME_ACTION_NEXT)
                return@let it
            }
            .apply {
                setBgColorRes(backroundColorRes)
            }

        return title
    }
}
