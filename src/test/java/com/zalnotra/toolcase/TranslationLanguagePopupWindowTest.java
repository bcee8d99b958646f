/*
 * Robolectric tests of the translation language list on a 1920x1080 mdpi screen, with the
 * WebApiServer running and the classroom opened with role 2. open goes through the settings popup
 * to the language popup and waits for the list's adapter, whose data comes from a server reply off
 * the main thread. checks turns the rows' tick icons into a digit string. The tests check the
 * first tick, the popup's size and position, that a pick is saved under languageCode and ticked
 * again on reopening, and that an unknown code ticks nothing.
 */
package com.zalnotra.toolcase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.Classroom;
import com.zalnotra.R;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.utils.SharePreferenceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import webapi.WebApiServer;

/** The translation language list, opened from the title bar's settings, against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class TranslationLanguagePopupWindowTest {
    private ActivityController<LargeClassRoomActivity> c;
    private LargeClassRoomActivity a;
    private PopupWindow popup;

    @Before
    public void setUp() throws Exception {
        WebApiServer.start();
        a = (c = Classroom.open("447366666", 2)).get();
    }

    @After
    public void tearDown() {
        c.destroy();
        Classroom.leave();
        WebApiServer.stop();
    }

    /**
     * Sleeps on the test thread and advances the looper clock by the same 20 ms each round,
     * because the list data arrives from a real reply on another thread that virtual time alone
     * would not wait for.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Settings (showing the saved name), its translation entry: the list once it has an adapter, or after 3 s. */
    private RecyclerView open(String name) throws InterruptedException {
        // Unchecking first makes the click always check the box, so the settings popup opens
        // whatever state an earlier open left.
        a.titleBarView.cb_setting.setChecked(false);
        a.titleBarView.cb_setting.performClick();
        View s = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(name, ((TextView) s.findViewById(R.id.tv_translation_language)).getText().toString());
        s.findViewById(R.id.ll_translation_language).performClick();
        // The language list is a second popup, so the latest popup is now that one rather than
        // settings.
        popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.translate_language_rv);
        // Polls at most 150 rounds of 20 ms, about 3 s; then two more rounds let the rows lay out
        // before they are read.
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) idle(1);
        idle(2);
        return list;
    }

    /**
     * One digit per laid-out row, 1 when its tick is visible: "10000" means five rows with only
     * the first ticked.
     */
    private static String checks(RecyclerView list) {
        String checks = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            checks += list.getChildAt(i).findViewById(R.id.iv_language_check).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return checks;
    }

    @Test
    public void serversListChecksAndKeepsThePick() throws Exception {
        RecyclerView list = open("");
        assertEquals("10000", checks(list));
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // Popup width x height, then the window's x,y from its layout params, as laid out on the
        // configured screen.
        assertEquals("822x972 549,27", popup.getWidth() + "x" + popup.getHeight() + " " + at.x + "," + at.y);

        // Tapping the fourth row moves the tick there and saves its code.
        list.getChildAt(3).performClick();
        idle(5);
        assertEquals("00010", checks(list));
        assertEquals("fr", SharePreferenceUtil.getString(a, "languageCode", ""));
        popup.getContentView().findViewById(R.id.translate_language_close).performClick();

        assertEquals("00010", checks(open("French")));
        // A saved code matching no row leaves every row unticked, while settings still shows the
        // earlier name.
        SharePreferenceUtil.putString(a, "languageCode", "xx");
        assertEquals("00000", checks(open("French")));
    }

    @Test
    @Config(qualifiers = "+xx")
    public void replyWithNonZeroResultLeavesNoAdapter() throws Exception {
        // With the "+xx" locale qualifier, the test name states the reply has a non-zero result;
        // the list then never gets an adapter and open returns after its polling limit.
        assertNull(open("").getAdapter());
    }
}
