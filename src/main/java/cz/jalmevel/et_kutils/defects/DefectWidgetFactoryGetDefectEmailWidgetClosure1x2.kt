/*
 * Checks an e-mail address and returns null when it is valid, or a fixed error message otherwise.
 */
package cz.jalmevel.et_kutils.defects

import cz.jalmevel.et_kutils.ValidatorUtil

internal object DefectWidgetFactoryGetDefectEmailWidgetClosure1x2: (String)->String? {
    override fun invoke(email: String) = if(ValidatorUtil.isEmailValid(email)) null
                                else "Zadaný e-mail není platný"
}
