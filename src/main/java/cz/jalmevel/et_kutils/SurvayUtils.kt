/*
 * Turns survey JSON into a Survay object with Moshi and builds a MyDynamicWidgetListModel from it.
 * The model gets one widget for each supported element of the first page. The usual path is JSON
 * into getSurwayFromJson, then its result into getModelForSurvay, which accepts null and returns
 * an empty model for it.
 */
package cz.jalmevel.et_kutils

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.model.Survay
import cz.jalmevel.et_kutils.model.Type
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.CheckBoxSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.RadioButtonSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.RatingSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.TextSurvayWidget

class SurvayUtils {
    companion object {
        fun getSurwayFromJson(json: String): Survay? {
            // The Type adapter is added before KotlinJsonAdapterFactory so Moshi uses it for Type
            // fields. withUnknownFallback(null) turns an unrecognised type string into null
            // instead of failing the whole parse.
            val moshi = Moshi.Builder().add(Type::class.java, EnumJsonAdapter.create(Type::class.java).withUnknownFallback(null)).add(KotlinJsonAdapterFactory()).build()

            val jsonAdapter = moshi.adapter(Survay::class.java)

            // Returns null when the JSON is the literal null; malformed JSON, or data that does
            // not fit Survay, throws instead of returning null.
            return jsonAdapter.fromJson(json)
        }

        fun getModelForSurvay(survay: Survay?): MyDynamicWidgetListModel {

            val model = MyDynamicWidgetListModel()

            // Ids follow element positions, not the widget count. For elements [RADIO_GROUP, null,
            // unknown, TEXT], the radio widget gets 0 and the null is skipped without taking an
            // id. The text widget then gets 2.
            var id = 0;
            if (survay?.pages?.isNotEmpty() == true)
                // Only the first page is read; a null page or a null elements list adds nothing.
                survay.pages[0]?.elements?.forEach { p ->
                    if (p != null) {
                        if (p.type == Type.RADIO_GROUP) {
                            val widget =
                                RadioButtonSurvayWidget(
                                    id
                                )
                            widget.element = p
                            model.add(widget)
                        } else if (p.type == Type.CHECKBOX) {
                            val widget =
                                CheckBoxSurvayWidget(
                                    id
                                )
                            widget.element = p
                            model.add(widget)
                        } else if (p.type == Type.TEXT) {
                            val widget =
                                TextSurvayWidget(
                                    id
                                )
                            widget.element = p
                            model.add(widget)
                        } else if (p.type == Type.RATING) {
                            val widget =
                                RatingSurvayWidget(
                                    id
                                )
                            widget.element = p
                            model.add(widget)
                        }
                        // every non-null element takes an id, even one of an unsupported type
                        id++
                    }
                }

            return model
        }
    }
}
