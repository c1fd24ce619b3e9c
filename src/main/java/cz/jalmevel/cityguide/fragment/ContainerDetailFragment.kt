package cz.jalmevel.cityguide.fragment

import android.graphics.Typeface
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.widget.ContainnerWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class ContainerDetailFragment : BaseDynamicWidgetFragmentV2() {

    override fun prepareNavigation(activity: FragmentActivity) {
    }

    override fun showData() {
        val model = MyDynamicWidgetListModel()
        model.add(
            TextWidget().apply {
                text = arguments?.getString(BUNDLE_TITLE) ?: ""
                textSizePx = getDp(22f)
            }
        )

        model.add(W.separatorWidget())

        model.add(
            TextWidget().apply {
                text = getString(R.string.container_types)
                typeface = Typeface.BOLD
                paddingBottomPx = 0
            }
        )

        model.add(
            ContainnerWidget().apply {
                containerTypes = arguments?.getSerializable(BUNDLE_CONTAINER_TYPES) as ArrayList<ContainerType>
            }
        )

        w.adapter?.updateData(model)
    }


    companion object {

        const val BUNDLE_CONTAINER_TYPES = "BUNDLE_CONTAINER_TYPES"
        const val BUNDLE_TITLE = "BUNDLE_TITLE"

        fun newInstance(title: String, containerTypes: ArrayList<ContainerType>): ContainerDetailFragment {
            val fragment = ContainerDetailFragment()
            val b = Bundle()
            b.putString(BUNDLE_TITLE, title)
            b.putSerializable(BUNDLE_CONTAINER_TYPES, containerTypes)
            fragment.setArguments(b)
            return fragment
        }
    }

}
