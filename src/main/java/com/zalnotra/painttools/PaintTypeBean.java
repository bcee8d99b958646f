package com.zalnotra.painttools;

/**
 * One entry of a paint tools list: a paint type or a width, with its icon.
 */
public class PaintTypeBean {
    public ToolsPaintType toolsPaintType;
    public int width;
    public int resource;
}
