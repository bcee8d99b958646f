/*
 * Plain mutable holder; width is 0 for type entries, and PaintToolsAdapter shows the icon resource
 * for both kinds.
 */
package com.zalnotra.painttools;

/**
 * One entry of a paint tools list: a paint type with its icon, or a width (toolsPaintType null).
 */
public class PaintTypeBean {
    public ToolsPaintType toolsPaintType;
    public int width;
    public int resource;

    public PaintTypeBean(ToolsPaintType toolsPaintType, int width, int resource) {
        this.toolsPaintType = toolsPaintType;
        this.width = width;
        this.resource = resource;
    }
}
