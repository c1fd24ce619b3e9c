/*
 * Builds the widgets of an event edit form, each seeded from the fields of one Event object.
 * Delegates and listeners on these widgets write every user edit straight back into that same
 * Event, so the Event itself holds the form state. Title, description, email and date changes then
 * call an optional checkSendEnabled callback, after the Event is updated. Image pickers come as a
 * list with one entry per stored path plus a trailing add entry. Each method that takes
 * backroundColorRes falls back to R.color.transparent.
 */
package cz.jalmevel.et_kutils.events

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.DateFromToWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IDateFromToWidgetDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import java.util.Date

/**
 * Open class with open members, so a subclass can replace single widgets or the shared edit text
 * colours while keeping the rest.
 */
open class EventWidgetFactory {

    // color state list to set to widget edit texts
    open val colorStateListForEditable = ColorStateList(
            arrayOf(
                    intArrayOf(-android.R.attr.state_enabled), // disabled state
                    intArrayOf(android.R.attr.state_enabled) // enabled state
            ), intArrayOf(Color.BLACK, Color.BLACK)
    )

    /**
     * Event title edit text widget
     */
    open fun getEventTitleWidget(event: Event, checkSendEnabled: (() -> Unit)? = null, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Single-line editable field that starts with the current title; the delegate keeps
        // event.title equal to the typed text after every change.
        return EditTextWidget().apply {
            hint = "Název akce"
            isEditable = true

            // set event title as value
            textValue = event.title
            // getDp(0) gives zero bottom padding, as most fields in this factory use.
            paddingBottomPx = getDp(0)
            colorStateList = colorStateListForEditable
            textChangedDelegate = object : IEditTextDelegate {
                // The valid flag is not consulted, so the title is stored even when validation
                // fails; checkSendEnabled runs after the store and so sees the new title.
                override fun afterTextChanged(title: String, valid: Boolean) {
                    event.title = title

                    // check if enable send
                    checkSendEnabled?.invoke()
                }
            }
            validator = validator
            inputTypeEditText = InputType.TYPE_CLASS_TEXT
            // IME_ACTION_NEXT makes the keyboard action key move focus onward instead of
            // submitting.
            imeOptionsEditText = EditorInfo.IME_ACTION_NEXT

            // Background colour resource; transparent unless the caller passes another.
            bgColorRes = backroundColorRes
        }
    }

    /**
     * Event url edit text widget
     */
    open fun getUrlWidget(event: Event, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Same setup as the title field, but bound to event.url.
        return EditTextWidget().apply {
            hint = "Url"
            isEditable = true

            textValue = event.url
            paddingBottomPx = getDp(0)
            colorStateList = colorStateListForEditable

            textChangedDelegate = object : IEditTextDelegate {
                // Unlike the title, a URL change does not call checkSendEnabled, so editing it
                // does not re-check the send state.
                override fun afterTextChanged(url: String, valid: Boolean) {
                    event.url = url
                }
            }
            validator = validator
            inputTypeEditText = InputType.TYPE_CLASS_TEXT
            imeOptionsEditText = EditorInfo.IME_ACTION_NEXT

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Event near place description edit text widget
     */
    open fun getPlaceNoteWidget(event: Event, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = "Bližší popis místa"
            textValue = event.placeNote
            colorStateList = colorStateListForEditable
            isEditable = true
            paddingBottomPx = getDp(0)
            textChangedDelegate = object : IEditTextDelegate {
                override fun afterTextChanged(text: String, valid: Boolean) {
                    // Stores every change into event.placeNote; no send check follows.
                    event.placeNote = text
                }
            }
            validator = validator

            // multiline text input
            inputTypeEditText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            // Combined with the multi-line input flag, IME_ACTION_NONE leaves the Enter key adding
            // line breaks instead of firing an editor action.
            imeOptionsEditText = EditorInfo.IME_ACTION_NONE

            bgColorRes = backroundColorRes
        }
    }


    /**
     * Event description edit text widget
     */
    open fun getDescriptionWidget(event: Event, checkSendEnabled: (() -> Unit)? = null, backroundColorRes: Int = R.color.transparent):
            MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = "Popis akce"
            textValue = event.desc
            colorStateList = colorStateListForEditable
            isEditable = true
            paddingBottomPx = getDp(0)
            textChangedDelegate = object : IEditTextDelegate {
                // Stores the text into event.desc before checkSendEnabled runs, so the caller
                // checks the updated description.
                override fun afterTextChanged(text: String, valid: Boolean) {
                    event.desc = text

                    // check if enable send
                    checkSendEnabled?.invoke()
                }
            }
            validator = validator

            // multiline text input
            inputTypeEditText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            imeOptionsEditText = EditorInfo.IME_ACTION_NONE

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Event email edit text widget
     */
    fun getEmailWidget(event: Event, checkSendEnabled: (() -> Unit)? = null, backroundColorRes: Int = R.color.transparent):
            MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {

        // get edit text widget
        return EditTextWidget().apply {
            hint = "E-mail zadavatele"
            isEditable = true

            // set event email
            textValue = event.email
            paddingBottomPx = getDp(0)
            colorStateList = colorStateListForEditable

            textChangedDelegate = object : IEditTextDelegate {
                // The text is saved even when valid is false, so event.email can hold an address
                // the validator rejected.
                override fun afterTextChanged(textNew: String, valid: Boolean) {
                    event.email = textNew

                    // check if enable send
                    checkSendEnabled?.invoke()
                }
            }
            // Returns null for an address that ValidatorUtil.isEmailValid accepts and the error
            // message for anything else.
            validator = { email ->
                if (ValidatorUtil.isEmailValid(email))
                    null
                else "Zadaný e-mail není platný"
            }
            inputTypeEditText = InputType.TYPE_CLASS_TEXT
            imeOptionsEditText = EditorInfo.IME_ACTION_NEXT

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Event phone number edit text widget
     */
    fun getPhoneWidget(event: Event, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return EditTextWidget().apply {
            hint = "Telefon"
            isEditable = true

            textValue = event.phone
            paddingBottomPx = getDp(0)
            colorStateList = colorStateListForEditable
            textChangedDelegate = object : IEditTextDelegate {
                // Phone changes update event.phone only; no send check is triggered.
                override fun afterTextChanged(textNew: String, valid: Boolean) {
                    event.phone = textNew
                }
            }
            validator = validator
            inputTypeEditText = InputType.TYPE_CLASS_TEXT
            imeOptionsEditText = EditorInfo.IME_ACTION_NEXT

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Category text picker
     */
    open fun getCategoryWidget(event: Event, categories: Map<String, String>, backroundColorRes: Int = R.color.transparent):
            MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // get category picker widget
        return TextPickerWidget<String, String>().apply {
            title = "Typ akce"
            // The map keys are the entries shown in the picker and the values are the category
            // stored on the event.
            texts = categories
            paddingLeftPx = getDp(24)
            paddingRightPx = getDp(24)
            paddingTopPx = getDp(24)
            paddingBottomPx = getDp(0)
            // Maps the selected key to its value; a key missing from the map sets event.category
            // to null.
            onSelected = { selected: String ->
                // invert search the new selected category
                event.category = categories[selected]
            }

            // if exist preselected category, select that category
            if (event.category != null) {
                // Stays empty when no map value equals event.category, so selectedItem is then set
                // to an empty string.
                var category: String = ""
                // Walks the values in map order and keeps the position of the matching value as a
                // string; with two equal values the later index wins. Example: values ["x", "y"]
                // and category "y" give "1".
                categories.values.forEachIndexed { index, s ->
                    if (event.category == s) {
                        category = index.toString()
                    }
                }
                // Runs only when the event already has a category; otherwise selectedItem is left
                // untouched.
                selectedItem = category
            }

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Get list of image picker widgets
     */
    open fun getPickerWidgets(event: Event, photoSelector: (Int) -> Unit, photoChanged: (() -> Unit)? = null,
                         backroundColorRes: Int = R.color.transparent): ArrayList<ImagePickWidget> {
        // create list of image picker widgets
        val widgetList: ArrayList<ImagePickWidget> = arrayListOf<ImagePickWidget>()

        // for each imagePaths if null makes no items so, add at least one
        event.imagePaths?.forEachIndexed { index, s ->
            val imagePickWidget = ImagePickWidget().apply {
                // Each existing image gets click and delegate objects built with its index, its
                // path, the shared widgetList and the callbacks, so they can address this picker's
                // slot.
                btnOnClick = EventWidgetFactoryGetPickerWidgetsInlinedForEachIndexedLambda1(index, s, widgetList, photoSelector, event, photoChanged, backroundColorRes)
                paddingBottomPx = getDp(0)
                // widgetList is passed by reference while it is still being filled; by the time a
                // user can trigger these objects, the list holds every picker including the
                // trailing add entry.
                delegate = EventWidgetFactoryGetPickerWidgetsInlinedForEachIndexedLambda2(index, s, widgetList, photoSelector, event, photoChanged, backroundColorRes)

                // show delete button
                showDelete = true

                // set image path to show selected img
                imagePath = s

                // Existing images are shown with their path and a delete button.
                bgColorRes = backroundColorRes
            }

            // add created picker toi widget list
            widgetList.add(imagePickWidget)
        }
        // add one image picker
        // add Add button widget
        widgetList.add(ImagePickWidget().apply {
            // The trailing entry gets no index or path, only the callbacks and the list. It is
            // always appended, so a null or empty imagePaths still yields a one-element list.
            btnOnClick = EventWidgetFactoryGetPickerWidgetsInlinedApplyLambda1(photoSelector, widgetList, event, photoChanged, backroundColorRes)
            paddingBottomPx = getDp(0)
            // The add entry has no image to remove, so no delete button is shown.
            showDelete = false
            delegate = EventWidgetFactoryGetPickerWidgetsInlinedApplyLambda2(photoSelector, widgetList, event, photoChanged, backroundColorRes)

            bgColorRes = backroundColorRes
        })

        // return widget list
        return widgetList
    }

    /**
     * Space view
     */
    open fun getSpaceWidget(backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return SpaceWidget().apply {
            // A 1 dp tall line inset 16 dp on each side, drawn in the grayDelimiter colour, acting
            // as a divider between fields.
            heightPx = getDp(1)
            marginLeftPx = getDp(16)
            marginRightPx = getDp(16)
            color = R.color.grayDelimiter

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Date range from - to
     */
    open fun getDateFromToWidget(event: Event, checkSendEnabled: (() -> Unit)? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // Takes no background parameter, unlike the other builders. Both dates may arrive as null.
        return DateFromToWidget().apply {
            delegate = object : IDateFromToWidgetDelegate {
                // Both dates are stored before checkSendEnabled runs, so the caller sees a
                // consistent range, including when one end is cleared to null.
                override fun dateSet(dateFrom: Date?, dateTo: Date?) {

                    // date to
                    event.dateTo = dateTo

                    // date from
                    event.dateFrom = dateFrom

                    // check if enable send
                    checkSendEnabled?.invoke()
                }
            }
        }
    }

    /**
     * Where edit text to show address picker
     */
    open fun getWhereWidget(event: Event, showLocationPicker: (() -> Unit)? = null, showLocation: Boolean = false, backroundColorRes: Int = R.color.transparent):
            MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // The address is not typed here: a tap opens the caller's location picker, which is
        // expected to set event.place and rebuild this widget. showLocation is accepted but not
        // read.
        return EditTextWidget().apply {
            hint = "Kde"

            // set null if is space, or empty string so hint will show
            textValue = if (event?.place.isNullOrBlank()) null else event.place

            paddingBottomPx = getDp(0)
            isEditable = true
            colorStateList = colorStateListForEditable
            // Making the field clickable lets onClickListener fire on tap; without
            // showLocationPicker the tap does nothing.
            isClickable = true

            // when click show location picker
            onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    showLocationPicker?.invoke()
                }
            }

            bgColorRes = backroundColorRes
        }
    }

    /**
     * Returns create event button widget
     */
    open fun getSendButton(send: () -> Unit, backroundColorRes: Int = R.color.transparent): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        return RoundedButtonWidget().apply {
            // If appContext is null the safe call leaves fillColor null.
            fillColor = appContext?.getETColor(R.color.colorPrimary)
            textColorRes = R.color.white
            heightPx = getDp(50)
            // MATCH_PARENT makes the button span the full width of its parent.
            widthPx = LinearLayout.LayoutParams.MATCH_PARENT
            roundRadiusPx = getDp(30f)
            paddingBottomPx = getDp(24)
            // The send callback is handed to this click listener object together with the
            // background resource; the 24 dp bottom padding above leaves space under the button.
            onClickListener = EventWidgetFactoryGetSendButtonInlinedApplyLambda1(send, backroundColorRes)
            text = "Odeslat"

            bgColorRes = backroundColorRes
        }
    }
}
