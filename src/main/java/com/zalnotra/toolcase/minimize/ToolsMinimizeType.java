/*
 * Lists the tools the minimize bar can hold, each with the string resource shown as its label.
 */
package com.zalnotra.toolcase.minimize;

import com.zalnotra.R;

/**
 * Tools that can be minimized to the minimize bar.
 */
public enum ToolsMinimizeType {
    answer(R.string.tk_answer);

    /** The name shown on the minimize bar. */
    public final int name;

    ToolsMinimizeType(int name) {
        this.name = name;
    }
}
