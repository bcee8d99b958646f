// Stand-in for the classroom SDK's GlobalToolsType (not served by any registry): the whiteboard's current pen type.
package com.classroomsdk.common;

public final class GlobalToolsType {
    public static ToolsPenType global_pentype = ToolsPenType.fountainPen;

    private GlobalToolsType() {
    }
}
