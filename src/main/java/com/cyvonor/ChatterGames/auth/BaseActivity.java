/*
 * Common base for the AppCompat screens that gives subclasses one call for logging a Firebase
 * Analytics event with a single string parameter.
 */
package com.cyvonor.ChatterGames.auth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base of the app's AppCompat screens; reports their events to Firebase Analytics.
 */
public class BaseActivity extends AppCompatActivity {

    /** Logs the event {@code event} with the one parameter {@code key} = {@code value}. */
    protected void sendFirebaseEvent(String event, String key, String value) {
        // A new bundle is built for each event, so parameters never carry over between calls.
        Bundle params = new Bundle();
        params.putString(key, value);
        FirebaseAnalytics.getInstance(this).logEvent(event, params);
    }
}
