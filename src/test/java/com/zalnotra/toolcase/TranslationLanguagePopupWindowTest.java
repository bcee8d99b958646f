package com.zalnotra.toolcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.utils.SharePreferenceUtil;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webapi.WebApiServer;

/** J24: the settings popup's entry opens the translation language popup with the web API's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class TranslationLanguagePopupWindowTest {
    private Activity activity;
    private PopupWindow popup;

    @Before
    public void setUp() throws Exception {
        WebApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        WebApiServer.stop();
    }

    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the settings popup, taps its translation entry and returns the list once it has an adapter (or after 3 s). */
    private RecyclerView open(String settingsText) throws InterruptedException {
        SettingPopupWindow.getInstance().showPopupWindow(activity, activity.getWindow().getDecorView());
        View settings = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(settingsText, ((TextView) settings.findViewById(R.id.tv_translation_language)).getText().toString());
        settings.findViewById(R.id.ll_translation_language).performClick();
        popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.translate_language_rv);
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            idle(1);
        }
        idle(2);
        return list;
    }

    /** "1" for each checked entry, "0" for the others. */
    private String checks(RecyclerView list) {
        StringBuilder checks = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            checks.append(list.getChildAt(i).findViewById(R.id.iv_language_check).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return checks.toString();
    }

    @Test
    public void listFromServerChecksAndSavesTheLanguage() throws Exception {
        WebApiServer.received("getTranslateList").clear();
        RecyclerView list = open("");
        assertEquals("en", WebApiServer.received("getTranslateList").get(0).get("lang").get(0));
        assertEquals("10000", checks(list));
        // 1920 x 1080 root: 822 x 972 at (549, 27).
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals("822x972 at 549,27", popup.getWidth() + "x" + popup.getHeight() + " at " + place.x + "," + place.y);

        list.getChildAt(3).performClick();
        idle(5);
        assertEquals("00010", checks(list));
        assertEquals("fr", SharePreferenceUtil.getString(activity, "languageCode", ""));
        popup.getContentView().findViewById(R.id.translate_language_close).performClick();

        assertEquals("00010", checks(open("French")));
        SharePreferenceUtil.putString(activity, "languageCode", "xx");
        assertEquals("00000", checks(open("French")));
    }

    @Test
    public void replyWithNonZeroResultLeavesNoAdapter() throws Exception {
        Locale.setDefault(new Locale("xx"));
        WebApiServer.received("getTranslateList").clear();
        RecyclerView list = open("");
        assertEquals("xx", WebApiServer.received("getTranslateList").get(0).get("lang").get(0));
        assertNull(list.getAdapter());
    }
}
