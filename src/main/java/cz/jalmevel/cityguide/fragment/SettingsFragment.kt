/*
 * Builds the settings screen as a list of widgets chosen by the config's settings categories.
 * showData observes the preparator update URL and, on every emission, rebuilds a
 * MyDynamicWidgetListModel from scratch by walking c.settingsCategories and handing each known key
 * to an add helper, then passes the model to w.adapter. Button handlers show the loading overlay
 * via w.showLoading and start background work on GlobalScope coroutines. Debug rows are added only
 * in dev or debug builds.
 */
package cz.jalmevel.cityguide.fragment

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.config.Notifications
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.NotificationUtils
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.NetworkUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.toast

class SettingsFragment: SectionWidgetFragment() {

  override fun prepareNavigation(activity: FragmentActivity) {
    // Stored in fields rather than passed on, because the notification helpers later read
    // sectionColor.
    sectionTitle = "Nastavení"
    sectionColor = appContext.getETColor(R.color.primaryEtColor)
    (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
    (activity as? MainActivity)?.hideStatusBar(false)
    (activity as? MainActivity)?.handleBottomNavigation(true)
  }

  override fun showData() {
    val preparatorUpdateUrlLiveData = CityguidePreparatorRepository().updateContentUrlLiveData
    // The fragment is the lifecycle owner, so each new URL value (possibly null) rebuilds the
    // whole list and the version and debug rows always use the latest one.
    preparatorUpdateUrlLiveData.observe(this, Observer { updateUrl ->

        val adapterBuilder = MyDynamicWidgetListModel()
        // Rows follow the map's iteration order, and keys not listed are silently skipped. A
        // failed as? cast yields null, which addNotificationsNew treats as "add nothing" while
        // addNotifications passes it on.
        c.settingsCategories.map.forEach { (key, value) ->
          when (key) {
            "aplikace" -> addApplication(adapterBuilder)
            "notifikace_new" -> addNotificationsNew(adapterBuilder, w.adapter, value as? Notifications)
            "notifikace" -> addNotifications(adapterBuilder, value as? Map<String, String>)
            "notifikace_pisek" -> addNotificationsPisek(adapterBuilder, value as? Map<String, String>)
            "verze" -> addVersion(adapterBuilder, updateUrl)
            "debug" -> addDebugButton(adapterBuilder, updateUrl)
            "cleandb" -> addCleanDbButton(adapterBuilder)
          }
        }

        // If the adapter is null, the built model is dropped and nothing is shown.
        w.adapter?.updateData(adapterBuilder)
      })
  }

  private fun addApplication(adapterBuilder: MyDynamicWidgetListModel) {
    adapterBuilder.add(W.baseTextWidget("Aplikace").also { it.textSizePx = 18f.dp })

    adapterBuilder.add(
        W.roundedButton("Aktualizovat", View.OnClickListener {

          // The click can arrive after the fragment has detached, and this check is what keeps the
          // activity!! below from throwing.
          if (activity == null){
            return@OnClickListener
          }

          if (!NetworkUtils.isOnline()) {
            appContext.toast(getString(R.string.no_internet_update))
            return@OnClickListener
          }

          w.showLoading()

          // The loading overlay shown above is cleared only in this error callback, so the
          // response callback deliberately does nothing.
          CityguidePreparatorRepository()
              .import(activity!!, { errorCode, errorMsg ->
                GlobalScope.launch(Dispatchers.Main) {
                  hideLoading()
                  // Success means both no code and a blank message, for example null and "". Any
                  // other result just hides the overlay without a message here.
                  if (errorCode == null && errorMsg.isNullOrBlank()){
                    appContext.toast("Data v aplikaci jsou nyní aktuální.")
                    (activity as? MainActivity)?.requestLocationPermissionForGeofencing()
                  }
                }
              }, { cgResponse ->
                // odpoved se zde nezpracovava
              })
        })
    )

    // Adds 10 dp of spacing after the update button.
    adapterBuilder.add(SpaceWidget().also { it.heightPx = 10.dp })
  }

  private fun addNotifications(adapterBuilder: MyDynamicWidgetListModel, settingsData: Map<String, String>?) {
    if (activity == null){
      return
    }

    // A null settingsData is handed through unchanged, unlike in addNotificationsNew.
    NotificationUtils.addNotifications(adapterBuilder, settingsData, activity!!, sectionColor)
  }
  
  private fun addNotificationsPisek(adapterBuilder: MyDynamicWidgetListModel, settingsData: Map<String, String>?) {
    // custom for Pisek
  }

  private fun addNotificationsNew(adapterBuilder: MyDynamicWidgetListModel, adapter: MyDynamicWidgetRecyclerAdapter?, settingsData: Notifications?) {
    // Also returns when the category value was not a Notifications instance.
    if (activity == null || settingsData == null ){
      return
    }

    NotificationUtils.addNotificationsNew(adapterBuilder, adapter, settingsData, activity!!, sectionColor)
  }

  private fun addVersion(adapterBuilder: MyDynamicWidgetListModel, updateUrl: String?) {
    // No version row is added until the observed URL is non-null.
    updateUrl ?: return

    val versionWidget = W.versionWidget(updateUrl)
    versionWidget.onClickListener = SettingsFragmentAddVersionInlinedApplyLambda1(this, updateUrl)
    adapterBuilder.add(versionWidget)
  }

  private fun addCleanDbButton(adapterBuilder: MyDynamicWidgetListModel) {
    adapterBuilder.add(
        W.roundedButton("Vymazat DB", View.OnClickListener {
          appContext.toast("Databáze bude vymazána.")
          w.showLoading()

          // Clearing the tables runs on the Default dispatcher so that it stays off the main
          // thread.
          GlobalScope.launch(Dispatchers.Default) {
            App.database.clearAllTables()
            hideLoading()
          }

        })
    )
  }

  private fun addDebugButton(adapterBuilder: MyDynamicWidgetListModel, updateUrl: String?) {

    // jen v DEBUG a DEV buildu
    if (!DevPrefs.isDevOrDebug()) {
      return
    }

    adapterBuilder.add(W.baseTextWidget("Debug").also { it.textSizePx = 18f.dp })

    // clearApplicationUserData exists only from API 19, and calling it wipes the app's data and
    // ends its process.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      adapterBuilder.add(W.roundedButton("Vymazat data aplikace", View.OnClickListener {
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.clearApplicationUserData()
      }))
    }
    // The import button is shown only when debug import URLs are configured and the fragment is
    // still attached.
    if (!c.importDebugUrls.isEmpty() && activity != null) {
      adapterBuilder.add(
          W.roundedButton("Importovat XML", SettingsFragmentAddDebugButtonClosure3(this))
      )
    }

    // The captured updateUrl is the value from the emission that built this list.
    adapterBuilder.add(
        W.roundedButton("Aktualizovat z testu", SettingsFragmentAddDebugButtonClosure4(this, updateUrl))
    )
    adapterBuilder.add(
        W.roundedButton("Prohlédnout ikony", View.OnClickListener {
          navigator?.navigateToDebugIcon()
        })
    )
    adapterBuilder.add(
        W.roundedButton("Zobrazit intro", View.OnClickListener {
          navigator?.navigateToTutorial()
        })
    )

    adapterBuilder.add(
        W.roundedButton("Debug logger", View.OnClickListener {
          navigator?.navigateToLogger()
        })
    )
  }

  /**
   * requireActivity throws when the fragment is detached. The dialog's field starts with
   * c.preparatorUrl, and the OK handler receives both the builder and the input to read the edited
   * text.
   */
  fun showEditDialog() {
    val builder = AlertDialog.Builder(requireActivity())
    builder.setTitle("Nový zdroj")
    builder.setMessage("Zadejte URL ke zdroji")

    val input = EditText(requireActivity())
    val lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT)
    input.layoutParams = lp
    input.setText(c.preparatorUrl)
    builder.setView(input)

    builder.setPositiveButton("OK", SettingsFragmentShowEditDialogClosure1x1(builder, input))
    builder.setNegativeButton("Zrušit", SettingsFragmentShowEditDialogClosure1x2)

    builder.show()
  }
}
