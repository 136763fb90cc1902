/*
 * Starts MainActivity under Robolectric against TestServer and waits for the switch fetch to store
 * its values. It then checks the stored switches, the four tab labels, and the views shown when
 * switching to tab 2 and back. It ends by drawing the decor view into a bitmap, writing it as PNG,
 * and printing every visible non-empty text found by a depth-first walk.
 */
package com.gartadex.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartadex.excel.utils.ServerJudge;
import com.gartadex.lib_base.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): MainActivity from the app's manifest with the stub server up; saves a
 * screenshot of the first screen to target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        // The server must be up before the activity is built, since the switches are fetched once
        // the activity starts.
        TestServer.start();
    }

    @Test
    public void startShowsFourTabsAndStoresTheSwitches() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The switches arrive on an OkHttp thread, so the test polls until the app version is
        // stored before reading the other two.
        TestServer.await(() -> !SPUtil.getString(activity, "appversion", "appversion_key").isEmpty());
        assertEquals("1", SPUtil.getString(activity, "command", "command_key"));
        assertEquals("0", SPUtil.getString(activity, "pay_status", "pay_status_key"));
        // The version is saved as an int and read back as the string "3".
        ServerJudge.INSTANCE.setVersion(activity, 3);
        assertEquals("3", ServerJudge.INSTANCE.getVersion(activity));

        RadioGroup tabs = activity.findViewById(R.id.main_tab_group);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabTexts.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("首页", "模板", "教程", "我的"), tabTexts);
        assertTrue(activity.findViewById(R.id.createClick).isShown());

        activity.selectTab(2);
        // Tab content may appear after a delay, so each switch is awaited.
        TestServer.await(() -> activity.findViewById(R.id.bottom_recyclerview).isShown());
        activity.selectTab(0);
        TestServer.await(() -> activity.findViewById(R.id.createClick).isShown());

        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view. The PNG needs an existing target directory, or
        // FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> shown = new ArrayList<>();
        collectTexts(root, shown);
        System.out.println("Screen shown (target/start.png): " + shown);
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
