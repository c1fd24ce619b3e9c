package cz.jalmevel.cityguide

import android.graphics.drawable.Drawable
import cz.jalmevel.cityguide.utils.IconManager
import cz.jalmevel.cityguide.utils.IconStateType

/**
 * An icon given by its URL (`assets://<name>?tint=RRGGBB[AA]&set=<set>`), an optional tint, the icon sets to look in
 * (null = `c.iconSetList`) and its state; [drawable] resolves it through [IconManager] (no URL = the default icon).
 */
class Icon(iconUrl: String? = null, val tint: Int? = null, val setList: List<String>? = null,
           iconState: IconStateType = IconStateType.DEFAULT) {
    /**
     * A null URL is kept as an empty string, so url is never null.
     */
    val url: String = iconUrl ?: ""
    /**
     * Mutable, so the same Icon can be shown again in another state.
     */
    var state: IconStateType = iconState

    /**
     * Resolved on every read; the drawable is not cached here.
     */
    val drawable: Drawable
        get() = IconManager.icon16(this)
}
