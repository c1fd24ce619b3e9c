/*
 * Builds ready-configured widget instances: each function creates one widget, fills it from its
 * arguments, sets colours, sizes and padding, and returns it without keeping any state in the
 * object. Several builders call other builders. The detail button starts from basicButtonWidget,
 * and both list item builders start from listItemWidget. The separator and string-resource header
 * builders just pass through to another builder. Colours come either from app resources through
 * appContext or from a parent section's hex colour string. This section colour rule is repeated in
 * businessCardWidget and in every list item builder.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.BusinessCard
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.cityguide.utils.TextMaker
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

/**
 * Widget related tools. Factory for Widgets.
 */
object W {
    /**
     * @see [DashboardWidget]
     */
    fun dashboardWidget(icon: Icon): DashboardWidget {
        // The icon is the only data given. All four paddings go through getDp, while
        // dasboardTopWidget and slideWidget assign raw 0 pixel values.
        val dashboardWidget = DashboardWidget()
        dashboardWidget.icon = icon

        dashboardWidget.paddingBottomPx = getDp(0)
        dashboardWidget.paddingLeftPx = getDp(0)
        dashboardWidget.paddingRightPx = getDp(0)
        dashboardWidget.paddingTopPx = getDp(0)

        return dashboardWidget
    }


    /**
     * Returns a widget with no settings changed.
     */
    fun departsFooterRopid() = DepartsFooterWidget()

    /**
     * @see [TextWidget]
     */
    fun baseTextWidget(text: String): TextWidget {
        val textWidget = TextWidget()
        textWidget.text = text
        // Sets a colour resource id through textColorRes, unlike detailButtonWidget, which wraps
        // its colour in EtColorRes.
        textWidget.textColorRes = R.color.black

        return textWidget
    }

    /**
     * @see [DashboardTopWidget]
     */
    fun dasboardTopWidget(
        @DrawableRes imageRes: Int,
        onClickListener: View.OnClickListener
    ): DashboardTopWidget {
        val dashboardTopWidget = DashboardTopWidget()
        dashboardTopWidget.imageRes = imageRes
        // Every top widget gets the same weight of 2, whatever image or listener is passed.
        dashboardTopWidget.weight = 2

        dashboardTopWidget.paddingBottomPx = 0
        dashboardTopWidget.paddingLeftPx = 0
        dashboardTopWidget.paddingRightPx = 0
        dashboardTopWidget.paddingTopPx = 0

        dashboardTopWidget.onClick = onClickListener

        return dashboardTopWidget
    }

    /**
     * @see [SlideWidget]
     */
    fun slideWidget(list: ArrayList<SlideWidget.SliderItem>): SlideWidget {
        // The caller's list is stored on the widget as passed, and padding is cleared on all
        // sides.
        val slideWidget = SlideWidget()
        slideWidget.list = list

        slideWidget.paddingBottomPx = 0
        slideWidget.paddingLeftPx = 0
        slideWidget.paddingRightPx = 0
        slideWidget.paddingTopPx = 0

        return slideWidget
    }

    /**
     * @see [ChipsWidget]
     */
    fun chipsWidget(list: ArrayList<String>): ChipsWidget {
        val chipsWidget = ChipsWidget()

        // Padding is uneven: 16dp on top and 8dp on the left, with nothing on the bottom or right.
        chipsWidget.paddingTopPx = getDp(16)
        chipsWidget.paddingBottomPx = getDp(0)
        chipsWidget.paddingLeftPx = getDp(8)
        chipsWidget.paddingRightPx = getDp(0)

        chipsWidget.list = list
        return chipsWidget
    }

    /**
     * @see [ImageWidget]
     */
    fun detailImageWidget(url: String, scaling: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP): ImageWidget {
        val imageWidget = ImageWidget()

        // The height is fixed at 200dp. With the default CENTER_CROP scaling, the image fills that
        // box and the overflow is cropped.
        imageWidget.heightPx = getDp(200)

        imageWidget.paddingTopPx = 0
        imageWidget.paddingBottomPx = 0
        imageWidget.paddingLeftPx = 0
        imageWidget.paddingRightPx = 0

        imageWidget.scaleType = scaling

        imageWidget.url = url

        return imageWidget
    }

    /**
     * @see [TextWidget]
     */
    fun detailHeaderWidget(@StringRes headerTextRes: Int) =
        detailHeaderWidget(appContext.getString(headerTextRes))

    /**
     * @see [TextWidget]
     */
    fun detailHeaderWidget(headerText: String): TextWidget {
        val headerWidget = TextWidget()

        headerWidget.textSizePx = getDp(18f)
        headerWidget.textColorRes = R.color.black
        headerWidget.text = headerText

        return headerWidget
    }

    /**
     * @see [ListItemWidgetHeader]
     */
    fun listHeaderWidget(title: String?, first: Boolean = false, id: Long = -1L,
                         showAll: String = "", showAllClick: (() -> Unit)? = null): ListItemWidgetHeader {
        val header = ListItemWidgetHeader(first, id)
        // A null title is shown as "?". With the defaults (showAll empty, no click lambda), the
        // right-hand text is empty and has no handler.
        header.text = title ?: "?"

        header.paddingLeftPx = getDp(0)
        header.paddingRightPx = getDp(0)
        header.paddingTopPx = getDp(0)
        header.paddingBottomPx = getDp(0)

        header.rightText = showAll
        header.rightClick = showAllClick

        return header
    }

    /**
     * @see [SpaceWidget]
     */
    fun detailHeaderSeparatorWidget() = separatorWidget()


    /**
     * @see [BasicButtonWidget]
     */
    fun detailButtonWidget(title: String, iconUrl: String, tintColor: Int, onClick: () -> Unit): BasicButtonWidget {
        // Built on basicButtonWidget, so top and bottom padding are already zero before the detail
        // settings are applied.
        val detailButtonWidget = basicButtonWidget()

        detailButtonWidget.textColor = EtColorRes(R.color.gray_darker)
        detailButtonWidget.title = title
        detailButtonWidget.tintColor = tintColor
        detailButtonWidget.iconUrl = iconUrl
        // The listener captures the same title, tint and iconUrl given to the widget, together
        // with the caller's onClick.
        detailButtonWidget.onClickListener = WDetailButtonWidgetInlinedApplyLambda1(title, tintColor, iconUrl, onClick)

        return detailButtonWidget
    }

    /**
     * @see [TextWidget]
     */
    fun detailCommentWidget(dateText: String, comment: String): TextWidget {
        val commentWidget = TextWidget()
        // Date and comment are joined with one newline. An empty dateText therefore leaves an
        // empty first line above the comment.
        commentWidget.text = dateText + "\n" + comment

        return commentWidget
    }

    /**
     * @see [SpaceWidget]
     */
    fun separatorWidget(): SpaceWidget {
        // A thin line made from a SpaceWidget. color holds a colour resource id, and the line is
        // 1dp tall.
        val spaceWidget = SpaceWidget()

        spaceWidget.color = R.color.gray
        spaceWidget.heightPx = getDp(1)

        // The side margins use the library's default paddings, so the line lines up with padded
        // content rather than running edge to edge.
        spaceWidget.marginLeftPx = Defaults.paddingLeft
        spaceWidget.marginRightPx = Defaults.paddingRight

        return spaceWidget
    }

    /**
     * @see [BusinessCardWidget], [BusinessCard]
     */
    fun businessCardWidget(jsonStr: String, item: ItemFull? = null, parentSection: Section? = null): BusinessCardWidget? {
        // Moshi
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val businessCardAdapter = moshi.adapter(BusinessCard::class.java)

        // JSON => businessCard element
        val businessCard: BusinessCard? = try {
            businessCardAdapter.fromJson(jsonStr)
        } catch (e: Exception) {
            return null
        }

        // iconUrl & color
        val iconUrl = item?.iconUrl

        // icon
        val icon = if (iconUrl.isNullOrBlank()) {
            null
        } else {
            // The parent colour is stored without a leading hash. For example, "FF0000" becomes
            // "#FF0000" before parsing. A null or blank colour falls back to the
            // listItemIconTintColor resource.
            val color = if (parentSection?.color.isNullOrBlank()) {
                appContext.getETColor(R.color.listItemIconTintColor)
            } else Color.parseColor("#" + (parentSection?.color))

            // This branch runs only when iconUrl is non-blank, which requires item to be non-null,
            // so the non-null assertion holds here.
            Icon(item!!.iconUrl, color)
        }

        // widget
        val businessCardWidget = BusinessCardWidget()

        businessCardWidget.businessCard = businessCard

        businessCardWidget.paddingLeftPx = 0
        businessCardWidget.paddingRightPx = 0
        businessCardWidget.paddingTopPx = 0
        businessCardWidget.paddingBottomPx = 0

        // All four colours come from fixed resources through the widget's etColor, not from the
        // parent section colour.
        businessCardWidget.inicialsBgColor = businessCardWidget.etColor(R.color.businessCardInitialsBackgroundColor)
        businessCardWidget.inicialsTextColor = businessCardWidget.etColor(R.color.businessCardInitialsColor)
        businessCardWidget.nameTextColor = businessCardWidget.etColor(R.color.listItemTitleColor)
        businessCardWidget.tintColor = businessCardWidget.etColor(R.color.defaultSectionColor)

        // A thumbnailPath value wins over thumbnailUrl. With a null item, both are null, and so is
        // the thumbnail.
        businessCardWidget.thumbnailUrl = item?.thumbnailPath?.value ?: item?.thumbnailUrl
        businessCardWidget.icon = icon

        return businessCardWidget
    }

    /**
     * @see [SurveyQuestionWidget]
     */
    fun surveyQuestionWidget(q: QuestionWithAnswers,
                             itemGuid: Long?,
                             isEnabled: Boolean): SurveyQuestionWidget {
        // Only vertical padding is cleared here, and the tint always comes from colorPrimary.
        // itemGuid may be null and is stored as given.
        val w = SurveyQuestionWidget()

        w.questionWitAnswers = q

        w.paddingBottomPx = 0
        w.itemGuid = itemGuid
        w.paddingTopPx = 0
        w.isEnable = isEnabled
        w.tintColor = appContext.getETColor(R.color.colorPrimary)

        return w
    }

    /**
     * @see [BasicButtonWidget]
     */
    fun basicButtonWidget(): BasicButtonWidget {
        // Clears only top and bottom padding. Side padding keeps the widget's defaults.
        val detailButtonWidget = BasicButtonWidget()
        detailButtonWidget.paddingTopPx = 0
        detailButtonWidget.paddingBottomPx = 0

        return detailButtonWidget
    }

    /**
     * @see [ListItemWidgetV2].
     */
    fun listItemWidgetFromPojo(item: ItemFull, parentSection: SectionFull?, subtitle: String? = null,
                               onClick: () -> Unit): ListItemWidgetV2 {
        // The elvis operator calls TextMaker.subtitle only when no subtitle is passed. The title
        // colour follows the parent section rule in listItemWidget.
        val w = listItemWidget(item.title, subtitle ?: TextMaker.subtitle(item), parentSection, item.guid)

        // The icon tint uses the same section-colour-or-resource rule as the title. The per-item
        // state is looked up only when openable2 accepts the icon URL; otherwise it is DEFAULT.
        w.icon = Icon(
                item.iconUrl,
                if (parentSection?.color.isNullOrBlank()) {
                    appContext.getETColor(R.color.listItemIconTintColor)
                } else Color.parseColor("#" + (parentSection?.color))
                , null, if(IconStateType.openable2(item.iconUrl)) IconStateType.getStateForItem(item.guid) else IconStateType.DEFAULT
        )
        w.thumbnailUrl = item.thumbnailPath?.value ?: item.thumbnailUrl

        // This listener captures the widget itself along with item, parentSection and onClick. The
        // section variant does not capture the widget.
        w.onClickListener = WListItemWidgetFromPojoInlinedApplyLambda1(w, item, parentSection, onClick)

        // The bubble shows only when the parent section has a BUBBLE_COUNT control and the item
        // was released after the section's stored read time. If parentSection is null, the first
        // operand is false, && short-circuits, and the non-null assertion is never reached. A null
        // releaseDate also yields false.
        w.showBubble = (parentSection?.controls?.any() { it.type == ControlType.BUBBLE_COUNT.value } ?: false)
            && (item.releaseDate?.after(CityguidePrefsCache.sectionReadAt(parentSection!!.guid)) ?: false)

        return w
    }

    /**
     * @see [ListItemWidgetV2].
     */
    fun listItemWidgetFromSection(section: SectionBrief, parentSection: SectionBrief?,
                                  onClick: () -> Unit): ListItemWidgetV2 {
        // The subtitle comes straight from the section with no TextMaker fallback, and no bubble
        // is computed for sections.
        val w = listItemWidget(section.title, section.subtitle, parentSection, section.guid)

        w.icon = Icon(
                section.iconUrl,
                if (parentSection?.color.isNullOrBlank()) {
                    appContext.getETColor(R.color.listItemIconTintColor)
                } else Color.parseColor("#" + (parentSection?.color))
                , null, if(IconStateType.openable2(section.iconUrl)) IconStateType.getStateForItem(section.guid) else IconStateType.DEFAULT
        )
        w.thumbnailUrl = section.thumbnailPath?.value ?: section.thumbnailUrl

        // The click lambda gets the section, its parent and the caller's callback.
        w.onClickListener = WListItemWidgetFromSectionInlinedApplyLambda1(section, parentSection, onClick)

        return w
    }

    /**
     * @see [ListItemWidgetV2].
     */
    fun listItemWidget(title: String?, subtitle: String?, parentSection: Section?, id: Long = -1L): ListItemWidgetV2 {
        // The default id of -1 is used when the caller has no guid. A null title shows "???" and a
        // null subtitle becomes an empty string.
        val w = ListItemWidgetV2(id)

        w.titleText = title ?: "???"
        w.subtitleText = subtitle ?: ""
        // The title takes the parent section's hex colour when it is set. Otherwise it uses
        // listItemTitleColor, matching the icon tint rule of the callers.
        w.titleTextColor = if (parentSection?.color.isNullOrBlank()) {
            appContext.getETColor(R.color.listItemTitleColor)
        } else Color.parseColor("#" + (parentSection?.color))

        w.paddingLeftPx = 0
        w.paddingRightPx = 0
        w.paddingTopPx = 0
        w.paddingBottomPx = 0

        return w
    }

    /**
     * @see [TextWidget]
     */
    fun versionWidget(updateContentUrl: String): TextWidget {
        val versionWidget = TextWidget()
        // Combines the app version name, the version code in parentheses, and a database version
        // name looked up from updateContentUrl.
        versionWidget.text = "Verze: ${Platform.getAppVersionName()} (${Platform.getAppVersionCode()})" +
                ", Databáze: ${Platform.getDatabaseVersionName(updateContentUrl)}"
        versionWidget.textColorRes = R.color.gray_darker
        // The text is anchored to the bottom edge and centred horizontally.
        versionWidget.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        return versionWidget
    }

    /**
     * @see [SearchWidget]
     */
    fun searchWidget(onTextChanged: (String) -> Unit, cursorColor: Int): SearchWidget {
        // Only wires the cursor colour and text callback. Padding keeps its defaults.
        val wid = SearchWidget()

        wid.cursorColor = cursorColor
        wid.onTextChanged = onTextChanged

        return wid
    }

    /**
     * @see [FilterHeaderWidget]
     */
    fun fiterHeaderWidget(text: String, sectionColor: Int, checked: Boolean, onSwitch: CompoundButton.OnCheckedChangeListener? = null): FilterHeaderWidget {
        // The section colour becomes the header background, and the switch listener may be null.
        val w = FilterHeaderWidget()
        w.headerText = text
        w.onCheckedChanges = onSwitch
        w.backgroundColor = sectionColor
        w.checked = checked

        return w
    }

    /**
     * @see [FilterRowWidget]
     */
    fun fiterRowWidget(sectionGuid: Long, option: Option, text: String, alert: Boolean = false, sectionColor: Int, checked: Boolean, onSwitch:
    CompoundButton.OnCheckedChangeListener? = null): FilterRowWidget {
        val w = FilterRowWidget(sectionGuid, option)
        w.text = text
        // A true alert shows the fixed label "NOVÉ". Otherwise the alert text is empty.
        w.alertText = if (alert) "NOVÉ" else ""
        w.onCheckedChanges = onSwitch
        w.tintColor = sectionColor
        w.checked = checked
        // The option icon is tinted with the section colour, the same colour used for tintColor.
        w.icon = Icon(option.iconUrl, sectionColor)

        return w
    }

    /**
     * @see [MapBoxMapFilterRowWidget]
     */
    fun mapBoxMapFilterRowWidget(sectionGuid: Long, option: Option, text: String, alert: Boolean = false, sectionColor: Int, checked: Boolean, onSwitch:
    CompoundButton.OnCheckedChangeListener? = null): MapBoxMapFilterRowWidget {
        val w = MapBoxMapFilterRowWidget(sectionGuid, option)
        w.text = text
        // Unlike fiterRowWidget, the alert text is always empty here. The icon is created without
        // a tint colour, and the row is indented by 8dp on the left.
        w.alertText = ""
        w.onCheckedChanges = onSwitch
        w.tintColor = sectionColor
        w.checked = checked
        w.icon = Icon(option.iconUrl)
        w.paddingLeftPx = getDp(8)

        return w
    }

    /**
     * @see [MapboxRadioButtonFilterWidget]
     */
    fun mapBoxMapRadioFilterRowWidget(sectionGuid: Long, option: Option, text: String, alert: Boolean = false, sectionColor: Int, checked: Boolean, onSwitch:
    CompoundButton.OnCheckedChangeListener? = null): MapboxRadioButtonFilterWidget {
        // Same setup as the MapBox checkbox row, except that no icon is set at all.
        val w = MapboxRadioButtonFilterWidget(sectionGuid, option)
        w.text = text
        w.alertText = ""
        w.onCheckedChanges = onSwitch
        w.tintColor = sectionColor
        w.checked = checked
        w.paddingLeftPx = getDp(8)

        return w
    }

    /**
     * @see [SpaceWidget]
     */
    fun fiterDividerWidget(): SpaceWidget {
        val w = SpaceWidget()
        w.color = R.color.separatorColor
        // The height is 2 raw pixels, not converted with getDp, and no side margins are set,
        // unlike separatorWidget.
        w.heightPx = 2

        return w
    }

    /**
     * @see [MapInfoWidget]
     */
    fun mapInfoWidget(title: String?, subtitle: String?, onClickListener: View.OnClickListener? = null): MapInfoWidget {
        // Title and subtitle may be null and are stored as passed. Vertical padding is 8dp, and
        // the click listener is optional.
        val wid = MapInfoWidget()
        wid.title = title
        wid.subtitle = subtitle
        wid.paddingTopPx = getDp(8)
        wid.paddingBottomPx = getDp(8)

        wid.onClickListener = onClickListener

        return wid
    }

    /**
     * @see [RatingWidget]
     */
    fun ratingWidget(guid: String): RatingWidget {
        val wid = RatingWidget()
        // The guid is handed over through setGuid rather than a property assignment.
        wid.setGuid(guid)

        return wid
    }

    /**
     * @see [EditTextWidget]
     */
    fun getEditTextWidget(
            hint: String? = "",
            text: String? = "",
            inputType: Int? = null,
            imeOptions: Int? = null,
            delegate: IEditTextDelegate? = null,
            validator: ((String) -> String?)? = null): EditTextWidget {
        // By default, hint and text are empty strings. Null inputType, imeOptions, delegate and
        // validator are stored as null.
        val wid = EditTextWidget()
        wid.hint = hint
        wid.textValue = text
        wid.paddingBottomPx = getDp(0)
        wid.textChangedDelegate = delegate
        wid.validator = validator
        wid.inputTypeEditText = inputType
        wid.imeOptionsEditText = imeOptions

        return wid
    }

    /**
     * @see [RoundedButtonWidget]
     */
    fun getBookingSendButton(onClick: View.OnClickListener): RoundedButtonWidget {
        // The button starts disabled, so the caller must enable it before the click listener can
        // be used. It is 50dp tall, full width, with a 30dp corner radius and 24dp bottom padding.
        val button = RoundedButtonWidget()
        button.fillColor = appContext.getETColor(R.color.colorPrimary)
        button.textColorRes = R.color.white

        button.heightPx = getDp(50)
        button.widthPx = MATCH_PARENT
        button.roundRadiusPx = getDp(30f)

        button.paddingBottomPx = getDp(24)
        button.isEnable = false
        button.onClickListener = onClick
        button.text = "Potvrdit rezervaci"

        return button
    }

    /**
     * @see [TextWidgetWithChromeTab]
     */
    fun textWidgetWithChromeTab(text: String): TextWidgetWithChromeTab {
        val w = TextWidgetWithChromeTab()
        // Line spacing is 1.5 times normal for readability of longer text.
        w.linespacingMultiplier = 1.5f
        w.text = text

        return w
    }


    /**
     * @see [ImageWidget]
     */
    fun imageWidget(): ImageWidget {
        // Returns an image widget with nothing configured, unlike detailImageWidget's fixed height
        // and zero padding.
        return ImageWidget()
    }

    /**
     * @see [ListItemWidget]
     *
     * Vsechno pujde pres resolver
     */
    @Deprecated("Vsechno pujde pres resolver")
    fun listButtonWidget(title: String, subtitle: String, itemGuid: Long? = null, icon: Icon?, pathUrl: String?,
                         onClickListener: View.OnClickListener?): ListItemWidget {
        // A null itemGuid gives the widget an id of -1, while the itemGuid property itself keeps
        // the null.
        val listButtonWidget = ListItemWidget(itemGuid ?: -1)

        listButtonWidget.paddingRightPx = 0
        listButtonWidget.paddingLeftPx = 0
        listButtonWidget.paddingTopPx = 0
        listButtonWidget.paddingBottomPx = 0

        listButtonWidget.itemGuid = itemGuid

        listButtonWidget.titleText = title
        listButtonWidget.subtitleText = subtitle

        listButtonWidget.icon = icon

        // The icon URL is overwritten only when pathUrl is given. Otherwise the widget keeps its
        // existing iconUrl alongside the icon object.
        if(pathUrl != null){
            listButtonWidget.iconUrl = pathUrl
        }

        listButtonWidget.onClickListener = onClickListener

        return listButtonWidget
    }


    /**
     * @see [RatingEditWidget]
     */
    fun ratingEditWidget(): RatingEditWidget {
        // Clears only the side padding. Vertical padding keeps its defaults.
        val widget = RatingEditWidget()
        widget.paddingLeftPx = 0
        widget.paddingRightPx = 0

        return widget
    }

    /**
     * @see [RoundedButtonWidget]
     */
    fun roundedButton(text: String, onClick: View.OnClickListener): RoundedButtonWidget {
        val roundedButton = RoundedButtonWidget()
        roundedButton.onClickListener = onClick
        roundedButton.text = text
        roundedButton.heightPx = getDp(46)
        // A 23dp radius is half the 46dp height, so the ends are fully rounded. The button has a
        // white fill, a 1dp gray outline and gray_darker text.
        roundedButton.roundRadiusPx = getDp(23f)
        roundedButton.widthPx = MATCH_PARENT
        roundedButton.strokeWidthPx = getDp(1)
        roundedButton.fillColor = EtColorRes(R.color.white)
        roundedButton.textColorRes = R.color.gray_darker
        roundedButton.strokeColorRes = R.color.gray
        roundedButton.typeface = Typeface.NORMAL


        return roundedButton
    }
}
