/*
 * Adds previous, next and nextOrFirst as ViewPager extensions that delegate to ViewPagerUtils.
 */
@file:JvmName("ViewPagerUtilKt")

package cz.jalmevel.et_kutils

import androidx.viewpager.widget.ViewPager

fun ViewPager.previous() {
    ViewPagerUtils.previous(this)
}

fun ViewPager.next() {
    ViewPagerUtils.next(this)
}

fun ViewPager.nextOrFirst() {
    ViewPagerUtils.nextOrFirst(this)
}
