/*
 * Validator for the email field: returns null for a valid address, otherwise a user-facing error
 * text.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.et_kutils.ValidatorUtil

internal object BookingFragmentShowDataClosure1x4 : (String) -> String? {

    override fun invoke(email: String) =
            if(ValidatorUtil.isEmailValid(email))
                null
            else
                "Zadaný e-mail není platný"
}
