package com.zalnotra.ui.activity;

import com.classroomsdk.common.ToolsType;

/**
 * The concrete large-class screen.
 */
public class LargeClassRoomActivity extends LiveClassActivity {

    @Override
    public void onSelectedTools(ToolsType toolsType) {
    }

    @Override
    public void onPageViewClick(int action) {
    }
}
