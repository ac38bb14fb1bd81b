// Stand-in for Firebase Remote Config's value type (com.google.firebase:firebase-config, not served): getAll's values, which the app only prints.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
}
