/*
 * Moves a ViewPager one page back or forward. previous stops at the first page, next stops at the
 * last, and nextOrFirst wraps from the last page to the first.
 */
package cz.jalmevel.et_kutils

import androidx.viewpager.widget.ViewPager

class ViewPagerUtils {
    companion object {
        fun previous(vp: ViewPager) {
            if (vp.currentItem == 0)
                return;

            val adapter = vp.adapter

            if (adapter != null) {
                var count = adapter.count

                vp.currentItem = (vp.currentItem - 1) % count
            }
        }

        fun next(vp: ViewPager) {
            val adapter = vp.adapter

            if (adapter != null) {
                var count = adapter.count

                // With an empty adapter, count - 1 is -1, so this returns without moving.
                if (vp.currentItem >= count - 1)
                    return;

                vp.currentItem = (vp.currentItem + 1) % count
            }
        }

        fun nextOrFirst(vp: ViewPager) {
            val adapter = vp.adapter

            if (adapter != null) {
                var count = adapter.count

                // On the last page, or with zero pages, the pager goes to page 0; with three
                // pages, page 2 goes to 0.
                if (vp.currentItem >= count - 1)
                    vp.currentItem = 0
                else
                    vp.currentItem = (vp.currentItem + 1) % count

            }
        }
    }
}
