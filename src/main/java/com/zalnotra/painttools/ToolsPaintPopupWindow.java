/*
 * A floating panel lets the user pick whiteboard tool options: stroke style, line width or text
 * size, and color, for the pen, text, shape and eraser tools. The constructor builds the
 * PopupWindow once. Each showPopPen call rebuilds the lists for the requested tool, publishes the
 * current color, and places the panel beside the anchor view. Item clicks go through
 * clickPaintType and clickPaintWidth, which remember the chosen positions and report them to
 * ToolsPaintListener. setOnToolsListener must be called before showPopPen, because the listener is
 * invoked there without a null check.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.common.GlobalToolsType;
import com.classroomsdk.common.ToolsPenType;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.manage.RoomPubMsgToIdUtil;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.talkcloud.room.TKRoomManager;

import java.util.List;

public class ToolsPaintPopupWindow {
    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * The tool the panel was last shown for. showPopPen compares against it to detect a tool
     * change, and it picks which saved width slot is read and written.
     */
    public ToolsType toolsType = ToolsType.pen;
    private RecyclerView rvPaintType;
    private RecyclerView rvPaintWidth;
    private PaintToolsAdapter paintTypeAdapter;
    private PaintToolsAdapter paintWidthAdapter;
    private TextView tvWidthDescribe;
    private RelativeLayout frame_ll;
    private PaintColorView paintColorView;
    private View outView;
    private boolean showLeft;
    private View tkViewLineWidth;
    private ToolsPaintListener listener;
    /**
     * The style and width lists currently shown. Both are cleared at the start of
     * initViewWithType, so tools without a style list (font, eraser) leave paintTypeList null and
     * style clicks are ignored.
     */
    List<PaintTypeBean> paintTypeList;
    List<PaintTypeBean> paintWidthList;
    public ToolsPenType type = ToolsPenType.fountainPen;
    private int typeColor = -1;
    /**
     * True when the latest showPopPen call switched to a different tool than the previous one;
     * passed on to the color view.
     */
    private boolean isSwitch;     //切换工具

    /**
     * The whole view tree and popup are built here, so every view field is set before any show
     * call.
     */
    public ToolsPaintPopupWindow(Context context, boolean isPhone, boolean hasTeacherAuth, int color) {
        this.mContext = context;
        this.typeColor = color;
        initView(hasTeacherAuth);
    }

    public void setOnToolsListener(ToolsPaintListener listener) {
        this.listener = listener;
    }


    private void initView(boolean hasTeacherAuth) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_paint_pop, null, false);
        frame_ll = view.findViewById(R.id.frame_ll);
        ViewGroup.LayoutParams layoutParams = frame_ll.getLayoutParams();
        layoutParams.width = 206;
        frame_ll.setLayoutParams(layoutParams);
        rvPaintType = view.findViewById(R.id.tk_rv_paint_type);
        rvPaintType.setLayoutManager(new GridLayoutManager(mContext, 4));

        rvPaintWidth = view.findViewById(R.id.tk_rv_paint_width);
        rvPaintWidth.setLayoutManager(new GridLayoutManager(mContext, 4));

        tvWidthDescribe = view.findViewById(R.id.tk_tv_paint_width);
        paintColorView = view.findViewById(R.id.tk_paint_color_view);
        tkViewLineWidth = view.findViewById(R.id.tk_view_line_width);


        if (paintColorView != null) {
            paintColorView.setBackground(0);
        }

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // The popup is not focusable but is outside-touchable, so it does not take focus from the
        // board and a tap outside closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ScreenScale.scaleView(view, "");

        paintColorView.initCustomColor();

        // On close, the chosen color is copied into the shared PaintToolsResourceData.selectColor,
        // so the next showPopPen publishes that color.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (paintColorView != null) {
                    PaintToolsResourceData.selectColor = paintColorView.getSelectedColor();
                }
            }
        });
    }

    /**
     * Returns null when the color view is absent from the layout.
     */
    public String getSelectedColorString() {
        if (paintColorView == null)
            return null;
        return paintColorView.getSelectedColorString();
    }

    public void showPopPen(View view, int w, int x, ToolsType toolsType) {
        outView = view;
        // The saved style index is reset on a tool change, because pen and shape use different
        // style lists.
        if (this.toolsType != toolsType) {
            savePaintTypePos = 0;
        }
        isSwitch = this.toolsType != toolsType;
        this.toolsType = toolsType;
        if (null != popupWindow) {
            initViewWithType(toolsType);
            int anchorWidth = view.getWidth();
            int anchorHeight = view.getHeight();
            // Half the gap between the width w and the anchor's width. For w 60 and anchor 40, abs
            // is 10, so a right-side popup starts 40+20+10 = 70 px from the anchor's left edge.
            int abs = (w - anchorWidth) / 2;

            // The content is measured again because initViewWithType has just changed which rows
            // are visible, and that changes the popup's size.
            popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            int width = popupWindow.getContentView().getMeasuredWidth();
            int height = popupWindow.getContentView().getMeasuredHeight();

            // Sends the current color to the room as this user's "primaryColor" property, then
            // tells the listener the same color locally.
            String toID = TKRoomManager.getInstance().getMySelf().getPeerId();
            TKRoomManager.getInstance().changeUserProperty(toID, RoomPubMsgToIdUtil.getInstance().getToExauditor(), "primaryColor", PaintToolsResourceData.getSelectColorString());
            listener.selectedColor(PaintToolsResourceData.selectColor);

            // The popup opens to the right when x is smaller than the popup width, and to the left
            // otherwise. The vertical offset centers it on the anchor: for height 300 and anchor
            // height 40, yoff is -150-20 = -170. That puts the popup's center at the anchor's top
            // plus 20, which is the anchor's middle.
            if (x < width) {
                showLeft = false;
                popupWindow.showAsDropDown(view, anchorWidth + 20 + abs, -height / 2 - (anchorHeight / 2));
            } else {
                showLeft = true;
                popupWindow.showAsDropDown(view, -(width + abs) - 20, -height / 2 - (anchorHeight / 2));
            }
            if (paintColorView != null) {
                // Set on every show. isChangeColor() reads it back.
                paintColorView.isChangeColor = true;
                paintColorView.setData(frame_ll, outView, showLeft, listener);
            }
        }
    }

    /**
     * Picks the lists, labels and visible rows for the given tool; the eraser also hides the color
     * view. Adapters are created on the first call and later refilled with updateData. The saved
     * positions are then replayed through the click handlers, so the listener receives the current
     * style and width each time the panel opens.
     */
    private void initViewWithType(ToolsType type) {
        paintWidthList = null;
        paintTypeList = null;
        switch (type) {
            case pen:
                paintTypeList = PaintToolsResourceData.getPenTypeData();
                rvPaintType.setVisibility(View.VISIBLE);
                tvWidthDescribe.setVisibility(View.VISIBLE);
                tvWidthDescribe.setText(mContext.getString(R.string.tk_paint_thickness));
                paintColorView.setVisibility(View.VISIBLE);
                paintWidthList = PaintToolsResourceData.getPenWidthData();
                rvPaintWidth.setBackground(mContext.getDrawable(R.drawable.bg_ed303030_4));
                paintColorView.showOrHideCustomColor(true, isSwitch,type);
                tkViewLineWidth.setVisibility(View.GONE);
                break;
            case font:
                rvPaintType.setVisibility(View.GONE);
                tvWidthDescribe.setVisibility(View.VISIBLE);
                tvWidthDescribe.setText(mContext.getString(R.string.tk_text_size));
                paintWidthList = PaintToolsResourceData.getFontWidthData();
                paintColorView.setVisibility(View.VISIBLE);
                paintColorView.showOrHideCustomColor(false, isSwitch,type);
                rvPaintWidth.setBackground(null);
                tkViewLineWidth.setVisibility(View.VISIBLE);
                // The text and shape tools fall back to the first default color unless a default
                // color is already checked.
                changeDefaultColor();
                break;
            case form:
                paintTypeList = PaintToolsResourceData.getFormTypeData();
                rvPaintType.setVisibility(View.VISIBLE);
                tvWidthDescribe.setVisibility(View.VISIBLE);
                tvWidthDescribe.setText(mContext.getString(R.string.tk_border_thickness));
                paintColorView.setVisibility(View.VISIBLE);
                paintWidthList = PaintToolsResourceData.getFormWidthData();
                paintColorView.showOrHideCustomColor(false, isSwitch,type);
                rvPaintWidth.setBackground(mContext.getDrawable(R.drawable.bg_ed303030_4));
                tkViewLineWidth.setVisibility(View.GONE);
                changeDefaultColor();
                break;
            case eraser:
                rvPaintType.setVisibility(View.GONE);
                tvWidthDescribe.setVisibility(View.GONE);
                paintColorView.setVisibility(View.GONE);
                paintWidthList = PaintToolsResourceData.getEraserWidthData();
                rvPaintWidth.setBackground(null);
                tkViewLineWidth.setVisibility(View.GONE);
                break;
        }
        if (paintTypeList != null) {
            // The adapter and its click listener are created only once. Later calls just move the
            // selection and swap in the new list.
            if (paintTypeAdapter == null) {
                paintTypeAdapter = new PaintToolsAdapter(mContext, paintTypeList);
                rvPaintType.setAdapter(paintTypeAdapter);
                paintTypeAdapter.setCurrentPosition(savePaintTypePos);
                paintTypeAdapter.notifyDataSetChanged();
                paintTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    savePaintTypePos = position;
                    clickPaintType(position);
                });
            } else {
                paintTypeAdapter.setCurrentPosition(savePaintTypePos);
                paintTypeAdapter.updateData(paintTypeList);
            }
            // Replays the saved style so the listener learns it even without a tap.
            clickPaintType(savePaintTypePos);
        }
        if (paintWidthList != null) {
            if (paintWidthAdapter == null) {
                paintWidthAdapter = new PaintToolsAdapter(mContext, paintWidthList);
                rvPaintWidth.setAdapter(paintWidthAdapter);
                paintWidthAdapter.setCurrentPosition(getSaveWidthPos());
                paintWidthAdapter.notifyDataSetChanged();
                paintWidthAdapter.setOnItemClickListener((adapter, view, position) -> clickPaintWidth(position));
            } else {
                paintWidthAdapter.setCurrentPosition(getSaveWidthPos());
                paintWidthAdapter.updateData(paintWidthList);
            }
            // Replays the saved width. This also writes the same position back into that tool's
            // slot.
            clickPaintWidth(getSaveWidthPos());
        }
    }

    /**
     * 未选中默认颜色时，重置为第一个默认颜色并通知监听
     */
    private void changeDefaultColor() {
        // When no default swatch is checked, the first entry of defaultColorArray becomes the
        // color. The listener is notified only if one is set.
        if (!PaintToolsResourceData.isDefaultCheck()) {
            PaintToolsResourceData.selectColor = Color.parseColor(PaintToolsResourceData.defaultColorArray[0]);
            if (listener != null) {
                listener.selectedColor(PaintToolsResourceData.selectColor);
            }
        }
    }


    private int savePaintTypePos = 0;

    /**
     * Positions beyond the list are ignored. In both branches the flag passed to the color view is
     * true when the chosen style differs from the previous one. The fountain pen shows custom
     * colors. Any other style hides them and may reset the color to a default.
     */
    private void clickPaintType(int position) {
        if (paintTypeList != null && paintTypeList.size() > position) {
            //paintType 涂鸦类型
            boolean isSwitch = false;
            PaintTypeBean bean = paintTypeList.get(position);
            if (bean.toolsPaintType == ToolsPaintType.fountainPen) {
                isSwitch = this.paintType != bean.toolsPaintType;
                paintColorView.showOrHideCustomColor(true, isSwitch, ToolsType.pen);
            } else {
                isSwitch = paintType == bean.toolsPaintType;
                paintColorView.showOrHideCustomColor(false, !isSwitch, ToolsType.defaule);
                changeDefaultColor();
            }
            // Updated only after the comparisons above, so they still see the previous style.
            paintType = bean.toolsPaintType;
            listener.selectedPaintType(bean.toolsPaintType);
        }
    }

    /**
     * Stores the position in the static slot for the current tool, so each tool keeps its own
     * width across panel instances. For example, tapping position 2 with the eraser sets
     * saveWidthEraserPos to 2 and reports that item's width.
     */
    private void clickPaintWidth(int position) {
        if (paintWidthList != null && paintWidthList.size() > position) {
            switch (toolsType) {
                case pen:
                    PaintToolsResourceData.saveWidthPenPos = position;
                    break;
                case font:
                    PaintToolsResourceData.saveWidthFontPos = position;
                    break;
                case form:
                    PaintToolsResourceData.saveWidthFormPos = position;
                    break;
                case eraser:
                    PaintToolsResourceData.saveWidthEraserPos = position;
                    break;
            }
            PaintTypeBean bean = paintWidthList.get(position);
            listener.paintWidth(bean.width);
        }
    }

    /**
     * Reads the current tool's saved width slot. Any other tool type gets 0.
     */
    private int getSaveWidthPos() {
        int position = 0;

        switch (toolsType) {
            case pen:
                position = PaintToolsResourceData.saveWidthPenPos;
                break;
            case font:
                position = PaintToolsResourceData.saveWidthFontPos;
                break;
            case form:
                position = PaintToolsResourceData.saveWidthFormPos;
                break;
            case eraser:
                position = PaintToolsResourceData.saveWidthEraserPos;
                break;
        }
        return position;
    }

    /**
     * The last chosen drawing style, starting at fountainPen. clickPaintType compares against it
     * to detect a change.
     */
    ToolsPaintType paintType = ToolsPaintType.fountainPen;

    public interface ToolsPaintListener {
        void selectedColor(int color);

        void paintWidth(int width);

        void selectedPaintType(ToolsPaintType paintType);

        void setSelectedResource(int resource);
    }

    public void dismisspop() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Resets the pen type to fountainPen in both the whiteboard config and the global setting. The
     * custom color area is refreshed only while the pen tool is active.
     */
    public void setDefault() {
        WhiteBoradConfig.getsInstance().setmToolsPenType(ToolsPenType.fountainPen);
        GlobalToolsType.global_pentype = ToolsPenType.fountainPen;
        if (paintColorView != null) {
            if (toolsType == ToolsType.pen) {
                paintColorView.showOrHideCustomColor(true, isSwitch,toolsType);
            }
        }
    }

    /**
     * 重置数据为默认初值
     */
    public void cleanDate() {
        // Clears the color view's defaults and the saved style index. The per-tool width positions
        // are static and are left as they are.
        if (paintColorView != null) {
            paintColorView.cleanDefaultColor();
        }
        savePaintTypePos = 0;
    }

    /**
     * Reports false when the layout has no color view.
     */
    public boolean isChangeColor() {
        if (paintColorView != null) {
            return paintColorView.isChangeColor;
        } else {
            return false;
        }
    }
}
