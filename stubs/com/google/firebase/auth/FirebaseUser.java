// Stand-in for Firebase Auth's FirebaseUser: a signed-in account kept in memory. reload and updateProfile
// complete at once; sendEmailVerification refuses a second request within a minute, as the server's rate
// limit does (FirebaseTooManyRequestsException); getIdToken gives an unsigned JWT naming the user.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseTooManyRequestsException;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser {
    private static final long VERIFICATION_INTERVAL_MS = 60_000;

    private final String uid;
    private final String email;
    private final boolean emailVerified;
    private String displayName;
    private long lastVerificationSent = -1;

    public FirebaseUser(String uid, String email, String displayName, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.emailVerified = emailVerified;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Stand-in accounts have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * Here reload changes nothing, unlike the real call, which refreshes the account's fields from
     * the server.
     */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> sendEmailVerification() {
        long now = SystemClock.elapsedRealtime();
        if (lastVerificationSent >= 0 && now - lastVerificationSent < VERIFICATION_INTERVAL_MS) {
            return Tasks.forException(new FirebaseTooManyRequestsException("Too many verification e-mails requested."));
        }
        lastVerificationSent = now;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    /**
     * forceRefresh is ignored, and each call builds a new token stamped with the current time,
     * whereas the real call can return a cached token signed by the server.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject claims = new JSONObject()
                    .put("user_id", uid)
                    .put("email", email)
                    .put("email_verified", emailVerified)
                    .put("name", displayName)
                    .put("iat", System.currentTimeMillis() / 1000);
            return Tasks.forResult(new GetTokenResult(part("{\"alg\":\"none\"}") + "." + part(claims.toString()) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
