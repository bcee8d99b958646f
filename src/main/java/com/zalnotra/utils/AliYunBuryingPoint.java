package com.zalnotra.utils;

/**
 * Usage events of the classroom's menus.
 */
public class AliYunBuryingPoint {

    public static void BuryingPointEvent(String eventId) {
    }
}
