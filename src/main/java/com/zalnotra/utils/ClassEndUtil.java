package com.zalnotra.utils;

/**
 * Class end time arithmetic.
 */
public class ClassEndUtil {

    /**
     * Seconds from serviceTime to the scheduled class end, negative after it.
     */
    public static long distanceClassEndTime(long serviceTime) {
        return 0;
    }
}
