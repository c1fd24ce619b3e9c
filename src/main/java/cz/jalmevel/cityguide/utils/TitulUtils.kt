/*
 * Removes Czech and foreign academic, military and police titles, and registration-number markers,
 * from name strings. All the title lists are joined into one list, and ignoreTituls removes every
 * occurrence of each entry, in list order.
 */
package cz.jalmevel.cityguide.utils

class TitulUtils {
    companion object {

        private val akademicke = listOf("Bc.", "BcA.", "Ing. arch.", "ing. arch.", "Ing.", "ing.", "MUDr.", "MDDr.", "MSDr.", "MVDr.", "MgA.", "Mgr.", "JUDr.", "RNDr.", "PharmDr.", "ThDr.", "ThLic.", "PhDr.", "PaedDr.", "RSDr.", "RCDr.", "RTDr.", "Dr.", "ak. arch.", "akad. arch.", "ak. mal.", "akad. mal.", "ak. soch.", "akad. soch.")
        private val akademicko_vedecke = listOf("Ph.D.", "Th.D.", "CSc.", "DrSc.", "Dr.", "DSc.")
        private val vedecko_pedagogicke = listOf("doc.", "prof.")
        private val dis = listOf("DiS.", "Dis.")
        private val zahranicni = listOf("BBA","MBA","BPA","MPA","B.Th.","M.Th.","B.A.","M.A.","BSc.", "MSc.","BLaw", "LL.B.", "MLaw", "LL.M.", "MMed.", "M.D.", "Dipl.-Ing.", "EngD.")

        private val vojenske = listOf("voj.", "sv.", "svob.", "des.", "čet.", "rtn.", "rtm.", "nrtm.", "prap.", "nprap.", "št. prap,", "šprap.", "por.", "npor.", "kpt.", "mjr.", "pplk.", "plk.", "brig. gen.", "genmjr.", "genpor.", "arm. gen.", "pprap.", "ppor.", "genplk.")

        private val policejni = listOf("rtn.", "nstržm.", "pprap.", "prap.", "nprap.", "ppor.", "por.", "npor.", "kpt.", "mjr.", "pplk.", "plk.", "brig. gen.", "genmjr.", "genpor. ")

        /**
         * Order matters because removal is a plain substring replace. Ing. arch. comes before
         * Ing., so the longer form is removed whole. MUDr. comes before Dr., so no stray MU is
         * left behind.
         */
        val all = akademicke + akademicko_vedecke + vedecko_pedagogicke + dis + zahranicni + vojenske + policejni

        fun ignoreTituls(s : String) : String {
            var result = s.trim()

            all.forEach {
                result = result.replace(it, "")
            }
            return result
        }

        fun ignoreEvidencniCislo(s : String) : String {

            // Matches ev, an optional dot, a space, č, an optional dot, a space and any run of
            // digits, so both ev. č. 123 and ev č 45 are removed.
            val regex = "ev\\.? č\\.? [0-9]*".toRegex()

            return regex.replace(s, "")

        }
    }

}
