package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's FirebaseMessaging (the served library needs a Google project and a push
 * server). subscribeToTopic() records the topic: in memory, and in SharedPreferences once
 * FirebaseMessagingService has kept the application context. Nothing is sent to a server.
 */
public class FirebaseMessaging {

    private static final String PREFS_NAME = "firebase_messaging";
    private static final String KEY_TOPICS = "topics";

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    static Context context;

    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Set<String> stored = new HashSet<>(preferences.getStringSet(KEY_TOPICS, new HashSet<>()));
            stored.addAll(topics);
            preferences.edit().putStringSet(KEY_TOPICS, stored).apply();
        }
    }
}
