// Stand-in for Google sign-in (not the real one): what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Carries no scopes, unlike Google's default, which asks for the user id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    public final boolean email;
    public final String idTokenClientId;

    GoogleSignInOptions(boolean email, String idTokenClientId) {
        this.email = email;
        this.idTokenClientId = idTokenClientId;
    }

    public static class Builder {
        private boolean email;
        private String idTokenClientId;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            idTokenClientId = options.idTokenClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, idTokenClientId);
        }
    }
}
