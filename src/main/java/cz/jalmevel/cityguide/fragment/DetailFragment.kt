/*
 * Builds a point-of-interest detail screen as a flat list of widgets and hands it to the inherited
 * adapter. newInstance stores the item, guid, section colour and share flag in the fragment
 * arguments. onActivityCreated reads the colour from those arguments, and showData later decides
 * how the item is obtained. It either renders the item from the arguments directly or posts its
 * guid to the view model and waits for the view model's live data. logic then assembles a fresh
 * MyDynamicWidgetListModel section by section, swaps it into the adapter and ends the loading
 * state that onViewCreated started.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.widget.ListItemWidgetPoi
import cz.jalmevel.cityguide.widget.ParkingProgressBarWidget
import cz.jalmevel.cityguide.widget.RatingCommentaryWidget
import cz.jalmevel.cityguide.widget.SlideWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_gallery.PhotoPagerFragment
import cz.jalmevel.et_gallery.PhotoPagerFragment.Photo
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.notBlank
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.NetworkUtils
import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.utils.BlockRenderer
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

/**
 * The class is open and logic is internal open, so a subclass can replace how the widget list is
 * assembled while keeping the argument handling and the loading flow.
 */
open class DetailFragment : BaseDynamicWidgetFragmentV2() {

    companion object {

        /**
         * Bundle keys shared by newInstance, which writes them, and onCreateOptionsMenu,
         * onActivityCreated and showData, which read them back.
         */
        const val ITEM_FULL = "ITEM_FULL"
        const val ITEM_GUID = "ITEM_GUID"
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SHARABLE = "SHARABLE"
        /**
         * Both item and itemGuid may be null. In that case only an error is logged and a fragment
         * with no item data is still returned, so showData must handle missing arguments. The
         * default sectionColor is resolved on each call.
         */
        fun newInstance(item: ItemFull? = null,
                        itemGuid: Long? = null,
                        sectionColor: Int = etColor(R.color.defaultSectionColor),
                        sharable: Boolean? = null): DetailFragment {
            val fragment = DetailFragment()
            // Logging only: nothing is thrown, and the arguments are still built below.
            if (item == null && itemGuid == null) Timber.e("Inicializujes Detail bez vstupnich dat")
            val args = Bundle()
            item?.let {
                args.putSerializable(ITEM_FULL, item)
                args.putLong(ITEM_GUID, item.guid)
            }
            // Written after the item's own guid, so an explicit itemGuid replaces item.guid under
            // ITEM_GUID. For example, item.guid 5 with itemGuid 9 stores 9.
            itemGuid?.let {
                args.putLong(ITEM_GUID, itemGuid)
            }

            // The key is written only when a value is given. onCreateOptionsMenu can then tell
            // "not set" apart from false and fall back to c.shareEnabled.
            sharable?.let {
                args.putBoolean(SHARABLE, sharable)
            }

            args.putInt(SECTION_COLOR, sectionColor)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shows the toolbar in the section colour with the inherited sectionTitle, then sets the
     * action bar title and calls handleBottomNavigation(false).
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.let {
            it.showToolbar(sectionColor, sectionTitle, true)
        }
        (activity as MainActivity).also {
            // Assigned after showToolbar, so this literal is the action bar title in effect when
            // prepareNavigation returns.
            it.supportActionBar?.title = "Detail"
            it.handleBottomNavigation(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The default argument covers a bundle without SHARABLE, and the Elvis covers missing
        // arguments. Only an explicit false or true from newInstance overrides c.shareEnabled.
        val sharable = arguments?.getBoolean(SHARABLE, c.shareEnabled) ?: c.shareEnabled

        if (sharable) {
            // The share entry is added only when sharing is enabled. Its icon is tinted with
            // toolbarMenuItemTint, and tapping it calls share().
            createMenuItem(
                    "Sdílet",
                    Icon(
                            "assets://share",
                            appContext.getETColor(R.color.toolbarMenuItemTint)).drawable
            ) { share() }
        }
    }

    /**
     * Requires connectivity. When online, the current itemEager value is handed once to
     * DetailFragmentShareClosure, which holds this fragment. When offline, only a short toast is
     * shown.
     */
    fun share() {
        if (NetworkUtils.isOnline()) {
            viewModel.itemEager.observeOnce(DetailFragmentShareClosure(this))
        } else {
            Toast.makeText(appContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies SECTION_COLOR into sectionColor before super runs. getInt yields 0 if the key is
     * absent, but newInstance always writes it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        arguments?.let {
            val sc = it.getInt(SECTION_COLOR)
            sectionColor = sc
            if (c.computeStatusBarColorDetail) {
                // The darker status bar shade (darkened by 12) is computed only when
                // c.computeStatusBarColorDetail is set. Otherwise sectionColorDark keeps whatever
                // value it already had.
                sectionColorDark = ColorsUtils.darken(sc, 12)
            }
        }

        super.onActivityCreated(savedInstanceState)


    }

    /**
     * The indeterminate spinner is tinted with SRC_IN so it takes sectionColor, which
     * onActivityCreated has already read. Loading stays visible until logic calls w.hideLoading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.progressBar)
        progress.indeterminateDrawable?.let {
            it.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
        }
        w.showLoading()
    }

    /**
     * Each listener keeps a reference to the given photos list, so photos added to that list later
     * are also seen by the pager. selectedPhotoId picks the photo the pager starts on.
     */
    fun getOpenGalleryClickListener(photos: ArrayList<PhotoPagerFragment.Photo>, selectedPhotoId: Long): View.OnClickListener {
        return object : View.OnClickListener {
            /**
             * The toolbar is hidden before the pager replaces this fragment in R.id.container.
             */
            override fun onClick(view: View) {

                (activity as? MainActivity)?.hideToolbar()

                activity?.let {

                    // Added to the back stack under the PhotoPagerFragment tag, so back returns to
                    // this detail. commitAllowingStateLoss lets the transaction proceed even after
                    // the activity has saved its state.
                    it.supportFragmentManager?.beginTransaction()
                            ?.addToBackStack("PhotoPagerFragment")
                            ?.replace(R.id.container, PhotoPagerFragment.newInstance(photos, selectedPhotoId), "PhotoPagerFragment")
                            ?.commitAllowingStateLoss()
                }

            }
        }
    }

    /**
     * Builds a new model on every call, so each call replaces the adapter data as a whole.
     * showData may call it repeatedly from the itemPois observer. Sections are added in the
     * numbered order, and the same model, fragment, item, image holder and poiItems are passed
     * into most click listener classes.
     */
    @Suppress("ReplaceSingleLineLet")
    internal open fun logic(item: ItemFull, poiItems: List<ItemFull>? = null) {

        // Every widget below is appended to this one model, in the order it is added.
        val model = MyDynamicWidgetListModel()

        //1) Hlavni Obrazek

        val imageAttrs = extractAttrs(item, AttributeType.SLIDER_IMAGE)

        // first usable image: guid, image source and scale type
        val inlineImageToGalleryParams = AtomicReference<Triple<Long, String, String?>?>(null)

        // Collects every image attribute that has a path or a URL. It is shared by the main image
        // listener and the gallery slider listeners.
        val photos = arrayListOf<Photo>()

        // Attributes with neither a non-blank path nor a non-blank URL are skipped through
        // return@forEach, which moves on to the next attribute.
        imageAttrs.forEach { a ->

            val onlineUrl = a.url
            val hasPath = !a.path?.value.isNullOrBlank()
            // localPath can be null even when hasPath is true, namely when
            // PreparatorUtils.getLocalFilePath returns null. The photo then falls back to the
            // online URL.
            val localPath = if (hasPath) a.path?.value?.let { PreparatorUtils.getLocalFilePath(it)?.toUri()?.toString() } else null

            if (!hasPath && onlineUrl.isNullOrBlank()) {
                return@forEach
            }

            val imagePath = localPath

            // Only the first attribute that has a local path or a URL fills the holder. It
            // supplies the guid, the image source (local path before URL) and a.value as the scale
            // type name.
            if (inlineImageToGalleryParams.get() == null && (imagePath != null || a.url != null)) {
                inlineImageToGalleryParams.set(Triple(
                        a.guid,
                        (imagePath ?: a.url) ?: "",
                        a.value
                ))
            }

            photos.add(
                    Photo().apply {
                        id = a.guid
                        // A photo gets either a local path or a URL, never both. The local file
                        // wins when it resolved.
                        if (imagePath != null) {
                            path = imagePath
                        } else {
                            url = a.url
                        }
                    }
            )
        }

        // Adds the header image only when the holder was filled. Tapping it opens the gallery at
        // that image's guid.
        inlineImageToGalleryParams.get()?.let {

            // Only the exact string "centerInside" gives CENTER_INSIDE. Any other value, including
            // null, gives CENTER_CROP.
            val scaleType = if (it.third == "centerInside") {
                ImageView.ScaleType.CENTER_INSIDE
            } else {
                ImageView.ScaleType.CENTER_CROP
            }

            val img = W.detailImageWidget(it.second, scaleType)
            img.onClickListener = getOpenGalleryClickListener(photos, it.first)
            model.add(img)
        }

        //2) Nazev POI

        model.add(
                TextWidget().apply {
                    // Falls back to the literal "Detail" when the item has no title.
                    text = item.title ?: "Detail"
                    textSizePx = getDp(24f)

                }
        )

        //2a) Pocet volnych mist na parkovisti


        item.attributes.find { it.type == AttributeType.PARKING_FREE_SPOTS.value }?.let {
            // Expects the value as "free/total". For example, "12/40" gives value 12 and max 40.
            // "12" or "1/2/3" does not split into exactly two parts, so no bar is added.
            it.value?.split("/")?.apply split@{
                if (this.size == 2) {
                    model.add(
                            ParkingProgressBarWidget().apply {
                                max = this@split[1].toInt()
                                value = this@split[0].toInt()

                                paddingLeftPx = getDp(32)
                                paddingRightPx = getDp(32)

                            }
                    )
                }
            }
        }


        //3) Tlačítka s datumy

        item.dates.forEach { date ->

            model.add(
                    W.basicButtonWidget().apply {
                        // One button per date, tinted with sectionColor. Its click handler
                        // receives that date along with the shared model, item, image holder and
                        // poiItems.
                        iconUrl = "assets://time"
                        tintColor = sectionColor
                        title = CityguideDateUtils.getFormattedDate(date)
                        textColor = EtColorRes(R.color.gray_darker)
                        onClickListener = DetailFragmentLogicInlinedWithLambda1(date, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                    }
            )

        }

        //4) Tlačítka s adresamy

        val gpxAttr = extractAttrs(item, AttributeType.GPX).firstOrNull()

        // True only when the first GPX attribute has a non-blank path. It is passed to the
        // coordinates button handler.
        val hasGPX = !gpxAttr?.path?.value.isNullOrBlank()

        // The coordinates are combined through lets with DetailFragmentLogicInlinedWithLambda2.
        // When that call yields null, the item's place text is shown instead.
        item.longitude.lets(item.latitude, DetailFragmentLogicInlinedWithLambda2(model, hasGPX, this, item, inlineImageToGalleryParams, poiItems))
                ?: item.place?.let { place ->
                    if (place.isNotBlank()) {
                        model.add(
                                W.basicButtonWidget().apply {
                                    iconUrl = "assets://poi"
                                    tintColor = sectionColor
                                    textColor = EtColorRes(R.color.gray_darker)
                                    // This place button gets no click listener and hides its
                                    // arrow, so it acts as a label.
                                    title = place.trim()
                                    hideArrow = true
                                }
                        )

                    }
                    Unit
                }

        //5) Akční tlačítko

        extractAttrs(item, AttributeType.ACTION_BUTTON).firstOrNull()?.let {
            // An action button is added only for the first ACTION_BUTTON attribute that has a URL,
            // and only while the fragment is attached. Its label is the attribute text, or the URL
            // when the text is null.
            it.url?.let { url ->
                activity?.let { fragmentActivity ->
                    model.add(
                            getRoundedCTA(it.text
                                    ?: url, DetailFragmentLogicInlinedWithLambda3(fragmentActivity, url, it, model, this, item, inlineImageToGalleryParams, poiItems))
                    )
                }
            }
        }

        //6) Mapa

        extractAttrs(item, AttributeType.GPX).firstOrNull()?.let {
            // Uses the same first GPX attribute as hasGPX. A "show on map" button is added when
            // its path is non-null, even if that path is blank.
            it.path?.let { path ->
                model.add(
                        getRoundedCTA("Zobrazit na mapě", DetailFragmentLogicInlinedWithLambda4(path, model, this, item, inlineImageToGalleryParams, poiItems))
                )
            }
        }

        //7) HTML

        item.textBlocks?.takeIf { htmlText -> htmlText.isNotBlank() }?.let { html ->
            model.addAll(BlockRenderer.getWidgetsFromJson(html))
        } ?: item.textHtml?.takeIf { htmlText -> htmlText.isNotBlank() }?.let { html ->
            model.addAll(BlockRenderer.getWidgetsFromJson(HTMLParser().parseToString(html)))
        } ?: item.text?.takeIf { htmlText -> htmlText.isNotBlank() }?.let {

            // Reached only when the Elvis chain above did not produce a value. The order of
            // preference is textBlocks rendered from JSON, then textHtml parsed and rendered, then
            // plain text.
            val textWidget = TextWidgetWithChromeTab()
            textWidget.text = item.text ?: "Text"
            textWidget.linkColor = sectionColor
            textWidget.toolbarColor = sectionColor
            textWidget.linespacingMultiplier = 1.5f

            // Link taps in the plain text go to DetailFragmentLogicClosure1x11x1, which receives
            // this widget.
            textWidget.onLinkClick = DetailFragmentLogicClosure1x11x1(textWidget)
            model.add(textWidget)

        }

        //8) Otviraci doba

        if (item.time != null && item.time!!.isNotEmpty()) {
            // The opening-hours block (separator, header, text) appears only when item.time is
            // non-null and non-empty.
            model.add(
                    W.detailHeaderSeparatorWidget()
            )

            model.add(
                    W.detailHeaderWidget("Úřední hodiny")
            )

            // Unlike the description text, this widget sets only linkColor and line spacing. It
            // gets no toolbar colour and no link click handler.
            val textWidget = TextWidgetWithChromeTab()
            textWidget.text = item.time!!
            textWidget.linkColor = sectionColor
            textWidget.linespacingMultiplier = 1.5f
            model.add(textWidget)

        }

        //9) Galerie

        val sliderImages = arrayListOf<SlideWidget.SliderItem>()

        (1 until imageAttrs.size).forEach { i ->
            sliderImages.add(
                    SlideWidget.SliderItem("", "", null, imageAttrs[i].url, imageAttrs[i].path?.value, getOpenGalleryClickListener(photos, imageAttrs[i].guid))
            )
        }

        // The slider takes imageAttrs from index 1 onward, without the path and URL filtering of
        // the photos loop. With four image attributes it gets three slides, and with one attribute
        // it stays empty and is not added.
        if (sliderImages.isNotEmpty()) {
            model.add(
                    W.slideWidget(sliderImages).apply {
                        // Spacing uses the shared Defaults values, so the slider lines up with
                        // other padded widgets.
                        paddingTopPx = Defaults.paddingTop
                        paddingBottomPx = Defaults.paddingBottom
                        heightPx = getDp(100)
                        cornerRadiusPx = getDp(10f)
                        spaceBetwenImagesPx = Defaults.paddingRight
                    }
            )
        }

        //10) Online zobrazení

        item.url?.let {
            if (it.isNotBlank() && !it.startsWith("piseckem://")) {
                model.add(
                        W.basicButtonWidget().apply {
                            textColor = sectionColor
                            typeFace = 1
                            tintColor = sectionColor
                            iconUrl = "assets://globe"
                            iconSize = getDp(32)
                            iconRightMargin = getDp(8)
                            title = "Zobrazit online detail"
                            // The click listener is attached only if an activity exists while the
                            // list is being built. Otherwise the button is shown without a
                            // listener.
                            activity?.let { fragmentActivity ->
                                onClickListener = DetailFragmentLogicInlinedWithLambda5(fragmentActivity, this, it, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                            }
                        }
                )
            }
        }

        //11A) Kontaktní informace

        val isAnyContact = item.contacts.any { !it.value.isNullOrEmpty() }

        // The POI list is shown only when showData passed a non-null, non-empty list from the view
        // model.
        poiItems?.takeIf { it.isNotEmpty() }?.let { items ->

            model.add(
                    W.detailHeaderSeparatorWidget()
            )

            model.add(
                    W.detailHeaderWidget(R.string.detail_header_pois)
            )

            items.forEach { x ->
                val item = ListItemWidgetPoi().apply {

                    paddingRightPx = getDp(8)
                    paddingLeftPx = getDp(8)
                    paddingTopPx = getDp(8)
                    paddingBottomPx = getDp(8)

                    titleText = x.title ?: "Bod zájmu"

                    // A POI with a thumbnail path uses that thumbnail as its icon URL. Otherwise
                    // an Icon is built from the POI's iconUrl, tinted with sectionColor.
                    x.thumbnailPath?.let {
                        iconUrl = it.value
                    } ?: run {
                        icon = Icon(x.iconUrl, sectionColor)
                    }

                    iconTintColor = sectionColor

                    // Each row's handler receives its own POI x, so tapping a row acts on that
                    // POI.
                    onClickListener = DetailFragmentLogicInlinedWithLambda6(x, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                }

                model.add(item)
            }

        }

        //11B) Přílohy

        extractAttrs(item, AttributeType.ATTACHMENT_PDF, AttributeType.ONLINE_IMAGE, AttributeType.FILE_ONLINE).takeIf { it.isNotEmpty() }?.let {

            model.add(
                    W.detailHeaderSeparatorWidget()
            )

            model.add(
                    W.detailHeaderWidget(R.string.detail_header_attachments)
            )

            // Attachments of the three requested types share one section and are numbered from 1.
            // For example, the third attachment without text gets the fallback title with number
            // 3.
            it.forEachIndexed { index, attr ->

                val title = attr.text.notBlank() ?: "Příloha č. ${index + 1}"

                // PDF attachments get the web icon and a closure over the attribute. Online images
                // and online files get the other icon and the inlined handler.
                if (attr.type == AttributeType.ATTACHMENT_PDF.value) {
                    model.add(
                            W.detailButtonWidget(title, "assets://web", sectionColor, DetailFragmentLogicClosure1x18x1x1(attr))
                    )
                } else { //Obecne priloha
                    model.add(
                            W.detailButtonWidget(title, "assets://spoon", sectionColor, DetailFragmentLogicInlinedWithLambda7(attr, it, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems))
                    )
                }

            }

        }


        // Uses isAnyContact, which was computed before the POI section. The contact header
        // therefore appears here, after the POIs and attachments, only when some contact has a
        // non-empty value.
        if (isAnyContact) {

            model.add(
                    W.separatorWidget()
            )

            model.add(
                    TextWidget().apply {
                        textSizePx = getDp(18f)
                        textColorRes = R.color.black
                        text = "Kontaktní informace"
                    }
            )

        }

        // Contacts are skipped when the fragment has no activity or when the value is null or
        // blank.
        item.contacts.forEach { contact ->
            if (activity != null && !contact.value.isNullOrBlank()) {

                val pair =
                        when (contact.type) {
                            // Types 1, 2 and 3 choose the phone, email and spoon icons together
                            // with a type-specific handler. Any other type leaves the loop body
                            // through return@forEach, so that contact gets no button.
                            1 -> "assets://phone" to DetailFragmentLogicInlinedWithLambda8(contact, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                            2 -> "assets://email" to DetailFragmentLogicInlinedWithLambda9(contact, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                            3 -> "assets://spoon" to DetailFragmentLogicInlinedWithLambda10(contact, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                            else -> return@forEach
                        }


                model.add(
                        W.basicButtonWidget().apply {
                            textColor = EtColorRes(R.color.gray_darker)
                            // Shows the contact title when it is non-blank, otherwise the value,
                            // which the condition above guarantees is non-blank.
                            title = if (!contact.title.isNullOrBlank()) contact.title!! else contact.value!!
                            tintColor = sectionColor
                            iconUrl = pair.first
                            // The row handler receives the whole pair, so it can reach the
                            // type-specific handler chosen above.
                            onClickListener = DetailFragmentLogicInlinedWithLambda11(contact, pair, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                        }
                )


            }
        }

        //12A) Business card

        extractAttrs(item, AttributeType.BUSINESS_CARD).takeIf { it.isNotEmpty() }?.let { attrs ->
            model.add(
                    W.detailHeaderSeparatorWidget()
            )

            model.add(
                    W.detailHeaderWidget(R.string.detail_header_contacts)
            )


            // sortedWith returns a new list ordered by the
            // DetailFragmentSpecialInlinedSortedByClosure comparator. attrs itself is left as it
            // was.
            val sorted = attrs.sortedWith(DetailFragmentSpecialInlinedSortedByClosure())

            sorted.forEach { attr ->
                attr.value?.let {
                    // Attributes with a null value, or those for which businessCardWidget returns
                    // null, add nothing.
                    W.businessCardWidget(it)?.let { widget ->
                        model.add(widget)
                    }
                }
            }
        }

        //12B) Komentare k problemum

        extractAttrs(item, AttributeType.DEFECT_COMMENT).takeIf { it.isNotEmpty() }?.let {

            // The header is added once the attribute list is non-empty, even if no comment below
            // has both parts.
            model.add(
                    W.detailHeaderSeparatorWidget()
            )

            model.add(
                    W.detailHeaderWidget("Komentáře")
            )

            it.forEach { attr ->
                val author = attr.value
                val commentText = attr.text

                // A comment is shown only when both the author (attr.value) and the text are
                // present.
                if (author != null && commentText != null) {
                    model.add(
                            W.detailCommentWidget(author, commentText)
                    )
                }
            }
        }

        //13) Hodnocení
        val ratingAttrs = extractAttrs(item, AttributeType.RATING)

        // Rating widgets need at least one RATING attribute, but they are built per ET_GUID_STRING
        // attribute. For example, two guid attributes give two complete rating and comment blocks
        // under one separator.
        if (ratingAttrs.isNotEmpty()) {

            extractAttrs(item, AttributeType.ET_GUID_STRING).takeIf { it.isNotEmpty() }?.let {

                model.add(
                        W.detailHeaderSeparatorWidget()
                )

                it.forEach { guidsOfItem ->

                    if (guidsOfItem.value != null) {

                        model.add(
                                W.detailHeaderWidget("Hodnocení").apply {
                                    paddingBottomPx = getDp(0)
                                }
                        )

                        // The rating widget and the commentary widget share the same guid string,
                        // and both are handed to the button's handler.
                        val ratingWidget = W.ratingWidget(guidsOfItem.value!!)
                        model.add(ratingWidget)

                        val commentaryWidget = RatingCommentaryWidget().apply {
                            guid = guidsOfItem.value
                        }

                        model.add(
                                RoundedButtonWidget().apply {

                                    // The fill colour is null when the fragment has no context at
                                    // build time.
                                    fillColor = if(context != null) context?.getETColor(R.color.colorPrimary) else null
                                    textColorRes = R.color.white
                                    heightPx = getDp(50)
                                    widthPx = -1
                                    roundRadiusPx = getDp(30f)
                                    paddingBottomPx = getDp(24)
                                    text = "ohodnotit"

                                    // The handler gets the rating widget and the commentary widget
                                    // of this block, so a rating acts on the widgets shown next to
                                    // this button.
                                    onClickListener = DetailFragmentLogicInlinedWithLambda12(ratingWidget, commentaryWidget, guidsOfItem, model, this@DetailFragment, item, inlineImageToGalleryParams, poiItems)
                                }
                        )


                        model.add(
                                W.detailHeaderWidget("Komentáře").apply {
                                    paddingBottomPx = getDp(0)
                                }
                        )

                        model.add(commentaryWidget)

                    }

                }

            }

        }


        //NOTIFY MODEL

        w.adapter?.updateData(model)
        // Runs after the model has been swapped in, so the loading indicator from onViewCreated is
        // removed only once data is shown.
        w.hideLoading()

        // Records the item as opened only when IconStateType.openable2 accepts the item's icon
        // URL.
        if (IconStateType.openable2(item.iconUrl)){
            CityguidePrefs.itemOpened(item.guid)
        }

    }

    /**
     * Prefers a serialized ItemFull from the arguments and falls back to ITEM_GUID. If both paths
     * fail, the user sees a toast and the screen goes back.
     */
    override fun showData() {
        (arguments?.getSerializable(ITEM_FULL) as? ItemFull)?.let { item ->

            if (item.guid == -1L) {
                // An item with guid -1 is rendered straight from the arguments, without the view
                // model and without POIs.
                logic(item)
                return
            }

            // Always true here, because the guid -1 case has already returned.
            if (item.guid != -1L) {

                // The guid is posted before the POI check, so the view model is keyed to this item
                // in both branches below.
                viewModel.itemGuid.postValue(item.guid)

                // The first POIS attribute holds comma-separated values that are trimmed. "a, b"
                // becomes ["a", "b"]. A blank value splits to one empty string, which still counts
                // as non-empty.
                val pois: List<String>? = extractAttrs(item, AttributeType.POIS).firstOrNull()?.value?.split(',')?.map { it.trim() }

                if (pois != null && pois.isNotEmpty()) {
                    viewModel.itemPoisUrls.postValue(pois)

                    // logic runs on every itemPois emission, rebuilding the whole list each time.
                    // It does not run until the first emission arrives.
                    viewModel.itemPois.observe(
                            this,
                            Observer<List<ItemFull>> { list ->
                                logic(item, list)
                            }
                    )

                } else logic(item)
                // Prevents the guid-only path below from also running for an item passed as an
                // argument.
                return
            }
        }

        (arguments?.getLong(ITEM_GUID))?.let {
            viewModel.itemGuid.postValue(it)
            // Rendering then depends on itemEager emitting for the posted guid. The observer class
            // holds this fragment.
            viewModel.itemEager.observe(this, DetailFragmentShowDataInlinedLetLambda1(this))
        } ?: kotlin.run {
            Toast.makeText(appContext, "Požadovaný obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
            // Goes back as soon as the toast is shown, so the empty detail is not left on screen.
            activity?.onBackPressed()
        }
    }

    /**
     * Opens the section map with only this item and no path, in the current section colour.
     */
    fun showMap(title: String, item: ItemFull) {
        navigator?.apply {
            navigateToSectionMapFragment(arrayListOf(item), null, title, sectionColor, null)
        }
    }

    /**
     * A null POI list becomes an empty list, so the map can open with only the path.
     */
    fun showMap(title: String, path: String?, pois: ArrayList<ItemFull>?) {
        navigator?.apply {
            navigateToSectionMapFragment(pois ?: arrayListOf(), null, title, sectionColor, path)
        }
    }

    /**
     * Styles every call-to-action the same way: 46 dp high with a 23 dp radius (half the height),
     * filled with sectionColor, with white text and a 1 dp gray stroke.
     */
    private fun getRoundedCTA(textCTA: String, onCLick: View.OnClickListener): RoundedButtonWidget {
        val roundedButtonWidget = RoundedButtonWidget()
        roundedButtonWidget.onClickListener = onCLick
        roundedButtonWidget.text = textCTA
        roundedButtonWidget.heightPx = getDp(46)
        roundedButtonWidget.roundRadiusPx = getDp(23f)
        roundedButtonWidget.widthPx = -1
        roundedButtonWidget.strokeWidthPx = getDp(1)
        roundedButtonWidget.fillColor = sectionColor
        roundedButtonWidget.textColorRes = R.color.white
        roundedButtonWidget.strokeColorRes = R.color.gray
        roundedButtonWidget.typeface = 0
        return roundedButtonWidget
    }

    /**
     * A single AttributeType resolves to this overload rather than the vararg one. A null item or
     * null attributes gives an empty list.
     */
    fun extractAttrs(item: ItemFull?, type: AttributeType): List<Attribute> {

        return if (item?.attributes != null) {

            item.attributes.filter { attr -> attr.type == type.value }

        } else {

            listOf()
        }

    }

    /**
     * Keeps attributes whose type matches any of the given types, preserving their original order.
     * For example, asking for PDF and ONLINE_IMAGE returns both kinds, interleaved as they appear
     * in the item.
     */
    fun extractAttrs(item: ItemFull?, vararg types: AttributeType): List<Attribute> {

        return if (item?.attributes != null) {

            item.attributes.filter { attr -> types.map { it.value }.contains(attr.type) }

        } else {

            listOf()
        }

    }

}
