// Stand-in for the classroom SDK's ToolsType (not served by any registry): the whiteboard's tool kinds.
package com.classroomsdk.common;

public enum ToolsType {
    defaule,
    pen,
    font,
    form,
    eraser
}
