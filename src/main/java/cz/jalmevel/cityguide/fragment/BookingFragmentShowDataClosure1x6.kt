/*
 * Phone field validator: returns null when the phone is valid, or blank while optional, otherwise
 * an error text.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.ValidatorUtil

internal object BookingFragmentShowDataClosure1x6 : (String) -> String? {

    override fun invoke(phone: String) =
            if(!c.bookingPhoneRequired && phone.isBlank() || ValidatorUtil.isPhoneValid(phone))
                null
            else
                "Neplatný formát telefonu"
}
