/*
 * Robolectric tests that drive the app's tutorials tab, lesson screen, player and collect screen
 * against the local stub server, whose bucket folder setUp fills with a few lesson files. Each
 * test builds MainActivity, waits where needed for the backend switch reply to be stored in
 * preferences, and sets pay or switch states through ServerJudge before tapping. The helpers at
 * the end force a RecyclerView to measure and lay out, so that its rows exist, and then read a
 * row's text or click a row. Clicks on a row are read back as the Intent that Robolectric records,
 * and a test that needs the next screen builds that activity from the recorded Intent itself.
 */
package com.gartadex.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.excel.activitys.CollectActivity;
import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.activitys.VideoActivity;
import com.gartadex.excel.activitys.VideoDetailActivity;
import com.gartadex.excel.utils.ServerJudge;
import com.gartadex.lib_base.utils.SPUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tutorials tab (VideoFragment), the lesson screen, the player and the collect screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTabTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.put("public/Video/141/a.mp4", "AAA");
        TestServer.put("public/Video/141/b.mp4", "BBB");
        // The lesson-list test expects only a and b for lesson 141, so a key that is not an mp4
        // and a sibling folder whose name begins with 141 must both be left out of that lesson.
        TestServer.put("public/Video/141/notes.txt", "x");
        TestServer.put("public/Video/1411/c.mp4", "CCC");
    }

    @Test
    public void categoriesAndSearchFillTheLessonList() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row clicks in the category bar are made through click, which idles the main looper on
        // both sides so that posted list updates are in place before the rows are read.
        a.selectTab(2);
        click(a, R.id.item_2_rb);
        assertEquals(9, texts(a, R.id.bottom_recyclerview, R.id.item_title).size());
        click(a, R.id.item_3_rb);
        assertEquals("实战练习", texts(a, R.id.bottom_recyclerview, R.id.item_title).get(0));
        assertEquals(9, texts(a, R.id.bottom_recyclerview, R.id.item_title).size());
        click(a, R.id.item_1_rb);
        assertEquals(List.of("Excel表格入门操作", "Excel基本功能", "基础操作", "基础教程"),
                texts(a, R.id.bottom_recyclerview, R.id.item_title));

        click(a, R.id.item_2_rb);
        search(a, "函数");
        assertEquals(List.of("基础函数及统计", "文本函数", "日期与时间函数", "数字处理函数", "IF函数使用", "条件统计函数"),
                texts(a, R.id.bottom_recyclerview, R.id.item_title));
        search(a, "统计");   // narrows what is listed
        assertEquals(List.of("基础函数及统计", "条件统计函数"), texts(a, R.id.bottom_recyclerview, R.id.item_title));
        // An empty search gives back category 1's four lessons, not the category 2 list that was
        // selected just before the searches.
        search(a, "");
        assertEquals(List.of("Excel表格入门操作", "Excel基本功能", "基础操作", "基础教程"),
                texts(a, R.id.bottom_recyclerview, R.id.item_title));
    }

    @Test
    public void lessonTapFollowsTheSwitches() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub backend answers app_version "1", so a non-empty stored version shows that its
        // switch reply, with command "1" and pay status "0", has been applied before any tap.
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        a.selectTab(2);
        // With the server's default pay status "0", tapping a lesson opens the pay screen; the
        // next check shows that no second activity was started.
        assertEquals(PayActivity.class.getName(), tap(a, R.id.bottom_recyclerview, 0).getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());

        ServerJudge.INSTANCE.setPayStstua(a, "1");
        Intent lesson = tap(a, R.id.bottom_recyclerview, 1);
        assertEquals(VideoDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("142", lesson.getStringExtra("id"));
        assertEquals("2020-08-17", lesson.getStringExtra("time"));

        ServerJudge.INSTANCE.setPayStstua(a, "0");
        // With the command switch set to "0", an unpaid user goes straight to the lesson, here row
        // 3 with id 278.
        ServerJudge.INSTANCE.setComStatus(a, "0");   // switch off: no paywall
        assertEquals("278", tap(a, R.id.bottom_recyclerview, 3).getStringExtra("id"));
    }

    @Test
    public void lessonListsItsVideosPlaysRecordsAndCollects() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoDetailActivity d = openLesson(a, 0);
        assertEquals("2020-08-16", ((TextView) d.findViewById(R.id.time_tv)).getText().toString());
        // Lesson row 0 is folder 141: only its two mp4 keys are listed, shown without their
        // extension.
        assertEquals(List.of("a", "b"), texts(d, R.id.recycler_view, R.id.item_name));

        Intent play = tap(d, R.id.recycler_view, 0);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("url");
        assertTrue(url, url.startsWith("http://oss.example/") && url.contains("public/Video/141/a.mp4?"));
        // The link is fetched for real: the host maps to the stub server, which serves the bucket
        // file's bytes over plain HTTP.
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertEquals("AAA", new String(in.readAllBytes(), "UTF-8"));
        }
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // History stores file names with the newest first, and replaying a file moves it to the
        // front without a duplicate: a gives [a], then b gives [b, a], then a again gives [a, b].
        assertEquals(List.of("a.mp4"), history(d));
        tap(d, R.id.recycler_view, 1);
        assertEquals(List.of("b.mp4", "a.mp4"), history(d));
        tap(d, R.id.recycler_view, 0);
        assertEquals(List.of("a.mp4", "b.mp4"), history(d));

        d.findViewById(R.id.collect_click).performClick();
        d.findViewById(R.id.collect_click).performClick();
        // Two clicks on collect still leave lesson 141 in the stored list only once.
        assertEquals("{\"historyIdList\":[\"141\"]}", SPUtil.getString(d, "collect", "collect_key"));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowShowsAfterReturningAndPlays() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        VideoDetailActivity d = openLesson(a, 0);
        // The history row stays hidden on the first showing; it appears only after the activity is
        // taken through stop and restart once files have been played.
        assertEquals(View.GONE, a.findViewById(R.id.history_ll).getVisibility());
        String b = tap(d, R.id.recycler_view, 1).getStringExtra("url");
        tap(d, R.id.recycler_view, 0);
        c.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(a.findViewById(R.id.history_ll).isShown());
        // The row lists b and then a were played, and its names read a, b: the newest play comes
        // first.
        assertEquals(List.of("a", "b"), texts(a, R.id.top_recyclerview, R.id.item_name));
        Intent play = tap(a, R.id.top_recyclerview, 1);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(b, play.getStringExtra("url"));
    }

    @Test
    public void collectScreenListsCollectedLessonsAndOpensThem() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before anything is collected, the collect screen lists no lessons.
        assertEquals(0, texts(openCollect(a), R.id.recycler_view, R.id.item_title).size());
        openLesson(a, 0).findViewById(R.id.collect_click).performClick();
        openLesson(a, 3).findViewById(R.id.collect_click).performClick();

        CollectActivity collect = openCollect(a);
        assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.tv_nav_title)).getText().toString());
        // Collected lessons are listed in the order they were collected, 141 and then row 3's
        // lesson.
        assertEquals(List.of("Excel表格入门操作", "基础教程"), texts(collect, R.id.recycler_view, R.id.item_title));
        Intent lesson = tap(collect, R.id.recycler_view, 1);
        assertEquals(VideoDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("278", lesson.getStringExtra("id"));

        // Eleven ids are written straight to preferences, and the check reads index 10, the last
        // of them, so the screen must list more than ten entries.
        SPUtil.save(a, "collect", "collect_key", "{\"historyIdList\":[\"141\",\"142\",\"143\",\"144\","
                + "\"145\",\"146\",\"147\",\"148\",\"149\",\"150\",\"151\"]}");
        assertEquals("MATCH模糊匹配及LOOKUP函数", texts(openCollect(a), R.id.recycler_view, R.id.item_title).get(10));
    }

    /** Taps lesson pos of category 1 as a paid user and opens the lesson screen started. */
    private static VideoDetailActivity openLesson(MainActivity a, int pos) throws Exception {
        // The tap below only opens the lesson screen once the switch reply has been stored, and a
        // pay status of "1" keeps the pay screen out of the way.
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        ServerJudge.INSTANCE.setPayStstua(a, "1");
        a.selectTab(2);
        // Robolectric only records the started Intent, so the lesson screen is built from it by
        // hand.
        return Robolectric.buildActivity(VideoDetailActivity.class, tap(a, R.id.bottom_recyclerview, pos)).setup().get();
    }

    private static CollectActivity openCollect(MainActivity a) {
        a.selectTab(3);
        // On tab 3, collect_click opens the collect screen; the lesson screen has a view with the
        // same id that collects instead.
        click(a, R.id.collect_click);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        // Idling first lets posted work such as list loads finish before the click, and idling
        // after runs what the click itself posted.
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void search(Activity a, String text) {
        EditText edit = a.findViewById(R.id.sel_edit);
        edit.setText(text);
        // The search action is sent straight to the EditText, as the keyboard's search key would
        // send it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history(Activity a) {
        List<String> names = new ArrayList<>();
        String json = SPUtil.getString(a, "history", "history_key");
        // Only the "name" fields are taken from the stored JSON, in stored order; a name that
        // holds a quote would end the match early.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"name\":\"([^\"]*)\"").matcher(json);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    private static RecyclerView laidOut(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(id);
        // A fixed 1080 by 4000 size gives every row a view holder; a row that falls outside this
        // height would get null from findViewHolderForAdapterPosition, and texts or tap would then
        // throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static List<String> texts(Activity a, int list, int text) {
        RecyclerView rv = laidOut(a, list);
        List<String> out = new ArrayList<>();
        // Every adapter item is read, which depends on each one having been laid out above.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return out;
    }

    private static Intent tap(Activity a, int list, int pos) {
        laidOut(a, list).findViewHolderForAdapterPosition(pos).itemView.performClick();
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each Intent is
        // returned only once, and a tap that starts nothing fails here.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }
}
