// Stand-in for Firebase Crashlytics (reached by name through JavaObject): keeps the collection consent
// flag and the custom keys in memory, readable through the getters; nothing is sent anywhere.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final java.util.Map<String, String> customKeys = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private volatile boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }
    public void setCrashlyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }
    public void setCustomKey(String key, String value) { customKeys.put(key, value); }
    public boolean isCrashlyticsCollectionEnabled() { return collectionEnabled; }
    public java.util.Map<String, String> getCustomKeys() { synchronized (customKeys) { return java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(customKeys)); } }
}
