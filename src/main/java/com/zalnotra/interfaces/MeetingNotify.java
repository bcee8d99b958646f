/*
 * RoomClient calls these from its SDK observer methods after updating RoomSession, and only when a
 * notifier is registered.
 */
package com.zalnotra.interfaces;

/**
 * Room events forwarded by RoomClient to the registered notifier.
 */
public interface MeetingNotify {
    void onClassBegin();

    void joinRoomComplete();

    void onEnterRoomFailed(int code, String msg);

    /**
     * The serial is the one given to the latest joinRoom.
     */
    void onKickOut(int type, String serial);

    void onOpenEyeProtection(boolean isProtectionOpen);

    void onCameraDidOpenError();

    void onWarning(int type);

    void onClassDismiss();

    void onLeftRoomComplete();
}
