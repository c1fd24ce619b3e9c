// Stand-in for FirebaseUI Auth's IdpResponse: the result of the sign-in flow carried in the result intent
// (toIntent / fromResultIntent, as the library does); from(exception) makes a failed one.
package com.firebase.ui.auth;

import android.content.Intent;
import java.io.Serializable;

public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    public static IdpResponse from(Exception e) {
        return new IdpResponse(e instanceof FirebaseUiException ? (FirebaseUiException) e : new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
