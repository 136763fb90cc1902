/*
 * Drives the home tab of a freshly built MainActivity under Robolectric against TestServer. Each
 * test seeds bucket keys, starts the activity, taps views, and checks the intents started, the
 * toasts and the dialog state. An open is checked through the WebActivity intent, whose url must
 * be the server's editor link for the key and the user id. A failed open is checked by its toast
 * and a closed loading dialog. The helpers share one order: seed before start, start before
 * finding views, and titles before tap, so that rows are laid out.
 */
package com.gartadex.excel;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartadex.excel.activitys.*;
import com.gartadex.excel.beans.ModeBean;
import com.gartadex.excel.utils.*;
import com.gartadex.lib_base.utils.SPUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs, from MainActivity against the stub server, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private MainActivity a;
    private View home;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Granting storage up front lets PermissionUtils pass on every tap instead of asking and
        // returning false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void featuredTemplateOpensInEditorThenThePaywall() throws Exception {
        seed("public/Excel/首页精选/", "维修报价单.xls");
        start();
        // The gate reads the server's switches, so the test waits until they are stored.
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        List<String> titles = titles(rv);
        assertEquals(6, titles.size());
        // The grid title drops the extension, while the title passed to the editor keeps it.
        assertEquals("维修报价单", titles.get(2));
        tap(rv, 2);
        Intent web = opened(a, "public/Excel/首页精选/维修报价单.xls", "维修报价单.xls");
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("维修报价单.xls", title(w));
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());

        // tryout is now "1". With the server's switches (command "1", pay "0", as AppStartTest
        // checks), the gate opens PayActivity instead.
        tap(rv, 2); // the trial is used now
        started(a, PayActivity.class);
    }

    @Test
    public void createOpensTheEmptyWorkbook() throws Exception {
        start();
        home.findViewById(R.id.createClick).performClick(); // no such file: the answer holds no link
        failed(a, "打开失败，请稍候再试");
        // Seeding after the first tap shows that the file is looked up on each tap.
        seed("public/", "xlsx_empty.xlsx");
        home.findViewById(R.id.createClick).performClick();
        opened(a, "public/xlsx_empty.xlsx", "新建Excel");
    }

    @Test
    public void importUploadsTheChosenSpreadsheetAndOpensIt() throws Exception {
        start();
        Intent picker = pick();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A cancelled pick only prompts the user to choose a file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        File txt = File.createTempFile("notes", ".txt");
        shadowOf(a).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        assertEquals("请选择excel文件", ShadowToast.getTextOfLatestToast());

        File xls = File.createTempFile("report", ".xls");
        Files.write(xls.toPath(), "sheet".getBytes("UTF-8"));
        shadowOf(a).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        // Imports go to user/<id>/ under the picked file's own name, and the uploaded bytes are
        // then checked on the server.
        String key = "user/" + MathUtils.getBlueId(a) + "/" + xls.getName();
        opened(a, key, xls.getName());
        assertEquals("sheet", new String(Files.readAllBytes(TestServer.file(key).toPath()), "UTF-8"));

        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        RoboCursor names = new RoboCursor();
        names.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        names.setResults(new Object[][] {{"预算.xlsx"}});
        // For a content URI the name comes from the DISPLAY_NAME column, so the key ends in the
        // cursor's name, not in the URI's last segment "42".
        shadowOf(a.getContentResolver()).setCursor(doc, names);
        shadowOf(a.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream("book".getBytes("UTF-8")));
        // Waits for the switch fetch to finish before the pay status is set by hand.
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        ServerJudge.INSTANCE.setPayStstua(a, "1"); // the trial went on the first import
        shadowOf(a).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(doc));
        opened(a, "user/" + MathUtils.getBlueId(a) + "/预算.xlsx", "预算.xlsx");
    }

    @Test
    public void searchListsMatchesAcrossFoldersAndOpensOne() throws Exception {
        seed("public/Excel/财务/", "财务报表.xls", "p1.png");
        seed("public/Excel/预算/", "报价单.xls", "年度财务报表.xlsx", "p2.png", "p3.png");
        start();
        EditText edit = home.findViewById(R.id.editView);
        edit.setText("报价");
        home.findViewById(R.id.selClick).performClick();
        assertEquals("报价", started(a, SelResultActivity.class).getStringExtra("keyword"));
        // Blank input (a single space) sends the default keyword instead.
        edit.setText(" ");
        home.findViewById(R.id.selClick).performClick();
        Intent sel = started(a, SelResultActivity.class);
        assertEquals("财务报表", sel.getStringExtra("keyword"));

        SelResultActivity s = Robolectric.buildActivity(SelResultActivity.class, sel).setup().get();
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // Both matches contain the keyword and come from different folders; "报价单.xls" and the
        // images are left out.
        assertEquals(List.of("财务报表.xls", "年度财务报表.xlsx"), titles(rv));
        tap(rv, 1);
        // The key keeps the folder the match came from.
        opened(s, "public/Excel/预算/年度财务报表.xlsx", "年度财务报表.xlsx");
    }

    @Test
    public void categoryButtonsOpenTheirScreens() throws Exception {
        start();
        // ids and screens are parallel arrays and must keep the same length and order. The last
        // two Sel buttons reach ClockingActivity and CourseActivity again.
        int[] ids = {R.id.yusuanClick, R.id.kaoqinClick, R.id.duizhangClick, R.id.qiandaoClick, R.id.qingjiaClick,
                R.id.kechengClick, R.id.mianshiClick, R.id.caiwuClick, R.id.xiaoshouClick, R.id.gongzuoClick,
                R.id.xingzhengClick, R.id.jixiaoClick, R.id.gongzuoSelClick, R.id.kaoqinSelClick, R.id.kechengSelClick};
        Class<?>[] screens = {BudgetActivity.class, ClockingActivity.class, EntryActivity.class, SignInActivity.class,
                LeaveActivity.class, CourseActivity.class, InterviewActivity.class, FinanceActivity.class,
                MarketActivity.class, WorkActivity.class, AdministrativeActivity.class, PerforActivity.class,
                WorkPlanActivity.class, ClockingActivity.class, CourseActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            started(a, screens[i]);
        }
    }

    @Test
    public void categoryScreenListsItsFolderAndOpensATemplate() throws Exception {
        seed("public/Excel/预算/", "p1.png", "项目预算表.xls");
        start();
        home.findViewById(R.id.yusuanClick).performClick();
        BudgetActivity b = Robolectric.buildActivity(BudgetActivity.class, started(a, BudgetActivity.class)).setup().get();
        RecyclerView rv = b.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(List.of("项目预算表.xls"), titles(rv));
        tap(rv, 0);
        opened(b, "public/Excel/预算/项目预算表.xls", "项目预算表.xls");
    }

    @Test
    public void categoryScreensKeepSheetsWithoutPreviewAndReportAFailedOpen() throws Exception {
        // ids and folders pair by index: the button at ids[i] must list folders[i].
        int[] ids = {R.id.xingzhengClick, R.id.yusuanClick, R.id.kaoqinClick, R.id.kechengClick, R.id.duizhangClick,
                R.id.mianshiClick, R.id.qingjiaClick, R.id.xiaoshouClick, R.id.qiandaoClick, R.id.gongzuoSelClick,
                R.id.caiwuClick};
        String[] folders = {"行政", "预算", "考勤", "课程表", "对账单", "面试", "请假", "销售管理", "签到表", "工作计划", "财务"};
        for (String folder : folders) {
            // With two sheets and one image, a.xls gets the preview and b.xls gets none, yet both
            // tiles must show.
            seed("public/Excel/" + folder + "/", "a.xls", "b.xls", "p.png");
        }
        start();
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        // Paid status keeps the gate open for every tap in the loop, so each tap reaches the open
        // request.
        ServerJudge.INSTANCE.setPayStstua(a, "1");
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // The expected screen differs per button, so its class is taken from the started
            // intent rather than passed to started().
            Intent intent = shadowOf(a).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            RecyclerView rv = screen.findViewById(R.id.recyclerView);
            assertEquals(folders[i], List.of("a.xls", "b.xls"), titles(rv));
            // Removing b.xls from the server before the tap makes the edit-link answer carry no
            // link, which must surface as a failed open.
            assertTrue(TestServer.file("public/Excel/" + folders[i] + "/b.xls").delete());
            tap(rv, 1);
            failed(screen, "打开失败，请稍候再试");
        }
    }

    @Test
    public void moreShowsBannerAndTabPagesThatOpenTemplates() throws Exception {
        seed("public/Excel/销售管理/", "p1.png", "客户跟进表.xls");
        start();
        home.findViewById(R.id.moreClick).performClick();
        MoreActivity m = Robolectric.buildActivity(MoreActivity.class, started(a, MoreActivity.class)).setup().get();

        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) m.findViewById(R.id.xBanner)).getChildAt(0);
        pager.setCurrentItem(2, false);
        int w = pager.getWidth(); // pages lie side by side: the one at position 2 starts at 2 * w
        // Measuring and laying out again after setCurrentItem places the pages, so their left
        // edges can be compared. With w = 1000, the page at position 2 has left 2000.
        pager.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(pager.getHeight(), EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 2 * w) pager.getChildAt(i).performClick();
        }
        assertEquals("PPT制作，这个技能让你瞬间与众不同", started(m, WebViewActivity.class).getStringExtra("title"));

        m.findViewById(R.id.tabClick2).performClick(); // 销售管理
        // Runs queued and delayed UI work so that the selected page's fragment has its view and
        // list.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // getViewPagerArray index 1 is the second tab's page.
        RecyclerView rv = m.getViewPagerArray().get(1).requireView().findViewById(R.id.recyclerView);
        assertEquals(List.of("客户跟进表.xls"), titles(rv));
        tap(rv, 0);
        opened(m, "public/Excel/销售管理/客户跟进表.xls", "客户跟进表.xls");
    }

    @Test
    public void articleImageOpensTheArticleFromAssets() throws Exception {
        start();
        home.findViewById(R.id.imageView).performClick();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, started(a, WebViewActivity.class)).setup().get();
        assertEquals("原来Excel文字排版也这样漂亮！", title(w));
        // The article is loaded as data from assets, so the check reads the last
        // loadDataWithBaseURL call rather than a URL.
        assertTrue(shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("<h1>原来Excel文字排版也这样漂亮！</h1>"));
    }

    @Test
    public void gateOpensUnlessTrialUsedSwitchOnAndUnpaid() throws Exception {
        start();
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        // With the server's switches and no tryout saved, only the unused trial keeps the gate
        // open.
        assertTrue("trial unused", JudgeUtils.BackgroundUtils(a));
        // File "tryout" with key "" is where the gate reads the trial mark.
        SPUtil.save(a, "tryout", "", "1");
        ServerJudge.INSTANCE.setComStatus(a, "0");
        assertTrue("switch off", JudgeUtils.BackgroundUtils(a));
        ServerJudge.INSTANCE.setComStatus(a, "1");
        ServerJudge.INSTANCE.setPayStstua(a, "1");
        assertTrue("paid", JudgeUtils.BackgroundUtils(a));
        // None of the three passing cases may start a screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        ServerJudge.INSTANCE.setPayStstua(a, "0");
        assertFalse(JudgeUtils.BackgroundUtils(a));
        started(a, PayActivity.class);
    }

    @Test
    public void listingPairsNamesWithImagesByIndexSkippingOtherFiles() throws Exception {
        seed("public/Excel/财务/", "a.xls", "b.jpg", "c.png", "d.xlsx", "e.txt", "f.xls");
        // A sibling folder whose name begins the same way checks that the trailing slash in the
        // prefix keeps its keys out.
        seed("public/Excel/财务表/", "g.xls");
        List<String> pairs = new ArrayList<>();
        for (ModeBean item : ExcelTemplates.INSTANCE.list("财务")) {
            pairs.add(item.getTitle() + " " + Uri.parse(item.getImg()).getLastPathSegment());
        }
        // Names a.xls, d.xlsx and f.xls pair by index with images b.jpg and c.png. f.xls has no
        // image and gets "", and Uri.parse("") has a null last segment. e.txt adds to neither
        // list.
        assertEquals(List.of("a.xls b.jpg", "d.xlsx c.png", "f.xls null"), pairs);
    }

    /**
     * Each name is stored with content "x". folder must end in "/", since it is joined directly to
     * the name.
     */
    private static void seed(String folder, String... names) throws Exception {
        for (String name : names) {
            TestServer.put(folder + name, "x");
        }
    }

    /**
     * Selects the home tab and takes the first fragment's view as home, so the home fragment must
     * be first in the fragment manager.
     */
    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.selectTab(0);
        home = a.getSupportFragmentManager().getFragments().get(0).requireView();
    }

    private Intent pick() {
        home.findViewById(R.id.inPutClick).performClick();
        // The next plain started-activity record is discarded so that it cannot satisfy a later
        // started() check. The picker intent is read from the for-result record.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static Intent started(Activity from, Class<?> screen) throws Exception {
        // Launches may come from OkHttp threads after the tap, so it polls first. The intent is
        // consumed, so each expected screen is checked once.
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A failed open: the loading dialog is closed, the toast says so and no screen starts. */
    private static void failed(Activity from, String toast) throws Exception {
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(from).getNextStartedActivity());
        // Resetting the toast makes the next failed() wait for a new toast instead of matching
        // this one.
        ShadowToast.reset();
    }

    /** The WPS stand-in's editor link for key, opened in WebActivity. */
    private static Intent opened(Activity from, String key, String title) throws Exception {
        Intent web = started(from, WebActivity.class);
        // The link must carry the URL-encoded key and the blueid as _w_userid, which ties each
        // open to the exact key requested.
        assertEquals("https://wps.example/office/s/" + URLEncoder.encode(key, "UTF-8") + "?_w_userid="
                + MathUtils.getBlueId(RuntimeEnvironment.getApplication()), web.getStringExtra("url"));
        assertEquals(title, web.getStringExtra("title"));
        return web;
    }

    private static List<String> titles(RecyclerView rv) {
        // Idling the main looper runs posted adapter work. Laying out at 1080 by 4000 px gives
        // every row a holder, since findViewHolderForAdapterPosition returns null for rows not
        // laid out.
        ShadowLooper.idleMainLooper();
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.adapterTitle)).getText().toString());
        }
        return titles;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_nav_title)).getText().toString();
    }

    private static void tap(RecyclerView rv, int position) {
        // Needs a laid-out row, so titles(rv) must have run first.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
