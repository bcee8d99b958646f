/*
 * The ordinals index the tk_w_types label array, so reordering changes the labels.
 */
package com.zalnotra.painttools;

/**
 * Paint types offered by the paint tools popup.
 */
public enum ToolsPaintType {
    fountainPen,
    nitePen,
    line,
    arrow,
    hollowRectangle,
    solidRectangle,
    hollowEllipse,
    solidEllipse
}
