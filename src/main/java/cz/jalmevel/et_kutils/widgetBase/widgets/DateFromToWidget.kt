/*
 * Lets the user pick a from/to date-time interval, held in two Calendar fields that start at now
 * and one hour later. Binding fills both text fields from the calendars and adds watchers that
 * mark both layouts with an error whenever from is not strictly before to. It also wires each
 * button to a date picker that chains into a 24-hour time picker. Each completed pick writes into
 * its calendar, rewrites its text field and reports both times to the delegate, which also gets
 * the current pair at the end of every bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.Editable
import android.text.TextWatcher
import cz.jalmevel.et_kutils.FormatterUtils.FMT_D_M_YYYY_HH_MM
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import kotlinx.android.synthetic.main.widget_date_from_to.view.*
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date

class DateFromToWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    /**
     * Gets (from, to) after every completed time pick and once per bind; when null, nobody is
     * told.
     */
    var delegate: IDateFromToWidgetDelegate? = null
    /**
     * Changed in place by the picker listeners below, so the widget keeps its picked values across
     * rebinds.
     */
    var calFrom: Calendar
    var calTo: Calendar

    init {
        calFrom = Calendar.getInstance()
        // default interval is one hour from now
        calTo = Calendar.getInstance().apply { timeInMillis = calFrom.timeInMillis + 60 * 60 * 1000 }
    }

    override fun getViewLayoutId(): Int =
        R.layout.widget_date_from_to

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            // The check compares the calendars, not the typed text, and equal times count as an
            // error too.
            fromTextInputEditText.setTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(text: Editable?) {
                    if (calFrom.timeInMillis < calTo.timeInMillis) {
                        fromTextInputLayout.error = null
                        toTextInputLayout.error = null
                    } else {
                        fromTextInputLayout.error = "Čas od musí být před časem do"
                        toTextInputLayout.error = "Čas do musí být po času od"
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            // Same check as the from field, so a change on either side sets or clears both errors
            // together.
            toTextInputEditText.setTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(text: Editable?) {
                    if (calFrom.timeInMillis < calTo.timeInMillis) {
                        fromTextInputLayout.error = null
                        toTextInputLayout.error = null
                    } else {
                        fromTextInputLayout.error = "Čas od musí být před časem do"
                        toTextInputLayout.error = "Čas do musí být po času od"
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })

            // Both fields show the calendars formatted with FMT_D_M_YYYY_HH_MM, and the pickers
            // rewrite them the same way.
            fromTextInputEditText.setText(calFrom.time.toString(FMT_D_M_YYYY_HH_MM))
            toTextInputEditText.setText(calTo.time.toString(FMT_D_M_YYYY_HH_MM))

            fromButton.setOnClickListener {
                // The date is chosen first. Year, month and day go into calFrom at once, and then
                // a time picker opens for the hour and minute.
                val dateListener =
                    DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                        calFrom.set(YEAR, year)
                        calFrom.set(MONTH, monthOfYear)
                        calFrom.set(DAY_OF_MONTH, dayOfMonth)

                        // Only this step tells the delegate. Cancelling the time picker leaves
                        // calFrom with the new date but the old time, which the setText below has
                        // already shown.
                        val timeSetListener = TimePickerDialog.OnTimeSetListener { view, hours, min ->
                            calFrom.set(HOUR_OF_DAY, hours)
                            calFrom.set(MINUTE, min)
                            fromTextInputEditText.setText(calFrom.time.toString(FMT_D_M_YYYY_HH_MM))
                            delegate?.dateSet(calFrom.time, calTo.time)
                        }

                        // Seeds the time picker with the time still in calFrom, e.g. 14:30 after
                        // an earlier 14:30 pick; true selects 24-hour mode.
                        val hoursFrom = calFrom.get(HOUR_OF_DAY)
                        val minutesFrom = calFrom.get(MINUTE)
                        val timePickerDialog =
                            TimePickerDialog(it.context, timeSetListener, hoursFrom, minutesFrom, true)
                        fromTextInputEditText.setText(calFrom.time.toString(FMT_D_M_YYYY_HH_MM))
                        timePickerDialog.show()
                    }

                val year = calFrom.get(YEAR)
                val month = calFrom.get(MONTH)
                val day = calFrom.get(DAY_OF_MONTH)

                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
                // through unchanged.
                val dialog = DatePickerDialog(it.context, dateListener, year, month, day)
                // Only the date has a lower bound: days before today can't be picked, and the time
                // picker has no limit.
                dialog.datePicker.minDate = Date().time
                dialog.show()
            }

            // Mirrors the from button but reads and writes calTo and its field; the delegate still
            // gets both values.
            toButton.setOnClickListener {
                val dateListener =
                        DatePickerDialog.OnDateSetListener { picker, year, monthOfYear, dayOfMonth ->
                            calTo.set(YEAR, year)
                            calTo.set(MONTH, monthOfYear)
                            calTo.set(DAY_OF_MONTH, dayOfMonth)

                            val timeSetListener = TimePickerDialog.OnTimeSetListener { view, hours, min ->
                                calTo.set(HOUR_OF_DAY, hours)
                                calTo.set(MINUTE, min)
                                toTextInputEditText.setText(calTo.time.toString(FMT_D_M_YYYY_HH_MM))
                                delegate?.dateSet(calFrom.time, calTo.time)
                            }

                            val hoursTo = calTo.get(HOUR_OF_DAY)
                            val minutesTo = calTo.get(MINUTE)
                            val timePickerDialog =
                                    TimePickerDialog(it.context, timeSetListener, hoursTo, minutesTo, true)
                            toTextInputEditText.setText(calTo.time.toString(FMT_D_M_YYYY_HH_MM))
                            timePickerDialog.show()
                        }

                val year = calTo.get(YEAR)
                val month = calTo.get(MONTH)
                val day = calTo.get(DAY_OF_MONTH)

                val dialog = DatePickerDialog(it.context, dateListener, year, month, day)
                // The same lower bound of now applies, not calFrom, so a to date before the from
                // date can be picked and is then marked as an error.
                dialog.datePicker.minDate = Date().time
                dialog.show()
            }

            // Reports the current pair on every bind, before any pick, so the delegate sees the
            // defaults or the values picked earlier.
            delegate?.dateSet(calFrom.time, calTo.time)
        }


    }
}
