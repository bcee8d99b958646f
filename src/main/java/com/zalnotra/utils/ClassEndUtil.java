/*
 * Subtracts a given time from the room's endtime property, both in seconds.
 */
package com.zalnotra.utils;

import com.talkcloud.room.TKRoomManager;

/**
 * Class end time arithmetic.
 */
public class ClassEndUtil {

    /**
     * Seconds from serviceTime to the scheduled class end (room setting "endtime", in seconds), negative after it.
     */
    public static long distanceClassEndTime(long serviceTime) {
        // For example, endtime 1000 and serviceTime 940 give 60. optLong gives 0 when endtime is
        // missing, so the result is then minus serviceTime.
        return TKRoomManager.getInstance().getRoomProperties().optLong("endtime") - serviceTime;
    }
}
