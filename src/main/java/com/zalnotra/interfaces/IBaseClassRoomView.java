/*
 * Hooks a classroom screen implements to wire up its tool bar, pages area and title bar, and the
 * click listener of the all-actions popup; each takes the object to set up.
 */
package com.zalnotra.interfaces;

import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;

/**
 * Set-up steps of a classroom screen, called from the screen's creation.
 */
public interface IBaseClassRoomView {
    void initToolsView(ToolsView toolsView);

    void initPagesView(PagesViewTemp pagesViewTemp);

    void initTitleBarView(ClassRoomTitleBarView titleBarView);

    void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener onTKAllActionItemClickListener);
}
