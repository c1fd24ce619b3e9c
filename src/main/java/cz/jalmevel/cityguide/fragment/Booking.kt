/*
 * Holds the booking form values, which the form changes in place. It sends only when name, email,
 * date and time are set, the email is valid, and the phone is valid or blank while optional.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.ValidatorUtil
import java.util.Date

data class Booking(
        var name: String = "",
        var email: String = "",
        var phone: String = "",
        var date: Date? = null,
        var time: String = ""
) {
    /**
     * Check is all set and valid to send
     */
    fun isAllSetAndValid() =
            name.isNotEmpty() &&
            email.isNotEmpty() &&
            (phone.isNotEmpty() || !c.bookingPhoneRequired) &&
            date != null &&
            time.isNotEmpty() &&
            (ValidatorUtil.isPhoneValid(phone) || (phone.isBlank() && !c.bookingPhoneRequired)) &&
            ValidatorUtil.isEmailValid(email)
}
