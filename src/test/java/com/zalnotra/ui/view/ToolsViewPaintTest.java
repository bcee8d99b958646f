package com.zalnotra.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.common.ToolsPenType;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.painttools.PaintToolsResourceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ToolsView as the classroom screen holds it, hosted in a plain activity after joining the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class ToolsViewPaintTest {
    private static final int RED = Color.parseColor("#FF0000"), YELLOW = Color.parseColor("#FFCC00");
    private final WhiteBoradConfig config = WhiteBoradConfig.getsInstance();
    private final List<ToolsType> selected = new ArrayList<>();
    private ToolsView toolsView;
    private PopupWindow pop;
    private View content;

    @Before
    public void setUp() {
        PaintToolsResourceData.selectColor = RED;
        PaintToolsResourceData.saveWidthPenPos = PaintToolsResourceData.saveWidthFontPos = 0;
        PaintToolsResourceData.saveWidthFormPos = PaintToolsResourceData.saveWidthEraserPos = 0;
        config.mToolsPenType = null;
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "447366666");
        params.put("nickname", "Ann");
        params.put("userrole", 2);
        assertEquals(0, TKRoomManager.getInstance().joinRoom(params));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        toolsView = new ToolsView(activity, null);
        activity.setContentView(toolsView, new ViewGroup.LayoutParams(-2, -2));
        toolsView.setOnSelectedToolsListener(selected::add);
        idle();
    }

    @After
    public void tearDown() {
        TKRoomManager.getInstance().leaveRoom();
        idle();
    }

    @Test
    public void eachPaintToolOpensThePopupAndItsPicksReachTheWhiteboard() {
        tap("pen");
        assertTrue(pop.isShowing());
        assertEquals("#FF0000", primaryColor());
        click(R.id.tk_rv_paint_type, 1);
        click(R.id.tk_rv_paint_width, 2);
        colorRow(0).getChildAt(1).performClick();
        assertEquals(ToolsPenType.nitePen, config.mToolsPenType);
        assertEquals(12, config.mToolsWidth);
        assertEquals(YELLOW, config.mToolsPenColor);
        tap("eraser"); // the colour saved on dismiss is published on the next show
        assertEquals("#FFCC00", primaryColor());
        click(R.id.tk_rv_paint_width, 3);
        assertEquals(70, config.mToolsWidth);
        assertEquals(Arrays.asList(ToolsType.pen, ToolsType.eraser), selected);
    }

    @Test
    public void eachToolShowsItsListsAndHidesTheOthers() {
        // type list, width text, colours, line, custom colour area
        String[] tools = {"pen", "font", "form", "eraser"}, shown = {"11101", "01110", "11100", "00000"};
        int[] text = {R.string.tk_paint_thickness, R.string.tk_text_size, R.string.tk_border_thickness, 0};
        int[] firstWidth = {4, 16, 2, 10};
        ToolsPenType[] firstType = {ToolsPenType.fountainPen, null, ToolsPenType.hollowRectangle, null};
        for (int i = 0; i < tools.length; i++) {
            config.mToolsPenType = null;
            tap(tools[i]);
            ViewGroup colors = content.findViewById(R.id.tk_paint_color_view);
            String seen = "";
            for (View v : new View[]{content.findViewById(R.id.tk_rv_paint_type), content.findViewById(R.id.tk_tv_paint_width),
                    colors, content.findViewById(R.id.tk_view_line_width), colors.getChildAt(2)}) {
                seen += v.getVisibility() == View.VISIBLE ? "1" : "0";
            }
            assertEquals(tools[i], shown[i], seen);
            if (text[i] != 0) {
                assertEquals(content.getContext().getString(text[i]),
                        ((TextView) content.findViewById(R.id.tk_tv_paint_width)).getText().toString());
            }
            assertEquals(firstType[i], config.mToolsPenType);
            assertEquals(firstWidth[i], config.mToolsWidth);
        }
    }

    @Test
    public void widthIsKeptPerToolTypeResetsOnToolChangeAndHidingResets() {
        tap("pen");
        click(R.id.tk_rv_paint_type, 2);
        click(R.id.tk_rv_paint_width, 3);
        tap("pen");
        assertEquals(ToolsPenType.line, config.mToolsPenType);
        assertEquals(16, config.mToolsWidth);
        tap("font");
        click(R.id.tk_rv_paint_width, 1);
        tap("pen");
        assertEquals(ToolsPenType.fountainPen, config.mToolsPenType);
        assertEquals(16, config.mToolsWidth);
        tap("font");
        assertEquals(24, config.mToolsWidth);
        tap("pen");
        click(R.id.tk_rv_paint_type, 2);
        colorRow(0).getChildAt(1).performClick();

        toolsView.showTools(false);
        assertFalse(pop.isShowing());
        assertEquals(ToolsPenType.fountainPen, config.mToolsPenType);
        toolsView.showTools(true);
        pop = null;
        config.mToolsPenType = null;
        tap("pen");
        assertEquals(ToolsPenType.fountainPen, config.mToolsPenType);
        assertEquals("#FF0000", primaryColor());
    }

    @Test
    public void typesWithoutCustomColoursFallBackToTheFirstDefaultAndTheFountainPenGetsItBack() {
        tap("pen");
        View hue = ((ViewGroup) ((ViewGroup) content.findViewById(R.id.tk_paint_color_view)).getChildAt(2)).getChildAt(1);
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hue.getWidth() / 3f, 1, 0));
        int custom = config.mToolsPenColor;
        assertFalse(PaintToolsResourceData.isDefaultCheck());
        click(R.id.tk_rv_paint_type, 2);
        assertEquals(RED, config.mToolsPenColor);
        click(R.id.tk_rv_paint_type, 0);
        assertEquals(custom, config.mToolsPenColor);
        tap("font");
        assertEquals(RED, config.mToolsPenColor);
        assertEquals("#FF0000", primaryColor());
        colorRow(0).getChildAt(1).performClick();
        tap("form"); // a checked default colour is kept
        assertEquals(YELLOW, config.mToolsPenColor);
    }

    @Test
    public void popupOpensRightOfTheAnchorWhenXIsSmallerThanItsWidthElseLeft() {
        tap("pen");
        assertEquals(60, windowX()); // anchor 0..40, toolbar as wide: 40 + 20
        toolsView.setTranslationX(500);
        tap("pen");
        assertEquals(500 - content.getMeasuredWidth() - 20, windowX());
    }

    private void tap(String tool) {
        if (pop != null) {
            pop.dismiss(); // what a touch outside the popup does on a device
        }
        toolsView.findViewWithTag(tool).performClick();
        idle();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        content = pop.getContentView();
    }

    private void click(int list, int position) {
        ((RecyclerView) content.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private ViewGroup colorRow(int row) {
        return (ViewGroup) ((ViewGroup) content.findViewById(R.id.tk_paint_color_view)).getChildAt(row);
    }

    private Object primaryColor() {
        return TKRoomManager.getInstance().getMySelf().getProperties().get("primaryColor");
    }

    private int windowX() {
        return ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
