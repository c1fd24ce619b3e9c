// Stand-in for OneSignal 3.x OSSubscriptionState: the device's player id and subscription setting.
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final boolean userSubscriptionSetting;

    OSSubscriptionState(String userId, boolean userSubscriptionSetting) {
        this.userId = userId;
        this.userSubscriptionSetting = userSubscriptionSetting;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }
}
