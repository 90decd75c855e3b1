package com.solsara.app.secretalbum.helper;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the ad and analytics service, which cannot be had here: it only logs the events
 * and values it is given.
 */
public class AdLinkTracker {

    private static final String TAG = "AdLinkTracker";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + ": " + label);
    }

    public static void track(Context context, String... values) {
        Log.i(TAG, Arrays.toString(values));
    }
}
