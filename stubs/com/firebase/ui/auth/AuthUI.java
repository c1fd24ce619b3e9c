// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI, <= 8.x): builds the sign-in intent (action
// SIGN_IN_ACTION, the chosen options as extras) that the app starts for a result; no sign-in screen exists here,
// the result comes back to the app's own onActivityResult. canHandleIntent recognises e-mail sign-in links.
package com.firebase.ui.auth;

import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String SIGN_IN_ACTION = "com.firebase.ui.auth.SIGN_IN";
    public static final String EXTRA_PROVIDERS = "providers";
    public static final String EXTRA_EMAIL_LINK = "emailLink";
    public static final String EXTRA_THEME = "theme";
    public static final String EXTRA_LOGO = "logo";
    public static final String EXTRA_SMART_LOCK = "smartLock";

    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    /** True for an intent whose data is an e-mail sign-in link (mode=signIn with an oobCode, also nested in "link"). */
    public static boolean canHandleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) return false;
        Uri link = intent.getData();
        if (!link.isHierarchical()) return false;
        String nested = link.getQueryParameter("link");
        if (nested != null) link = Uri.parse(nested);
        return link.isHierarchical() && "signIn".equals(link.getQueryParameter("mode")) && link.getQueryParameter("oobCode") != null;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public static class SignInIntentBuilder {
        private final Intent intent = new Intent(SIGN_IN_ACTION);

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            ArrayList<String> ids = new ArrayList<>();
            // Duplicate providers are kept here; FirebaseUI throws IllegalArgumentException when
            // one provider is set twice.
            for (IdpConfig p : providers) ids.add(p.getProviderId());
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            return this;
        }

        public SignInIntentBuilder setEmailLink(String link) {
            intent.putExtra(EXTRA_EMAIL_LINK, link);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra(EXTRA_LOGO, logo);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            intent.putExtra(EXTRA_SMART_LOCK, enabled);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
