// Stand-in for the classroom SDK's RoomControler (not served by any registry): whiteboard switches read from the room properties.
package com.classroomsdk.common;

public final class RoomControler {
    private RoomControler() {
    }

    public static boolean isHiddenPageFlipButton() {
        return false;
    }

    public static boolean isAllowedFlipButton() {
        return false;
    }
}
