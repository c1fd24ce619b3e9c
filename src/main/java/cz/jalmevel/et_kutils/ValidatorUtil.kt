package cz.jalmevel.et_kutils

import android.util.Patterns

object ValidatorUtil {

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Telefon: volitelne +, pak 9 az 15 cislic (mezery se ignoruji). */
    fun isPhoneValid(phone: String): Boolean = Regex("^\\+?[0-9]{9,15}$").matches(phone.replace(" ", ""))
}
