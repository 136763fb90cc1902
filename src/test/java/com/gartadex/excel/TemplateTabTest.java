/*
 * Robolectric tests for MainActivity's tab at index 1, on a 360 by 740 dp screen so the grid
 * layout is fixed. A tap on a category on the left changes the templates on the right. A tap on a
 * template either starts PayActivity or copies the template asset into external cache and opens it
 * through a FileProvider content URI. The decision depends on the pay status, the status switch
 * and the stored app version, all set through ServerJudge and SPUtil. setUp starts TestServer,
 * clears FileProvider's static cache, waits for the stored app version and selects the tab.
 * tearDown resets the PayStub paid flag and the cache so that no state leaks into the next test.
 */
package com.gartadex.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.utils.ServerJudge;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.pay.PayStub;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The templates tab (MainActivity tab 1): categories, the template tap, the paywall and PayActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TemplateTabTest {
    /**
     * Shared by every test, with tab 1 already selected by setUp.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        forgetFileProviderRoots();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests rewrite this stored version, so setUp waits until it holds a non-empty value
        // first.
        TestServer.await(() -> !SPUtil.getString(a, "appversion", "appversion_key").isEmpty());
        a.selectTab(1);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        PayStub.setPaidForTest(false);
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the first test's external storage root in a static cache; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reaches the private static field by name through reflection; if the library had no field
        // with that name this would throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void categoriesSwitchTheGrid() throws Exception {
        RecyclerView left = a.findViewById(R.id.left_recy);
        RecyclerView right = a.findViewById(R.id.right_recy);
        // There are seven categories; the first starts selected and shows two templates.
        assertEquals(List.of("经典版", "人事", "通用", "工作", "项目", "市场营销", "个人"), texts(left, R.id.check));
        assertEquals(List.of("工作总结表", "工作总结计划表"), texts(right, R.id.adapter_tv));
        assertChecked(left, 0);

        click(left, 1);
        assertChecked(left, 1);
        assertEquals(List.of("人员招聘调岗离职流程图", "检出能力考核表", "员工年度考核表", "员工月度业绩考核表"),
                texts(right, R.id.adapter_tv));
        assertEquals(List.of("高级", "高级", "高级", "高级"), texts(right, R.id.adapter_tag));
        // Rows 0 and 1 share a top edge with row 1 to the right, and row 2 sits lower, so the grid
        // has two columns.
        View first = row(right, 0), second = row(right, 1), third = row(right, 2);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(third.getTop() > first.getTop());
        ImageView image = first.findViewById(R.id.adapter_img);
        // Thumbnails load asynchronously, so the test waits for a drawable.
        TestServer.await(() -> image.getDrawable() != null);

        click(left, 6);
        assertChecked(left, 6);
        assertEquals(List.of("家庭理财流水帐模板", "个人日常花费记录财务表"), texts(right, R.id.adapter_tv));
    }

    @Test
    public void paidTapCountsSavesAndOpensTheEditor() throws Exception {
        // With pay status "1", tapping the third template of category 1 must count one use, save a
        // copy and open it.
        ServerJudge.INSTANCE.setPayStstua(a, "1");
        click(a.findViewById(R.id.left_recy), 1);
        click(a.findViewById(R.id.right_recy), 2);

        assertEquals(1, SPUtil.getInt(a, "modenumber", "modenumber_key", 0));
        File saved = new File(a.getExternalCacheDir().getAbsolutePath() + "员工年度考核表.xls");
        assertTrue(saved.exists());
        byte[] asset;
        try (InputStream in = a.getAssets().open("员工年度考核表.xls")) {
            asset = in.readAllBytes();
        }
        // The saved copy must match the bundled asset byte for byte.
        assertArrayEquals(asset, Files.readAllBytes(saved.toPath()));

        // The editor intent carries an Excel MIME type and a content URI from the app's
        // FileProvider with read permission granted; querying that URI must give the saved file's
        // name and size.
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, editor.getAction());
        assertEquals("application/vnd.ms-excel", editor.getType());
        Uri uri = editor.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.gartadex.excel.fileprovider", uri.getAuthority());
        assertTrue((editor.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor c = a.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void templateTapPaywallBranches() throws Exception {
        RecyclerView right = a.findViewById(R.id.right_recy);
        // A newer app version than installed, unpaid: paywall even with the switch off.
        ServerJudge.INSTANCE.setComStatus(a, "0");
        SPUtil.save(a, "appversion", "appversion_key", "2");
        click(right, 0);
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Switch on, same version, unpaid: paywall.
        ServerJudge.INSTANCE.setComStatus(a, "1");
        SPUtil.save(a, "appversion", "appversion_key", "1");
        click(right, 0);
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A tap that ends at the paywall does not count a template use.
        assertEquals(0, SPUtil.getInt(a, "modenumber", "modenumber_key", 0));
        // Switch off, same version, unpaid: free.
        ServerJudge.INSTANCE.setComStatus(a, "0");
        click(right, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        // Paid: the editor even with the switch on and a newer version.
        ServerJudge.INSTANCE.setComStatus(a, "1");
        SPUtil.save(a, "appversion", "appversion_key", "2");
        ServerJudge.INSTANCE.setPayStstua(a, "1");
        click(right, 1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        // Two uses are counted: the free open with the switch off and this paid one.
        assertEquals(2, SPUtil.getInt(a, "modenumber", "modenumber_key", 0));
        // Each tap starts exactly one screen, so no further intent is queued.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payScreenReachedFromATemplateTap() throws Exception {
        click(a.findViewById(R.id.right_recy), 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started).setup();
        PayActivity p = pay.get();
        assertEquals("开通会员", ((TextView) p.findViewById(R.id.tv_nav_title)).getText().toString());

        // While PayStub reports unpaid, pressing pay only shows a toast, the screen stays open and
        // the status stays "0".
        p.findViewById(R.id.to_pay_click).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        assertEquals("0", ServerJudge.INSTANCE.getPayStatus(p));

        // The looper runs between the two presses so the second click gets through the click
        // debounce.
        ShadowLooper.idleMainLooper();
        PayStub.setPaidForTest(true);
        p.findViewById(R.id.to_pay_click).performClick();
        // The status is read through the main activity, so the stored value itself has changed,
        // not just the pay screen's state.
        assertEquals("1", ServerJudge.INSTANCE.getPayStatus(a));
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    private static View row(RecyclerView rv, int i) {
        ShadowLooper.idleMainLooper();
        // Uses the list's own width once it has been laid out, otherwise 1080 pixels, and keeps
        // its left and top so row positions can be compared.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth() > 0 ? rv.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void click(RecyclerView rv, int i) {
        row(rv, i).performClick();
        // Runs the looper after the tap so debounced handlers and the screens they start have
        // taken effect.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Binds every adapter position in turn, so all rows must fit within the 4000 pixel layout
     * height.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Only the selected category may have its checkbox checked and its "views" marker visible;
     * every other row must show neither.
     */
    private static void assertChecked(RecyclerView left, int checked) {
        for (int i = 0; i < left.getAdapter().getItemCount(); i++) {
            View row = row(left, i);
            assertEquals(i == checked, ((CheckBox) row.findViewById(R.id.check)).isChecked());
            assertEquals(i == checked, row.findViewById(R.id.views).getVisibility() == View.VISIBLE);
        }
    }
}
