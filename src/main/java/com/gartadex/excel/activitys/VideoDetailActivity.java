/*
 * Lists the .mp4 files stored under one lesson's folder and plays the tapped one in VideoActivity.
 * onBaseCreate reads the lesson id and builds the list and its click handler in initView. initData
 * then fills the shared materialsBeans with a name and a playable link for each file. A tap first
 * moves that file to the front of the watch history and then starts playback, and the collect
 * control adds the lesson id to the collected list once.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartadex.excel.App;
import com.gartadex.excel.R;
import com.gartadex.excel.beans.HistoryRecordBean;
import com.gartadex.excel.beans.PlayDetailBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.RecyUtils;
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter;
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;

import java.util.ArrayList;

/**
 * A lesson's materials: the .mp4 files under "public/Video/<id>/". A tap plays one and records it
 * in the watch history; the collect control saves the lesson id for CollectActivity. There is no
 * binding class, so views are found by id.
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * Set from the intent before initView and initData run; it names the storage folder and is the
     * key that collect saves.
     */
    private String id;
    /**
     * Filled by initData and read by both the adapter and the click handler, whose positions index
     * into it.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> materialsBeans = new ArrayList<>();

    public static void startActivity(Context ctx, String id, String time) {
        Intent intent = new Intent(ctx, VideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("time", time);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_detail_layout;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        setBackTitle("视频详情");
        ((TextView) findViewById(R.id.time_tv)).setText(getIntent().getStringExtra("time"));
        findViewById(R.id.collect_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        // initView must come first, so the adapter is built over materialsBeans before initData
        // fills it.
        initView();
        initData();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerAdapter<PlayDetailBean.MaterialsBean> adapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(materialsBeans) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_video_top;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean model, int position) {
                ImageView view = holder.findViewById(R.id.item_img);
                // Every row shows the same placeholder picture.
                Glide.with(mContext).load(R.drawable.placeholder_1).into(view);
                // Every ".mp4" is removed from the name, so "a.mp4" shows as "a".
                holder.setText(R.id.item_name, model.getName().replace(".mp4", ""));
            }
        };
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayDetailBean.MaterialsBean bean = materialsBeans.get(position);
                // The history is written before playback is launched.
                saveHistory(bean);
                VideoActivity.startActivity(mContext, bean.getUrl());
            }
        });
    }

    /**
     * Runs before the adapter is attached to a laid-out list, so no notify is needed.
     */
    private void initData() {
        for (String key : App.getOssClouds().obtainList("public/Video/" + id + "/")) {
            // Keys that are not .mp4 files, such as other files in the folder, are skipped.
            if (key.endsWith(".mp4")) {
                // The last path segment is the file name: "public/Video/7/a.mp4" gives "a.mp4".
                String[] split = key.split("/");
                PlayDetailBean.MaterialsBean bean = new PlayDetailBean.MaterialsBean();
                bean.setName(split[split.length - 1]);
                // Each file gets its own link from obtainTemporary(key), and VideoActivity plays
                // that link.
                bean.setUrl(App.getOssClouds().obtainTemporary(key));
                materialsBeans.add(bean);
            }
        }
    }

    /**
     * Puts the bean first in the "history" JSON list; an entry of the same file (its link without
     * the signature, which changes) is moved, not doubled.
     */
    private void saveHistory(PlayDetailBean.MaterialsBean bean) {
        String s = SPUtil.getString(mContext, "history", "history_key");
        ArrayList<PlayDetailBean.MaterialsBean> list = new ArrayList<>();
        // A missing or empty history starts a new list.
        if (!TextUtils.isEmpty(s)) {
            list = new Gson().fromJson(s, new TypeToken<ArrayList<PlayDetailBean.MaterialsBean>>() {
            }.getType());
        }
        // Walking backwards keeps the indexes valid while removing. Only the part before "?" is
        // compared, so "a.mp4?s=1" matches "a.mp4?s=2" and the older entry is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (bean.getUrl().split("\\?")[0].equals(list.get(i).getUrl().split("\\?")[0])) {
                list.remove(i);
            }
        }
        // The newest entry goes first, so the history reads from the most recent tap.
        list.add(0, bean);
        SPUtil.save(mContext, "history", "history_key", new Gson().toJson(list));
    }

    private void collect() {
        String s = SPUtil.getString(mContext, "collect", "collect_key");
        // An empty store starts a fresh record whose id list is empty.
        HistoryRecordBean recordBean = TextUtils.isEmpty(s) ? new HistoryRecordBean() : new Gson().fromJson(s, HistoryRecordBean.class);
        // A lesson that is already collected only shows a toast, and nothing is saved again.
        if (recordBean.getHistoryIdList().contains(id)) {
            ToastUtil.showShort(mContext, "已收藏");
            return;
        }
        recordBean.getHistoryIdList().add(id);
        SPUtil.save(mContext, "collect", "collect_key", new Gson().toJson(recordBean));
        ToastUtil.showShort(mContext, "收藏成功");
    }
}
