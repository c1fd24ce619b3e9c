package cz.jalmevel.cityguide.fragment

const val BUNDLE_ITEM = "BUNDLE_ITEM"
