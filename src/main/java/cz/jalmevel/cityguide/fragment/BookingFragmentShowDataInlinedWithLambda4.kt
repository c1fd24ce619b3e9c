/*
 * Handles taps on the booking date field by opening a date picker that starts on today and allows
 * only the fetched booking days. A picked date is set to midnight and triggers the term fetch. It
 * is then stored in the booking, the send button is rechecked, and the date is written back into
 * the field.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.toDate
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

internal class BookingFragmentShowDataInlinedWithLambda4(
        private val dateWidget: EditTextWidget,
        private val fragment: BookingFragment,
        private val booking: Booking
) : View.OnClickListener {

    override fun onClick(v: View?) {

        val now = Calendar.getInstance()
        val dpd = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {

                // The month from the picker is zero-based like Calendar's. The time fields are
                // zeroed, so any pick becomes 00:00:00.000 local time and the stored date carries
                // only the day.
                val calendar = java.util.Calendar.getInstance().apply {
                    set(year, monthOfYear, dayOfMonth, 0, 0, 0)
                    set(java.util.Calendar.MILLISECOND, 0)
                }

                // load terms for selected date
                fragment.getTerms(calendar.time)

                booking.date = calendar.time
                fragment.checkSendEnabled()

                // show selected date in widget
                dateWidget.textValue = calendar.time.toString(FormatterUtils.FMT_DD_M_YYYY)

                // update widget date
                fragment.updateWidget(dateWidget)
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now[Calendar.DAY_OF_MONTH] )

        dpd.setAccentColor(appContext.getETColor(R.color.primaryEtColor))

        // set dates to be selectable
        dpd.setSelectableDays(
                fragment.loadedDays?.map { s ->
                    Calendar.getInstance().apply {
                        time = s.toDate(FormatterUtils.FMT_YYYY_MM_DD)
                    }
                }?.toTypedArray() ?: emptyArray()
        )

        dpd.show(fragment.fragmentManager!!, null)
    }
}
