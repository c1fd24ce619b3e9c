package cz.jalmevel.cityguide

import android.util.LongSparseArray

/**
 * Long map represent filter values
 * Boolean map,Long key represent every filterItem known to filter with FilterItem state to its value
 */
class SectionFilter : LongSparseArray<Map<Long, Boolean>>()
