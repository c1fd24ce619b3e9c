/*
 * Maps short string codes to container kinds and supplies the display data for each kind: a fill
 * color, a text color, an icon, a Czech label and an HTML description. A code string goes through
 * getTypeByStr to get an enum constant, and the instance methods then read from that constant.
 * Each method picks its result with a when over the five specific constants. Others takes each
 * method's fallback return after the when.
 */
package cz.jalmevel.cityguide.utils

import android.graphics.Color
import android.graphics.drawable.Drawable

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETDrawable

/**
 * Each constant's value is the code that getTypeByStr compares against, so two constants must
 * never share a value.
 */
enum class ContainerType(val value: String) {
    GlassClear("sc"),
    GlassColor("sb"),
    Plastic("u"),
    Tetrapak("nk"),
    Paper("p"),
    /**
     * Others is the catch-all kind and is never matched by its own code. It comes out of the
     * fallback paths below.
     */
    Others("o");

    companion object {
        /**
         * The match is exact and case-sensitive. For example, "sb" returns GlassColor, but "SB", "
         * sb" or "" fall through to Others. Unknown codes never throw.
         */
        fun getTypeByStr(value: String): ContainerType {
            when (value) {
                GlassClear.value -> return GlassClear
                GlassColor.value -> return GlassColor
                Plastic.value -> return Plastic
                Tetrapak.value -> return Tetrapak
                Paper.value -> return Paper
            }
            // The "o" code and any unrecognised code both reach this line, so Others covers every
            // string outside the five known codes.
            return Others
        }
    }

    /**
     * This is the fill color for the kind. Color.parseColor turns "#rrggbb" into an opaque ARGB
     * int, so "#009115" becomes 0xFF009115.
     */
    fun getColor(): Int {
        when {
            this == GlassClear -> return Color.parseColor("#e8e8e8")
            this == GlassColor -> return Color.parseColor("#009115")
            this == Plastic -> return Color.parseColor("#ffc700")
            this == Tetrapak -> return Color.parseColor("#fc8300")
            this == Paper -> return Color.parseColor("#006fbe")
        }
        // Others gets white here because no branch above matched.
        return Color.parseColor("#ffffff")
    }

    /**
     * This is the color drawn on top of getColor. Black is used on the light glass-clear and
     * plastic fills, and white on the darker green, orange and blue fills.
     */
    fun getTextColor(): Int {
        when {
            this == GlassClear -> return Color.parseColor("#000000")
            this == GlassColor -> return Color.parseColor("#FFFFFF")
            this == Plastic -> return Color.parseColor("#000000")
            this == Tetrapak -> return Color.parseColor("#FFFFFF")
            this == Paper -> return Color.parseColor("#FFFFFF")
        }
        return Color.parseColor("#ffffff")
    }

    /**
     * Each kind loads its own drawable resource through getETDrawable and passes this kind's
     * getTextColor value along with it. That keeps the icon color paired with the text color for
     * the same fill.
     */
    fun getIcon(): Drawable? {
        when {
            this == GlassClear -> return getETDrawable(appContext, R.drawable.container_sc, getTextColor())
            this == GlassColor -> return getETDrawable(appContext, R.drawable.container_sb, getTextColor())
            this == Plastic -> return getETDrawable(appContext, R.drawable.container_u, getTextColor())
            this == Tetrapak -> return getETDrawable(appContext, R.drawable.container_nk, getTextColor())
            this == Paper -> return getETDrawable(appContext, R.drawable.container_p, getTextColor())
        }
        // Others has no icon, so callers must handle a null Drawable.
        return null
    }

    /**
     * This returns the short Czech label for the kind. For Others, it returns the same string that
     * getText returns.
     */
    fun getName(): String {
        when {
            this == GlassClear -> return "Sklo čiré"
            this == GlassColor -> return "Sklo barevné"
            this == Plastic -> return "Umělá hmota (plast)"
            this == Tetrapak -> return "Nápojový karton"
            this == Paper -> return "Papír"
        }
        return "Ostatní"
    }

    /**
     * This returns a longer Czech description that embeds HTML tags for bold text and line breaks.
     * The text has to pass through an HTML-aware renderer to show as formatted text instead of
     * literal tags.
     */
    fun getText(): String {
        when {
            this == GlassClear -> return "<b>Čiré sklo</b> se vhazuje do bílého kontejneru, barevné do zeleného. Pokud jsou k dispozici oba, je důležité třídit sklo i podle barev. Pokud máte kontejner na sklo jen jeden, pak do něj dávejte sklo bez ohledu na barvu. Vytříděné sklo není nutné rozbíjet, bude se dále třídit! Díky svým vlastnostem se dá skleněný odpad recyklovat do nekonečna.<br><br><b>ANO</b><br>Do bílého kontejneru vhazujte sklo čiré, tedy sklenice od kečupů, marmelád či zavařenin a rozbité skleničky.<br><br><b>NE</b><br>Do těchto nádob nepatří keramika a porcelán. Nepatří sem ani autosklo, zrcadla nebo třeba drátované sklo, zlacená a pokovená skla. Varné a laboratorní sklo, stejně jako sklokeramika do zeleného kontejneru také nepatří. Vratné zálohované sklo vracejte zpět do obchodu."
            this == GlassColor -> return "<b>Barevné sklo</b> se vhazuje do zeleného kontejneru, čiré do bílého. Pokud jsou k dispozici oba, je důležité třídit sklo i podle barev. Pokud máte kontejner na sklo jen jeden, pak do něj dávejte sklo bez ohledu na barvu. Vytříděné sklo není nutné rozbíjet, bude se dále třídit! Díky svým vlastnostem se dá skleněný odpad recyklovat do nekonečna.<br><br><b>ANO</b><br>Do zeleného kontejneru můžeme vhazovat barevné sklo, například lahve od vína, alkoholických i nealkoholických nápojů. Vhodit do zeleného kontejneru můžete také tabulové sklo z oken a ze dveří.<br><br><b>NE</b><br>Do těchto nádob nepatří keramika a porcelán. Nepatří sem ani autosklo, zrcadla nebo třeba drátované sklo, zlacená a pokovená skla. Varné a laboratorní sklo, stejně jako sklokeramika do zeleného kontejneru také nepatří. Vratné zálohované sklo vracejte zpět do obchodu."
            this == Plastic -> return "<b>Plast</b> patří do žlutého kontejneru. V průměrné české popelnici zabírají nejvíc místa ze všech odpadů, proto je nejenom důležité jejich třídění, ale i sešlápnutí či zmačkání před vyhozením. V některých městech a obcích se spolu s pastovým odpadem třídí i nápojové kartony. Záleží na podmínkách a technickém vybavení třídících linek v okolí. Proto je důležité sledovat nálepky na jednotlivých kontejnerech.<br><br><b>ANO</b><br>Do kontejnerů na plasty patří fólie, sáčky, plastové tašky, sešlápnuté PET láhve, obaly od pracích, čistících a kosmetických přípravků, kelímky od jogurtů, mléčných výrobků, balící fólie od spotřebního zboží, obaly od CD disků a další výrobky z plastů.<br>Pěnový polystyren sem vhazujeme v menších kusech.<br><br><b>NE</b><br>Naopak sem nepatří mastné obaly se zbytky potravin nebo čistících přípravků, obaly od žíravin, barev a jiných nebezpečných látek, podlahové krytiny či novodurové trubky."
            this == Tetrapak -> return "<b>Nápojový karton</b> známý jako krabice na mléko nebo víno. Vhazují se do kontejnerů různých barev a tvarů, ale vždy označených oranžovou nálepkou - případně do oranžových pytlů. Záleží na tom, jak má obec systém sběru nápojových kartonů nastavený.<br><br><b>ANO</b><br>Pokud najdete oranžovou nálepku, pak sem patří krabice od džusů, vína, mléka a mléčných výrobků, které je potřeba před vhozením do kontejneru řádně sešlápnout.<br><br><b>NE</b><br>Nepatří sem \"měkké\" sáčky, například od kávy a různých potravin v prášku. Neodhazujte sem ani nápojové kartony obsahující zbytky nápojů a potravin."
            this == Paper -> return "<b>Papír</b> patří do modrého kontejneru. Ze všech tříděných odpadů právě papíru vyprodukuje průměrná česká domácnost za rok hmotnostně nejvíc. Modré kontejnery na papír bývají nejsnazším způsobem, jak se ho správně zbavit. Alternativu pak poskytují sběrné suroviny, které nejsou vždy dostupné, na druhou stranu nabízejí za papír roztříděný podle druhů finanční odměnu.<br><br><b>ANO</b><br>Vhodit sem můžeme například časopisy, noviny, sešity, krabice, papírové obaly, cokoliv z lepenky, nebo knihy. Obálky s fóliovými okénky sem můžete také vhazovat, Nevadí ani papír s kancelářskými sponkami. Zpracovatelé si s nimi umí poradit. Bublinkové obálky vhazujeme pouze bez plastového vnitřku!<br><br><b>NE</b><br>Do modrého kontejneru nepatří celé svazky knih (vhazovat pouze bez vazby, ve větším počtu patří na sběrný dvůr), uhlový, mastný nebo jakkoliv znečištěný papír. Tyto materiály nelze už nadále recyklovat. To samé platí o termopapíru (účtenkách). Pozor, použité dětské pleny opravdu nepatří do kontejneru na papír, ale do popelnice!"
        }
        // Others has no description of its own and reuses its short label.
        return "Ostatní"
    }
}
