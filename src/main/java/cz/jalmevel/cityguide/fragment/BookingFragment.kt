/*
 * Shows a booking form for one item passed in the arguments and sends it to the booking endpoints.
 * The first showData call only fetches the available days; the fetch then calls showData again to
 * build the form. Choosing a date fetches that day's times into the hidden time picker and reveals
 * it. Every field change writes into viewModel.booking and re-evaluates whether the send button is
 * enabled. Sending posts all values and, on success, shows a dialog whose button leaves the
 * screen.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.widget.NoDataWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toPlainTextRequestBody
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import java.util.Date
import java.util.TreeMap
import timber.log.Timber

/**
 * Argument key for the serialized ItemFull; newInstance and onActivityCreated use the same literal
 * value.
 */
const val BUNDLE_ITEM = "BUNDLE_ITEM"


class BookingFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * Day strings from BOOKING_DAY attributes; null means not fetched yet. The date field's click
     * handler reads them to limit which days can be picked.
     */
    var loadedDays: List<String>? = null
    /**
     * Created in showData and filled by getTerms once a date is picked.
     */
    private var selectTimeWidget: TextPickerWidget<String, String>? = null
    private var loadedTerms: List<String>? = null
    /**
     * Kept so checkSendEnabled can toggle the button without rebuilding the form.
     */
    private var sendButtonWidget: RoundedButtonWidget? = null

    /**
     * Value of the item's first BOOKING attribute, or 0 when there is none; it is sent with every
     * request.
     */
    private var cinnostId: Long = 0
    /**
     * The item's guid, or 0 when absent; it is also sent with every request.
     */
    private var attributeItem: Long = 0
    private var item: ItemFull? = null

    companion object {
        fun newInstance(item: ItemFull): BookingFragment {
            val fragment = BookingFragment()
            val args = Bundle()
            args.putSerializable("BUNDLE_ITEM", item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.run {
            showToolbar(title = sectionTitle, showBack = true)
            // The item title replaces the section title when present.
            supportActionBar?.title = item?.title ?: "Rezervace"
            handleBottomNavigation(false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Arguments are read before the base class continues. A non-numeric BOOKING value throws
        // in toLong; the exception is caught and ignored, so attributeItem stays 0 while item is
        // already set.
        try {
            arguments?.let {
                (it.getSerializable("BUNDLE_ITEM"))?.let { serial ->
                    item = serial as? ItemFull
                    cinnostId = item?.attributes?.firstOrNull{ attr ->
                        attr.type == AttributeType.BOOKING.value
                    }?.value?.toLong() ?: 0
                    attributeItem = item?.guid ?: 0
                }
            }
        } catch (ex: Exception) {

        }
        super.onActivityCreated(savedInstanceState)
    }

    private fun showInformationDialog() {

        activity?.run {
            AlertDialog.Builder(activity!!)
                    .setMessage(getString(R.string.booking_confirmation_text))
                    .setTitle(R.string.booking_confirmation_title)
                    .setPositiveButton(R.string.booking_confirmation_ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Confirming the dialog leaves the booking screen.
                            activity?.onBackPressed()
                        }

                    })
                    .create()
                    .show()
        }
    }

    private fun getDays() {
        w.showLoading()
        // Requests the days for this activity and item; a successful result leads to the next
        // showData call.
        CityguideClient.instance.getBookingDates(c.bookingDaysUrl,
                cinnostId.toPlainTextRequestBody(), attributeItem.toPlainTextRequestBody())
                .observeOnce {
                    if (it is ApiSuccessResponse) {
                        // Keeps only the non-null values of BOOKING_DAY attributes. An empty list
                        // still counts as loaded, so showData then builds the form.
                        loadedDays = it.body.entities?.attribute?.filter { attr -> attr.type == AttributeType.BOOKING_DAY.value }?.mapNotNull { attr -> attr.value }
                        showData()
                    } else if (it is ApiErrorResponse) {
                        when {
                            // Without a network, the list is replaced by a single no-data message
                            // and a refresh observer is registered. Other errors are only logged
                            // and leave the screen as it was.
                            it.isNetworkUnavailable -> {
                                w.adapter?.updateData(
                                        MyDynamicWidgetListModel().apply {
                                            this.add(NoDataWidget().apply {
                                                this.text = getString(R.string.error_no_internet_general)
                                            })
                                        })
                                registerRefreshObserver()
                            }
                            else -> Timber.i("Booking: not success")
                        }
                    } else {
                        Timber.i("Booking: not success 2")
                    }
                    // Runs for every response type, so the loader started above is always hidden.
                    hideLoading()
                }
    }

    fun getTerms(date: Date) {
        w.showLoading()
        // The date is sent in FMT_DD_M_YYYY format, along with the same two ids that getDays
        // sends.
        CityguideClient.instance.getBookingTerms(c.bookingTermsUrl,
                cinnostId.toPlainTextRequestBody(), date.toString(FormatterUtils.FMT_DD_M_YYYY).toPlainTextRequestBody(), attributeItem.toPlainTextRequestBody())
                .observeOnce {
                    hideLoading()
                    if (it is ApiSuccessResponse) {
                        loadedTerms = it.body.entities?.attribute?.filter { attr -> attr.type == AttributeType.BOOKING_TERM.value }?.mapNotNull { attr -> attr.value }
                        selectTimeWidget?.run {
                            // Each term is both key and label. The TreeMap orders them as strings,
                            // e.g. "08:00" before "10:00", and drops duplicates.
                            val map = TreeMap<String, String>()
                            loadedTerms?.forEach { term ->
                                map[term] = term
                            }
                            texts = map
                            // The picker starts hidden in showData and is revealed only after
                            // terms arrive; other responses leave it as it was.
                            hidden = false
                            w.adapter?.updateWidget(selectTimeWidget!!)
                        }
                    }
                }
    }

    fun updateWidget(widget: MyDynamicWidget<*>) {
        // Finds the widget by equality in the adapter's model; with no adapter or model, nothing
        // is notified.
        val indexOf = w.adapter?.model?.items?.indexOf(widget) ?: return
        w.adapter?.notifyItemChanged(indexOf)
    }

    private fun send() {

        w.showLoading()
        val booking = viewModel.booking

        CityguideClient.instance.sendBooking(c.bookingSendUrl,
                cinnostId.toPlainTextRequestBody(),
                booking.name.toPlainTextRequestBody(),
                booking.email.toPlainTextRequestBody(),
                // an optional, blank phone is not sent at all
                if (c.bookingPhoneRequired || booking.phone.isNotBlank()) booking.phone.toPlainTextRequestBody() else null,
                booking.date.toString(FormatterUtils.FMT_DD_M_YYYY).toPlainTextRequestBody(),
                booking.time.toPlainTextRequestBody(),
                attributeItem.toPlainTextRequestBody()).observeOnce {
            // On success the confirmation dialog appears. On error a short toast shows the code
            // and message in dev or debug builds, and a generic text otherwise.
            hideLoading()
            if (it is ApiSuccessResponse) {
                showInformationDialog()
            } else if (it is ApiErrorResponse) {
                val message: String = if (DevPrefs.isDevOrDebug()) {
                    "${it.errorCode}: ${it.errorMessage}"
                } else {
                    "Omlouváme se, ale došlo k chybě při zpracování požadavku."
                }
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun checkSendEnabled() {
        sendButtonWidget?.also {
            // The adapter is touched only when the enabled state actually changes, so keystrokes
            // that keep the same state do not redraw the button.
            val isEnabled = it.isEnable
            val shouldBeEnable = viewModel.booking.isAllSetAndValid()
            if(isEnabled != shouldBeEnable){
                sendButtonWidget?.isEnable = shouldBeEnable
                w.adapter?.updateWidget(sendButtonWidget!!)
            }
        }
    }

    override fun showData() {

        // Does nothing while the fragment is not attached.
        if (!isAdded) {
            return
        }

        // Until days are loaded, only the fetch runs; getDays calls showData again on success.
        if (null == loadedDays) {
            getDays()
            return
        }

        // The booking lives in the view model, so the fields are prefilled from it whenever the
        // form is rebuilt.
        val booking = viewModel.booking

        val data = MyDynamicWidgetListModel()

        // The current model is cleared before the new list replaces it below.
        w.adapter?.model?.clear()

        data.add(TextWidget().apply {
            gravity = Gravity.LEFT
            linespacingMultiplier = 1.15f
            paddingTopPx = getDp(12)
            paddingBottomPx = getDp(0)
            textSizePx = getDp(16f)
            textColorRes = R.color.subtitleText
            text = "Nejprve prosím vyberte datum Vaší rezervace, následně se Vám zobrazí volné termíny."
        })

        // Each text delegate writes its field into the booking and rechecks the send button. The
        // email and phone fields also get validators that return an error text or null.
        data.add(W.getEditTextWidget("Jméno", booking.name, 96, 5, object : IEditTextDelegate {
            override fun afterTextChanged(textNew: String, valid: Boolean) {
                booking.name = textNew
                checkSendEnabled()
            }
        }))
        data.add(W.getEditTextWidget("E-mail", booking.email, 32, 5, object : IEditTextDelegate {
            override fun afterTextChanged(email: String, valid: Boolean) {
                booking.email = email
                checkSendEnabled()
            }
        }, BookingFragmentShowDataClosure1x4))

        data.add(W.getEditTextWidget("Telefon" + (if (!c.bookingPhoneRequired) " (nepovinné)" else ""), booking.phone, 3, 6, object : IEditTextDelegate {
            override fun afterTextChanged(phone: String, valid: Boolean) {
                booking.phone = phone
                checkSendEnabled()
            }
        }, BookingFragmentShowDataClosure1x6))

        data.add(TextWidget().apply {
            gravity = Gravity.LEFT
            paddingTopPx = getDp(24)
            paddingBottomPx = getDp(0)
            textSizePx = getDp(20f)
            textColorRes = R.color.black
            text = "Datum a čas rezervace"
        })

        // The date field opens the date picker on click instead of taking typed input, and it
        // shows the booking date if one is already set.
        val dateWidget = W.getEditTextWidget("Datum", booking.date?.toString(FormatterUtils.FMT_DD_M_YYYY)).also {
            it.isClickable = true
            it.onClickListener = BookingFragmentShowDataInlinedWithLambda4(it, this@BookingFragment, booking)
        }
        data.add(dateWidget)

        data.add(
                TextPickerWidget<String, String>().apply {
                    title = "Čas"
                    paddingTopPx = getDp(32)
                    paddingLeftPx = getDp(16)
                    paddingRightPx = getDp(16)
                    paddingBottomPx = getDp(0)

                    onSelected = {
                        booking.time = it
                        checkSendEnabled()
                    }
                    // Hidden until getTerms fills it; picking a time stores it in the booking and
                    // rechecks the send button.
                    hidden = true
                    selectTimeWidget = this
                }
        )


        // The button reference is saved for checkSendEnabled.
        data.add(W.getBookingSendButton(View.OnClickListener {
            send()
        }).also { sendButtonWidget = it })

        w.adapter?.updateData(data)
    }
}
