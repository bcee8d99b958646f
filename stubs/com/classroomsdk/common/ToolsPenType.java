// Stand-in for the classroom SDK's ToolsPenType (not served by any registry): the whiteboard's pen kinds.
package com.classroomsdk.common;

public enum ToolsPenType {
    fountainPen,
    nitePen,
    line,
    arrow,
    hollowRectangle,
    solidRectangle,
    hollowEllipse,
    solidEllipse
}
