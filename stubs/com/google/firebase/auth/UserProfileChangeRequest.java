// Stand-in for Firebase Auth's UserProfileChangeRequest: the display name to set on the user.
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    private final String displayName;

    private UserProfileChangeRequest(Builder builder) {
        displayName = builder.displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static class Builder {
        private String displayName;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
