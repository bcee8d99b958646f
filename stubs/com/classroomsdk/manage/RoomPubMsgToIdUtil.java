// Stand-in for the classroom SDK's RoomPubMsgToIdUtil (not served by any registry): the receiver ids for room messages.
package com.classroomsdk.manage;

public class RoomPubMsgToIdUtil {
    private static volatile RoomPubMsgToIdUtil instance;

    public static RoomPubMsgToIdUtil getInstance() {
        if (instance == null) {
            synchronized (RoomPubMsgToIdUtil.class) {
                if (instance == null) {
                    instance = new RoomPubMsgToIdUtil();
                }
            }
        }
        return instance;
    }

    public String getToAll() {
        return "__all";
    }

    public String getToExauditor() {
        return "__allExceptAuditor";
    }
}
