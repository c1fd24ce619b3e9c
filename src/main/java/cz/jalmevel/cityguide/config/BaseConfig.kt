/*
 * Lets a subclass declare plain fields that act as remote config entries, using each field's name
 * as the key. updateSync reads every declared field by reflection and registers its current value
 * as a Firebase Remote Config default. It then fetches, and on success reassignVars writes the
 * fetched values back into the same fields. reassignVars picks a getter by field type and parses
 * some string values into EtColor, DefectCategories or Example. A field keeps its value whenever
 * the fetch fails or its type is not handled.
 */
package cz.jalmevel.cityguide.config

import android.graphics.Color
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.DevPrefs
import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class BaseConfig {

    /**
     * Registers the current field values as remote config defaults, fetches
     * the remote config and reassigns the fields from it.
     * Returns false if the fetch did not succeed.
     */
    suspend fun updateSync(): Boolean  = suspendCoroutine { continuation ->
        //Load defaults
        val defaults = HashMap<String,Any>()
        // javaClass is the runtime subclass, so only fields declared directly on it are used, not
        // inherited ones.
        for (field in javaClass.declaredFields) {
            // Names starting with $ and the serialization id are skipped so they never become
            // config keys.
            if (field.name.startsWith("$"))
                continue

            if (field.name == "serialVersionUID")
                continue

            field.isAccessible = true
            defaults[field.name] = field.get(this)
        }

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(DevPrefs.isDevOrDebug())
            .build()
        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        mFirebaseRemoteConfig.setDefaults(defaults)

        // A zero cache expiration requests a fresh fetch on every call; the continuation resumes
        // once, with true only after activation and reassignment.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener { task ->
            var result = false
            if (task.isSuccessful) {
                // Activation must come first, or the getters would still return the previously
                // active or default values.
                mFirebaseRemoteConfig.activateFetched()
                reassignVars(mFirebaseRemoteConfig)
                result = true
            } else {
                result = false
            }
            continuation.resume(result)
        }
    }

    internal fun reassignVars(cfg: FirebaseRemoteConfig) {
        for (field in javaClass.declaredFields) {
            if (field.name.startsWith("$"))
                continue

            if (field.name == "serialVersionUID")
                continue

            var o: Any? = null

            // Field types not listed here, such as int, leave o null, so the field keeps its
            // current value.
            when (field.type.name) {
                EtColor::class.java.name -> {
                    val x = cfg.getString(field.name)
                    // parseColor takes strings like "#FF0000"; an unparseable string throws
                    // IllegalArgumentException inside the completion listener.
                    o = EtColor(Color.parseColor(x))
                }
                DefectCategories::class.java.name -> {
                    val json = cfg.getString(field.name)
                    o = getListDefectsCategories(json)
                }
                Example::class.java.name -> {
                    val json = cfg.getString(field.name)
                    o = getExample(json)
                }
                "java.lang.String" -> o = cfg.getString(field.name)
                "byte[]" -> o = cfg.getByteArray(field.name)
                "long" -> o = cfg.getLong(field.name)
                "double" -> o = cfg.getDouble(field.name)
                "boolean" -> o = cfg.getBoolean(field.name)
            }

            field.isAccessible = true
            // A null o means the type had no matching branch.
            if (o != null)
                field.set(this, o)
        }
    }

    @Throws(IOException::class)
    private fun getListDefectsCategories(json: String) : DefectCategories {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val listOfMyData = Types.newParameterizedType(MutableList::class.java, DefectCategory::class.java)
        val adapter: JsonAdapter<List<DefectCategory>> = moshi.adapter(listOfMyData)
        var list = adapter.fromJson(json)
        // A JSON literal null yields an empty category list instead of failing.
        if (list == null)
            list = ArrayList()
        return DefectCategories(list)
    }

    @Throws(IOException::class)
    private fun getExample(json: String) : Example {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<Example> = moshi.adapter(Example::class.java)
        var obj = adapter.fromJson(json)
        if (obj == null)
            // A JSON literal null falls back to this fixed instance.
            obj = Example(1, "x")
        return obj
    }
}
