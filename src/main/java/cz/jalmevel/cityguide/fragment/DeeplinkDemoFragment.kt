/*
 * Shows a column of buttons, each opening one social profile through a deeplink class from
 * et_kutils. showData builds every button into one widget list and pushes it to the adapter in a
 * single update. Each click calls openOn with the activity captured when the list was built. The
 * host must be MainActivity, since prepareNavigation casts to it.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.deeplinks.FacebookGroupLink
import cz.jalmevel.et_kutils.deeplinks.FacebookPageLink
import cz.jalmevel.et_kutils.deeplinks.InstagramProfileLink
import cz.jalmevel.et_kutils.deeplinks.TwitterUserLink
import cz.jalmevel.et_kutils.deeplinks.YoutubeChannelLink
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class DeeplinkDemoFragment : SectionWidgetFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString needs the fragment attached to a context, which holds by onCreate.
        sectionTitle = getString(R.string.about_application)
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.apply {
            showToolbar(0, sectionTitle, true)
        }
        // hide bottom navigation
        (activity as MainActivity).handleBottomNavigation(false)
    }


    override fun showData() {
        // fragment is ready, data can be loaded
        val dynamicWidgets = MyDynamicWidgetListModel()

        // With no attached activity nothing is built or shown, since every link needs it to open.
        activity?.also { activity ->
            W.basicButtonWidget().apply {

                title = "Facebook Page"

                onClickListener = View.OnClickListener {

                    // Each link class takes its service's own identifier: numeric ids for the
                    // Facebook page and group, a channel id for YouTube, and user names for
                    // Instagram and Twitter.
                    FacebookPageLink("5550296508").openOn(activity)
                }

            }.let { dynamicWidgets.add(it) }


            W.basicButtonWidget().apply {

                title = "Facebook Group"

                onClickListener = View.OnClickListener {

                    FacebookGroupLink("520031354796965").openOn(activity)
                }

            }.let { dynamicWidgets.add(it) }

            W.basicButtonWidget().apply {

                title = "Instagram"

                onClickListener = View.OnClickListener {

                    InstagramProfileLink("instagram").openOn(activity)
                }

            }.let { dynamicWidgets.add(it) }

            W.basicButtonWidget().apply {

                title = "YouTube"

                onClickListener = View.OnClickListener {

                    YoutubeChannelLink("UCnK9PxMozTYs8ELOvgMNKFA").openOn(activity)
                }

            }.let { dynamicWidgets.add(it) }

            W.basicButtonWidget().apply {

                title = "Twitter"

                onClickListener = View.OnClickListener {

                    TwitterUserLink("nuclearblasteu").openOn(activity)
                }

            }.let { dynamicWidgets.add(it) }

            // show all dynamic widgets
            w.adapter?.updateData(dynamicWidgets)
        }
    }

}
