/*
 * Fills the profile tab each time it resumes: name, signature and avatar come from the "userinfo"
 * preferences, with fallback text or a default image. Three counters come from the saved play
 * history, the user's spreadsheet keys in the bucket and a saved integer. Taps on the menu rows
 * all go through one click handler. It opens screens, switches the main tab, clears the caches,
 * shows the version, opens the store page or closes the task.
 */
package com.gartadex.excel.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartadex.excel.App;
import com.gartadex.excel.MainActivity;
import com.gartadex.excel.R;
import com.gartadex.excel.activitys.AcrobaticsActivity;
import com.gartadex.excel.activitys.CollectActivity;
import com.gartadex.excel.activitys.DocumentActivity;
import com.gartadex.excel.activitys.EditMineDataActivity;
import com.gartadex.excel.activitys.FeedBackActivity;
import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.beans.PlayDetailBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.MathUtils;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The "mine" tab: the saved profile, three counters and the menu rows.
 */
public class MineFragment extends BaseFragment {

    /**
     * Bound views. onResume writes into all of them except vipClick, which serves only as a click
     * target.
     */
    @BindView(R.id.mine_head_img)
    ImageView mineHeadImg;
    @BindView(R.id.mine_name_tv)
    TextView mineNameTv;
    @BindView(R.id.mine_sign_tv)
    TextView mineSignTv;
    @BindView(R.id.video_number)
    TextView videoNumber;
    @BindView(R.id.excel_number)
    TextView excelNumber;
    @BindView(R.id.mode_number)
    TextView modeNumber;
    @BindView(R.id.vip_click)
    LinearLayout vipClick;

    @Override
    public int getLayoutId() {
        return R.layout.frg_mine_layout;
    }

    /**
     * No Api object is made for this screen; what it shows is read from preferences or through
     * App.getOssClouds().
     */
    @Override
    public Api onApiCreate() {
        return null;
    }

    /**
     * Everything is re-read on resume, so edits, plays and uploads made elsewhere show up on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // SPUtil.getString answers "" for a missing key, so isEmpty covers both never set and
        // cleared, and the fallback text is shown.
        String name = SPUtil.getString(mContext, "userinfo", "name");
        mineNameTv.setText(TextUtils.isEmpty(name) ? "未设置昵称" : name);
        String signature = SPUtil.getString(mContext, "userinfo", "signature");
        mineSignTv.setText(TextUtils.isEmpty(signature) ? "这个人很懒，什么都没留下" : signature);
        String head = SPUtil.getString(mContext, "userinfo", "head");
        if (TextUtils.isEmpty(head)) {
            mineHeadImg.setImageResource(R.drawable.ic_head);
        } else {
            // The saved head is a URI string, parsed here and handed to Glide, which loads it
            // asynchronously into the image view.
            Glide.with(mContext).load(Uri.parse(head)).into(mineHeadImg);
        }

        int videoCount = 0;
        // The history is a JSON array of MaterialsBean and only its length matters, so three saved
        // plays show "3".
        String history = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(history)) {
            ArrayList<PlayDetailBean.MaterialsBean> list = new Gson().fromJson(history, new TypeToken<ArrayList<PlayDetailBean.MaterialsBean>>() {
            }.getType());
            videoCount = list.size();
        }
        videoNumber.setText(String.valueOf(videoCount));

        // Counted as DocumentActivity lists the user's files.
        int excelCount = 0;
        // obtainList runs synchronously and returns an empty list when the bucket can't be
        // reached, so the count shows 0. Matching ".xls" also counts ".xlsx" keys:
        // "user/<id>/a.xlsx" contains ".xls" and adds one.
        for (String key : App.getOssClouds().obtainList("user/" + MathUtils.getBlueId(mContext))) {
            if (key.contains(".xls")) {
                excelCount++;
            }
        }
        excelNumber.setText(String.valueOf(excelCount));
        // The mode count defaults to 0 when nothing has been saved under that key.
        modeNumber.setText(String.valueOf(SPUtil.getInt(mContext, "modenumber", "modenumber_key", 0)));
    }

    @OnClick({R.id.vip_click, R.id.video_click, R.id.collect_click, R.id.acrobatics_click, R.id.edit_click, R.id.out_click,
            R.id.record_click, R.id.clear_click, R.id.about_us_click, R.id.feedback_click, R.id.encourage_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_click:
                PayActivity.startActivity(mContext);
                break;
            case R.id.video_click:
                // Tab 2 is the video tutorials.
                ((MainActivity) getActivity()).selectTab(2);
                break;
            case R.id.collect_click:
                CollectActivity.startActivity(mContext);
                break;
            case R.id.acrobatics_click:
                AcrobaticsActivity.startActivity(mContext);
                break;
            case R.id.edit_click:
                EditMineDataActivity.startActivity(mContext);
                break;
            case R.id.record_click:
                DocumentActivity.Companion.startActivity(mContext);
                break;
            case R.id.feedback_click:
                FeedBackActivity.Companion.startActivity(mContext);
                break;
            case R.id.clear_click:
                // Both cache directories are emptied but kept, and the toast shows whether or not
                // each delete succeeded.
                deleteContents(mContext.getCacheDir());
                deleteContents(mContext.getExternalCacheDir());
                ToastUtil.showShort(mContext, "清除成功");
                break;
            case R.id.about_us_click:
                // Stays "" if the lookup throws, so the dialog then shows the version label with
                // no number.
                String versionName = "";
                try {
                    versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // our own package is always installed
                }
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.app_name)
                        .setMessage("版本 " + versionName)
                        .setPositiveButton("确定", null)
                        .show();
                break;
            case R.id.encourage_click:
                try {
                    // The market: scheme with the package name opens this app's store page. With
                    // no app to handle it, startActivity throws ActivityNotFoundException, which
                    // is turned into a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort(mContext, "未找到应用市场");
                }
                break;
            case R.id.out_click:
                // Finishes this activity and every activity below it in the task that shares its
                // affinity.
                requireActivity().finishAffinity();
                break;
        }
    }

    /**
     * Deletes everything inside dir, keeping dir itself. getExternalCacheDir() is null when there
     * is no external storage.
     */
    private void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a non-empty directory; once
                // emptied here, the subdirectory can be removed by the next line.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
