// Stand-in for the room SDK's RoomConfig (not served by any registry): a room line by name.
package com.talkcloud.room.entity;

public class RoomConfig {
    public static class CourseAddress {
        private final String name;

        public CourseAddress(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
