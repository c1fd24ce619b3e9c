/*
 * Predicate keeping attributes whose type is non-null and equal to AttributeType.TAG's value;
 * other types are dropped.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.preparator.Attribute

internal object ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x5 : ((Attribute) -> Boolean) {

    override fun invoke(it: Attribute): Boolean {
        return it.type != null && it.type == AttributeType.TAG.value
    }
}
