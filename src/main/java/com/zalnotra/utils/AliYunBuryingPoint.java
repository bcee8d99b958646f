/*
 * Writes each event id to the info log under the tag AliYunBuryingPoint, and records it nowhere
 * else.
 */
package com.zalnotra.utils;

import android.util.Log;

/**
 * Usage events of the classroom's menus, recorded in the log.
 */
public class AliYunBuryingPoint {

    public static void BuryingPointEvent(String eventId) {
        Log.i("AliYunBuryingPoint", eventId);
    }
}
