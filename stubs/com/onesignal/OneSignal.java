// Stand-in for the OneSignal 3.x SDK (com.onesignal.OneSignal): no push server here. init gives the device a
// player id (kept, like the SDK, as GT_PLAYER_ID in the "OneSignal" preferences); tags, the subscription and
// location sharing are kept in those preferences too. The opened-handler given at init is kept:
// handleNotificationOpened hands it a notification, handleNotificationReceived hands a push to the app's
// registered NotificationExtenderService (the two ways a push reaches the app, driven by tests).
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;
        NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static final String PLAYER_ID = "GT_PLAYER_ID";
    private static final String TAGS = "ONESIGNAL_TAGS";
    private static final String SUBSCRIBED = "ONESIGNAL_USER_SUBSCRIBED";
    private static final String LOCATION_SHARED = "ONESIGNAL_LOCATION_SHARED";

    private static Context appContext;
    private static Builder settings;
    private static final List<IdsAvailableHandler> pendingIdsHandlers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized void init(Builder builder) {
        appContext = builder.context.getApplicationContext();
        settings = builder;
        if (prefs().getString(PLAYER_ID, null) == null) {
            prefs().edit().putString(PLAYER_ID, UUID.randomUUID().toString()).apply();
        }
        for (IdsAvailableHandler handler : pendingIdsHandlers) idsAvailable(handler);
        pendingIdsHandlers.clear();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(OneSignal.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static synchronized void setLocationShared(boolean enable) {
        if (appContext != null) prefs().edit().putBoolean(LOCATION_SHARED, enable).apply();
    }

    public static synchronized void setSubscription(boolean enable) {
        if (appContext != null) prefs().edit().putBoolean(SUBSCRIBED, enable).apply();
    }

    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            pendingIdsHandlers.add(handler);
            return;
        }
        String userId = prefs().getString(PLAYER_ID, null);
        // The registration id is always null in this stub, whereas the SDK passes the push token
        // once the device is registered.
        new Handler(Looper.getMainLooper()).post(() -> handler.idsAvailable(userId, null));
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        String userId = appContext == null ? null : prefs().getString(PLAYER_ID, null);
        boolean subscribed = appContext == null || prefs().getBoolean(SUBSCRIBED, true);
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId, subscribed));
    }

    private static JSONObject storedTags() {
        try {
            return new JSONObject(prefs().getString(TAGS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static synchronized void getTags(GetTagsHandler handler) {
        // The handler runs at once on the calling thread here; the SDK calls it later from a
        // background thread.
        handler.tagsAvailable(appContext == null ? null : storedTags());
    }

    /** Sets the given tags; a tag sent with an empty value is deleted. Values are kept as strings. */
    public static synchronized void sendTags(JSONObject keyValues) {
        // Calls made before init are dropped in this stub, unlike the SDK, which queues them until
        // init completes.
        if (appContext == null || keyValues == null) return;
        JSONObject tags = storedTags();
        try {
            for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String value = String.valueOf(keyValues.get(key));
                if (value.isEmpty()) tags.remove(key);
                else tags.put(key, value);
            }
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(TAGS, tags.toString()).apply();
    }

    /** A notification opened by the user: handed to the opened-handler given at init. */
    public static void handleNotificationOpened(OSNotificationPayload payload) {
        Builder current = settings;
        if (current != null && current.notificationOpenedHandler != null) {
            current.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotification(payload)));
        }
    }

    /**
     * A push received: handed to the app's NotificationExtenderService when one is registered.
     * Returns true when the notification is shown, false when the extender drops it.
     */
    public static boolean handleNotificationReceived(Context context, OSNotificationPayload payload) {
        Intent intent = new Intent(NotificationExtenderService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) return true;
        try {
            NotificationExtenderService service = (NotificationExtenderService)
                    Class.forName(services.get(0).serviceInfo.name, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            return !service.process(context.getApplicationContext(), new OSNotificationReceivedResult(payload));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
