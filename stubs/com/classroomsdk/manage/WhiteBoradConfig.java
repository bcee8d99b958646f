// Stand-in for the classroom SDK's WhiteBoradConfig (not served by any registry): the whiteboard's settings.
package com.classroomsdk.manage;

import com.classroomsdk.common.ToolsPenType;

public class WhiteBoradConfig {
    private static volatile WhiteBoradConfig sInstance;
    public ToolsPenType mToolsPenType = ToolsPenType.fountainPen;
    public int mToolsPenColor;
    public int mToolsWidth;

    public static WhiteBoradConfig getsInstance() {
        if (sInstance == null) {
            synchronized (WhiteBoradConfig.class) {
                if (sInstance == null) {
                    sInstance = new WhiteBoradConfig();
                }
            }
        }
        return sInstance;
    }

    public void setmToolsPenType(ToolsPenType toolsPenType) {
        mToolsPenType = toolsPenType;
    }

    public void setmToolsPenColor(int color) {
        mToolsPenColor = color;
    }

    public void setmToolsWidth(int width) {
        mToolsWidth = width;
    }
}
