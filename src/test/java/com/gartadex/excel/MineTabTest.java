/*
 * Robolectric tests for MainActivity's tab at index 3 and the screens its rows start. Tests seed
 * shared preferences through SPUtil and files through TestServer.put under the current user's
 * "user/<id>/" prefix, open the tab with openMine, then click views and check the resulting
 * intents, toasts, dialogs and view state. click returns the intent of the screen a tap started,
 * and tests hand that intent to Robolectric.buildActivity to bring that screen up themselves.
 * RecyclerView rows are reached through row, which forces a measure and layout so that view
 * holders exist. setUp must run first so the server is started and the user prefix is known before
 * any seeding.
 */
package com.gartadex.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.excel.activitys.AcrobaticsActivity;
import com.gartadex.excel.activitys.CollectActivity;
import com.gartadex.excel.activitys.DocumentActivity;
import com.gartadex.excel.activitys.EditMineDataActivity;
import com.gartadex.excel.activitys.FeedBackActivity;
import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.utils.MathUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (MainActivity tab 3) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {
    /**
     * Controller of the MainActivity built by the latest openMine call, kept so a test can pause
     * and resume it later; it is null until openMine runs.
     */
    private ActivityController<MainActivity> main;
    private Application app;
    private String user;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Files put under this prefix belong to the current user, for example "user/<id>/a.xls"; a
        // path such as "user/other/c.xls" stands for another user's file.
        user = "user/" + MathUtils.getBlueId(app) + "/";
    }

    @Test
    public void profileCountsHistoryFilesAndTemplates() throws Exception {
        // The stored history holds two entries, so the profile must show "2" videos.
        SPUtil.save(app, "history", "history_key", "[{\"name\":\"1.mp4\"},{\"name\":\"2.mp4\"}]");
        SPUtil.save(app, "modenumber", "modenumber_key", 5);
        // Only a.xls and b.xlsx count as spreadsheets: notes.txt has another extension and c.xls
        // sits under another user's prefix, which gives "2" rather than 4.
        TestServer.put(user + "a.xls", "x");
        TestServer.put(user + "b.xlsx", "x");
        TestServer.put(user + "notes.txt", "x");
        TestServer.put("user/other/c.xls", "x");
        MainActivity a = openMine();
        assertEquals("2", text(a, R.id.video_number));
        assertEquals("2", text(a, R.id.excel_number));
        assertEquals("5", text(a, R.id.mode_number));
    }

    @Test
    public void editRefusesEmptyNameSavesAndProfileShowsIt() throws Exception {
        MainActivity a = openMine();
        // With no nickname saved, the name view shows its placeholder text.
        assertEquals("未设置昵称", text(a, R.id.mine_name_tv));
        EditMineDataActivity edit = Robolectric.buildActivity(EditMineDataActivity.class, click(a, R.id.edit_click)).setup().get();
        // The avatar row must start an image picker; the test answers that request itself with the
        // red PNG from redImage.
        Intent pick = click(edit, R.id.head_click);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(redImage()));
        // The picked image loads asynchronously, so the test waits on a pixel check instead of
        // asserting at once.
        TestServer.await(() -> showsRed(edit.findViewById(R.id.head_img)));

        // Saving with an empty nickname must only toast and keep the editor open; a second save
        // with both fields filled finishes it.
        click(edit, R.id.save_click);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.username_edit)).setText("小王");
        ((EditText) edit.findViewById(R.id.signature_edit)).setText("天天向上");
        click(edit, R.id.save_click);
        assertTrue(edit.isFinishing());

        // Pausing and resuming MainActivity makes the profile reread the saved name, signature and
        // avatar.
        main.pause().resume();
        assertEquals("小王", text(a, R.id.mine_name_tv));
        assertEquals("天天向上", text(a, R.id.mine_sign_tv));
        TestServer.await(() -> showsRed(a.findViewById(R.id.mine_head_img)));
    }

    @Test
    public void shortcutKeysTabsShowTheirRows() {
        MainActivity a = openMine();
        // Each expected string is "<row count> <first row's key text>", for example 13 rows on the
        // first tab.
        AcrobaticsActivity keys = Robolectric.buildActivity(AcrobaticsActivity.class, click(a, R.id.acrobatics_click)).setup().get();
        TabLayout tabs = keys.findViewById(R.id.tablayout);
        RecyclerView rv = keys.findViewById(R.id.recycler_view);
        assertEquals(8, tabs.getTabCount());
        assertEquals("13 Ctrl + PgDn", rows(rv, R.id.key_tv));
        tabs.getTabAt(1).select();
        // The second tab's key text contains non-breaking spaces, so an expectation with plain
        // spaces would not match.
        assertEquals("20 Ctrl\u00a0+\u00a0W", rows(rv, R.id.key_tv));
        tabs.getTabAt(7).select();
        assertEquals("9 Backspace", rows(rv, R.id.key_tv));
        click(keys, R.id.back_iv);
        assertTrue(keys.isFinishing());
    }

    @Test
    public void myFilesListsDownloadsAndDeletes() throws Exception {
        // Storage permissions are granted up front because a download writes into
        // App.getOutPutPath().
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.put(user + "a.xls", "aaa");
        TestServer.put(user + "b.xlsx", "bbb");
        TestServer.put(user + "c.xls", "ccc");
        TestServer.put(user + "notes.txt", "x");
        MainActivity a = openMine();
        DocumentActivity docs = Robolectric.buildActivity(DocumentActivity.class, click(a, R.id.record_click)).setup().get();
        RecyclerView rv = docs.findViewById(R.id.recyclerView);
        // Three spreadsheets are listed and notes.txt is left out; a.xls comes first.
        assertEquals("3 a.xls", rows(rv, R.id.item_name));

        // operations opens the row's action dialog, and the download action inside it copies the
        // server file's bytes ("aaa") into the output folder.
        operations(rv, 0).findViewById(R.id.download_click).performClick();
        TestServer.await(() -> ("已保存至" + App.getOutPutPath()).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("aaa", new String(Files.readAllBytes(new File(App.getOutPutPath(), "a.xls").toPath())));

        // Deleting row 1 (b.xlsx) removes the server file and drops the list from 3 rows to 2.
        operations(rv, 1).findViewById(R.id.delete_click).performClick();
        assertFalse(TestServer.file(user + "b.xlsx").exists());
        assertEquals("2 a.xls", rows(rv, R.id.item_name));

        // After that delete, row 1 is c.xls; removing its server file first makes the download
        // fail with the error toast.
        TestServer.file(user + "c.xls").delete();
        operations(rv, 1).findViewById(R.id.download_click).performClick();
        TestServer.await(() -> "下载失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myFilesEmptyStateAndReloadOnResume() throws Exception {
        MainActivity a = openMine();
        ActivityController<DocumentActivity> docs = Robolectric.buildActivity(DocumentActivity.class, click(a, R.id.record_click)).setup();
        DocumentActivity d = docs.get();
        // Idling the looper for three seconds lets delayed loading run; with no files the empty
        // layout shows and the list container is gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, d.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.refresh).getVisibility());

        TestServer.put(user + "new.xls", "x");
        // A file added after the first load appears only once the screen reloads on resume.
        docs.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, d.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.refresh).getVisibility());
        assertEquals("1 new.xls", rows(d.findViewById(R.id.recyclerView), R.id.item_name));
    }

    @Test
    public void feedbackAsksPhoneThenTextThenSubmits() {
        MainActivity a = openMine();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, click(a, R.id.feedback_click)).setup().get();
        // Validation checks the phone number first, then the content, and the screen finishes only
        // when both are filled.
        click(feedback, R.id.submit_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800138000");
        click(feedback, R.id.submit_btn);
        assertEquals("请输入您宝贵的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.content_et)).setText("好用");
        click(feedback, R.id.submit_btn);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void collectVipAndVideoRowsOpenTheirScreens() throws Exception {
        MainActivity a = openMine();
        assertEquals(CollectActivity.class.getName(), click(a, R.id.collect_click).getComponent().getClassName());
        assertEquals(PayActivity.class.getName(), click(a, R.id.vip_click).getComponent().getClassName());
        // The video row switches MainActivity to its video tab, which hides the profile views.
        click(a, R.id.video_click);
        assertTrue(((RadioButton) a.findViewById(R.id.main_video_rb)).isChecked());
        TestServer.await(() -> a.findViewById(R.id.bottom_recyclerview).isShown());
        assertFalse(a.findViewById(R.id.mine_name_tv).isShown());
    }

    @Test
    public void clearAboutEncourageAndOut() throws Exception {
        MainActivity a = openMine();
        // Seeds one file in an "img" folder of the internal cache and one in the external cache;
        // clearing must remove the whole folder and the external file.
        File cached = new File(a.getCacheDir(), "img/1.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        File external = new File(a.getExternalCacheDir(), "2.tmp");
        Files.write(external.toPath(), new byte[] {2});
        click(a, R.id.clear_click);
        assertFalse(cached.getParentFile().exists());
        assertFalse(external.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        click(a, R.id.about_us_click);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Excel模板", shadowOf(about).getTitle().toString());
        assertEquals("版本 1.0", shadowOf(about).getMessage().toString());

        // The encourage row opens a market page for this app's package.
        Intent market = click(a, R.id.encourage_click);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.gartadex.excel"), market.getData());

        click(a, R.id.out_click);
        assertTrue(a.isFinishing());
    }

    /**
     * setup() runs the activity through create, start and resume; selecting tab 3 and then idling
     * the looper lets the tab finish loading before the test reads it.
     */
    private MainActivity openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(3);
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** Clicks (ButterKnife's debounce needs the looper run); answers the screen started. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // This returns null when nothing was started, and each call takes the intent off the
        // queue, so repeated calls see newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A fixed 1080 by 4000 pixel measure and layout makes the RecyclerView bind its rows; a
     * position that is not bound within that height gives a null holder and a
     * NullPointerException.
     */
    private static View row(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row count and the first row's text. */
    private static String rows(RecyclerView rv, int id) {
        View first = row(rv, 0);
        // For example "3 a.xls" for three rows with a.xls first.
        return rv.getAdapter().getItemCount() + " " + ((TextView) first.findViewById(id)).getText();
    }

    /**
     * Taps the row's edit control and returns the newest dialog, which holds that row's download
     * and delete actions.
     */
    private static Dialog operations(RecyclerView rv, int position) {
        row(rv, position).findViewById(R.id.edit_click).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes an 8 by 8 PNG filled with red into the app's files folder and returns its file URI to
     * serve as the picked avatar.
     */
    private Uri redImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getFilesDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static boolean showsRed(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns false when no drawable is set or it is not a bitmap, so callers can poll this
        // until the image has loaded.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == Color.RED;
    }
}
