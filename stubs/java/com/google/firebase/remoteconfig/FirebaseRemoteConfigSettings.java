package com.google.firebase.remoteconfig;

/**
 * STAND-IN for Firebase Remote Config's settings (firebase-config is served by no registry here):
 * only the members MainActivity calls. It holds no settings; the stand-in fetches on every call.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
