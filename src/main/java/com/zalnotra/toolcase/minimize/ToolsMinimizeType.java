package com.zalnotra.toolcase.minimize;

/**
 * Tools that can be minimized to the minimize bar.
 */
public enum ToolsMinimizeType {
    answer
}
