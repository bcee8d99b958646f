/*
 * Robolectric tests of the whiteboard tools bar and its paint popup on the large-class screen.
 * setUp resets the static paint choices, opens the test room as role 2 and begins the class. tap
 * opens a tool's popup and keeps it in pop and content, and click and colors pick items in it.
 * Results are read from the shared WhiteBoradConfig and from the local user's primaryColor
 * property. Order within a test matters: each tap dismisses the previous popup, and that dismissal
 * saves and publishes the popup's colour.
 */
package com.zalnotra.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.manage.WhiteBoradConfig;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.painttools.PaintToolsResourceData;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class ToolsViewPaintTest {
    /**
     * The starting colour put into PaintToolsResourceData, and the colour the fallback checks
     * expect.
     */
    private static final int RED = Color.parseColor("#FF0000");
    /**
     * One shared instance, so its fields carry over from tap to tap and are read as the
     * whiteboard's current pen.
     */
    private final WhiteBoradConfig config = WhiteBoradConfig.getsInstance();
    private ActivityController<LargeClassRoomActivity> screen;
    private ToolsView tools;
    private PopupWindow pop;
    private View content;

    @Before
    public void setUp() {
        // Static choices outlive a test, so each test restarts from red and width position 0 for
        // both pen and font.
        PaintToolsResourceData.selectColor = RED;
        PaintToolsResourceData.saveWidthPenPos = PaintToolsResourceData.saveWidthFontPos = 0;
        screen = Classroom.open("447366666", 2);
        tools = screen.get().toolsView;
        // The class begins before any tool is tapped, because class over hides the tools bar.
        begin(true);
    }

    @After
    public void tearDown() {
        screen.destroy();
        Classroom.leave();
    }

    private static void begin(boolean b) {
        TKRoomManager room = TKRoomManager.getInstance();
        if (b) room.deliverPubMsg("ClassBegin", "ClassBegin", "__all", "{}", true, "teacher");
        else room.deliverDelMsg("ClassBegin", "ClassBegin", "__all", null, "teacher");
        Classroom.idle();
    }

    private void tap(String tool) {
        // Dismissing first keeps one popup open at a time and lets the earlier popup's dismiss
        // handling run before the next tool opens.
        if (pop != null) pop.dismiss(); // as a touch outside does
        // Cleared so that pen() shows null for a tool that sets no pen type, as font and eraser
        // do.
        config.mToolsPenType = null;
        // Tools are found by their tag string: pen, font, form or eraser.
        tools.findViewWithTag(tool).performClick();
        Classroom.idle();
        // The popup the tap has just shown; later checks read its content view.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        content = pop.getContentView();
    }

    /**
     * The item at that position must already be laid out, or findViewHolderForAdapterPosition
     * gives null and the click throws.
     */
    private void click(int list, int position) {
        ((RecyclerView) content.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Classroom.idle();
    }

    /**
     * Row 0 holds the default colours and row 2 the custom colour bar.
     */
    private ViewGroup colors(int row) {
        return (ViewGroup) ((ViewGroup) content.findViewById(R.id.tk_paint_color_view)).getChildAt(row);
    }

    private String pen() {
        return config.mToolsPenType + " " + config.mToolsWidth;
    }

    private static Object primaryColor() {
        return TKRoomManager.getInstance().getMySelf().getProperties().get("primaryColor");
    }

    /**
     * The x of the popup's window, read from its root view's window layout params.
     */
    private int windowX() {
        return ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
    }

    @Test
    public void aToolOpensThePopupBesideTheBarAndItsPicksReachTheWhiteboard() {
        // Opening the pen publishes the saved red as primaryColor.
        tap("pen");
        assertEquals(tools.getWidth() + 20, windowX()); // right of the bar
        assertEquals("#FF0000", primaryColor());
        // Type 1 is the nitePen and width position 2 is 12; default colour 1 is #FFCC00.
        click(R.id.tk_rv_paint_type, 1);
        click(R.id.tk_rv_paint_width, 2);
        colors(0).getChildAt(1).performClick();
        assertEquals("nitePen 12 " + Color.parseColor("#FFCC00"), pen() + " " + config.mToolsPenColor);
        tools.setTranslationX(500); // x past the popup's width: it opens left
        tap("eraser"); // publishes the colour saved on dismiss
        assertEquals("#FFCC00", primaryColor());
        // 500 − popup width − 20 puts the popup's right edge 20 px left of the bar's x.
        assertEquals(500 - content.getMeasuredWidth() - 20, windowX());
    }

    @Test
    public void eachToolShowsItsListsAndHidesTheOthers() {
        // Shown: type list, width text, colours, line, custom colours; text, type, width.
        String[] want = {"pen 11101 Line width fountainPen 4", "font 01110 Text size null 16",
                "form 11100 Border width hollowRectangle 2", "eraser 00000 Border width null 10"};
        // Each expected string is the tool, five digits for the views shown, the width label, then
        // pen type and width. A digit is 1 only for VISIBLE, so GONE and INVISIBLE both give 0.
        for (String w : want) {
            String tool = w.split(" ")[0], seen = tool + " ";
            tap(tool);
            for (int id : new int[]{R.id.tk_rv_paint_type, R.id.tk_tv_paint_width, R.id.tk_paint_color_view, R.id.tk_view_line_width}) {
                seen += content.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            seen += (colors(2).getVisibility() == View.VISIBLE ? 1 : 0) + " " + ((TextView) content.findViewById(R.id.tk_tv_paint_width)).getText();
            // Font and eraser leave the pen type as tap cleared it, hence "null".
            assertEquals(w, seen + " " + pen());
        }
    }

    @Test
    public void widthKeptPerToolTypeResetOnToolChangeAndClassOver() {
        tap("pen");
        // Type 2 is the line, and width position 3 gives 16.
        click(R.id.tk_rv_paint_type, 2);
        click(R.id.tk_rv_paint_width, 3);
        // Reopening the same tool keeps both its type and its width.
        tap("pen");
        assertEquals("line 16", pen());
        tap("font");
        // Position 1 is chosen for the font's width, which is saved apart from the pen's.
        click(R.id.tk_rv_paint_width, 1);
        tap("pen");
        // Changing tool resets the type to fountainPen, but the pen's saved width of 16 comes
        // back.
        assertEquals("fountainPen 16", pen());
        click(R.id.tk_rv_paint_type, 2);
        colors(0).getChildAt(1).performClick();
        // Class over hides the tools: the popup closes and its choices reset.
        begin(false);
        assertFalse(pop.isShowing());
        // Concatenated so that a null type would read "null"; the line chosen before is gone.
        assertEquals("fountainPen", "" + config.mToolsPenType);
        begin(true);
        tap("pen");
        // The yellow picked before class over is not published; the pen shows red again.
        assertEquals("#FF0000", primaryColor());
    }

    @Test
    public void fontAndShapeFallBackToTheFirstDefaultColour() {
        tap("pen");
        View hue = colors(2).getChildAt(1);
        // Only a down event, a third of the way along the custom bar at y 1, which picks a custom
        // colour for the fountain pen.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hue.getWidth() / 3f, 1, 0));
        click(R.id.tk_rv_paint_type, 2); // a line
        // A line drops the custom colour for red, which these assertions show to be the first
        // default colour.
        assertEquals(RED, config.mToolsPenColor);
        click(R.id.tk_rv_paint_type, 0); // the fountain pen gets it back
        assertNotEquals(RED, config.mToolsPenColor);
        tap("font");
        // The font also falls back to red rather than taking the pen's custom colour.
        assertEquals(RED, config.mToolsPenColor);
        colors(0).getChildAt(1).performClick();
        tap("form"); // a checked default colour is kept
        // A default colour checked under the font, #FFCC00, carries over to the form unchanged.
        assertEquals(Color.parseColor("#FFCC00"), config.mToolsPenColor);
    }
}
