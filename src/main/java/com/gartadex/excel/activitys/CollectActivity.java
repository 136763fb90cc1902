/*
 * Shows the user's saved video favorites as a list. initView, run from onBaseCreate, builds an
 * adapter over videoBottomBeanArrayList, and tapping a row opens VideoDetailActivity with that
 * row's id and time. Every onResume calls initData, which parses the stored JSON of saved ids,
 * clears that same list and refills it with one bean per id. Titles come from a fixed id switch,
 * while image, time and content come from in-class arrays picked by position. The adapter has to
 * be created before initData runs, because initData calls notifyDataSetChanged on it.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gartadex.excel.R;
import com.gartadex.excel.beans.HistoryRecordBean;
import com.gartadex.excel.beans.VideoBottomBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.RecyUtils;
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter;
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.views.FontLayout;

import java.util.ArrayList;

public class CollectActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created once in initView around videoBottomBeanArrayList. It stays null until then, and
     * initData calls notifyDataSetChanged on it.
     */
    private RecyclerAdapter<VideoBottomBean> videoBottomBeanRecyclerAdapter;

    /**
     * Image URLs handed out by list position in initData: entry i % length goes to the i-th saved
     * id, whatever that id is.
     */
    private String[] imgArr = {"http://www.wordlm.com/uploads/allimg/2005/1-2005022303120-L.gif", "http://www.wordlm.com/uploads/allimg/2004/1-2004162110290-L.gif", "http://www.wordlm.com/uploads/2004/1-20040H30052c1.gif", "http://www.wordlm.com/uploads/allimg/2004/1-2004042244410-L.gif", "http://www.wordlm.com/uploads/allimg/2003/1-2003251940230-L.gif", "http://www.wordlm.com/uploads/allimg/2001/1-2001151H1200-L.gif", "http://www.wordlm.com/uploads/allimg/2001/1-2001101029280-L.gif", "http://www.wordlm.com/uploads/allimg/1907/1-1ZG51639120-L.gif", "http://www.wordlm.com/uploads/allimg/1907/1-1ZF21555550-L.gif", "http://www.wordlm.com/uploads/allimg/1802/1-1P22H156280-L.gif", "http://www.wordlm.com/uploads/allimg/1710/1-1G0251609370-L.gif", "http://www.wordlm.com/uploads/allimg/2007/1-200HR240350-L.gif", "http://www.wordlm.com/uploads/allimg/2007/1-200G5000G10-L.gif", "http://www.wordlm.com/uploads/allimg/2007/1-200G02245200-L.gif", "http://www.wordlm.com/uploads/allimg/2007/1-200F42349530-L.gif", "http://www.wordlm.com/uploads/allimg/2007/1-200F41132090-L.gif", "http://www.wordlm.com/uploads/allimg/2006/1-2006122142540-L.gif", "http://www.wordlm.com/uploads/allimg/2005/1-200523160U90-L.gif", "http://www.wordlm.com/uploads/allimg/2004/1-2004112339530-L.gif", "http://www.wordlm.com/uploads/allimg/2005/1-2005102143290-L.gif", "http://www.wordlm.com/uploads/allimg/1812/1-1Q2031RU70-L.gif",};
    /**
     * Ten time strings, cycled the same way. A row's time is shown in the list and is also passed
     * to VideoDetailActivity when the row is tapped.
     */
    private String[] timeArr = {"2020-08-12", "2020-08-21", "2020-08-15", "2020-08-18", "2020-08-19", "2020-08-20", "2020-08-21", "2020-08-22", "2020-08-25", "2020-08-25",};
    private String[] nameArr = {"", "", "", "", "", "", "", "", "", "",};
    private String[] contentArr = {"", "", "", "", "", "", "", "", "", "",};

    /**
     * The one list shared by the adapter, initData and the click listener. initData refills this
     * instance in place rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<VideoBottomBean> videoBottomBeanArrayList = new ArrayList<>();

    /**
     * Opens the favorites screen with no extras; all of its content is read from stored data on
     * resume.
     */
    public static void startActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, CollectActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Only builds views and the adapter; the rows are loaded later, in onResume.
        initView();
    }

    /**
     * Rebuilds the rows from the string stored under "collect" / "collect_key". When that string
     * is null or empty, nothing is cleared or notified, so the list keeps whatever rows it already
     * held.
     */
    private void initData() {

        String collectSpString = SPUtil.getString(mContext, "collect", "collect_key");
        if (!TextUtils.isEmpty(collectSpString)) {
            //从保存的收藏记录中解析出视频 id 列表
            HistoryRecordBean allList = new Gson().fromJson(collectSpString, HistoryRecordBean.class);
            ArrayList<String> idList = allList.getHistoryIdList();

            // Clearing first keeps repeated onResume calls from appending the same favorites
            // again.
            videoBottomBeanArrayList.clear();
            for (int i = 0; i < idList.size(); i++) {
                VideoBottomBean videoBottomBean = new VideoBottomBean();

                videoBottomBean.setId(idList.get(i));
                // Image, time and content are taken by position, not by id, so the i-th saved id
                // gets the i-th array entry, starting over past the end of each array.
                videoBottomBean.setImg(imgArr[i % imgArr.length]);
                // Unlike the other fields, the title comes from the id itself. Ids without a
                // matching case get a null title.
                videoBottomBean.setName(getVideoTitle(idList.get(i)));
                // Example: with ten times, the eleventh id (i = 10) gets timeArr[0], while its
                // image is imgArr[10].
                videoBottomBean.setTime(timeArr[i % timeArr.length]);
                videoBottomBean.setContent(contentArr[i % contentArr.length]);

                videoBottomBeanArrayList.add(videoBottomBean);
            }
            // One full refresh after the loop, since any row may have changed.
            videoBottomBeanRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up a fixed title for each known id string. Any id not listed falls through to the null
     * return.
     */
    private String getVideoTitle(String videoId) {
        switch (videoId) {
            case "156":
                return "基础操作";
            case "157":
                return "快速统计";
            case "158":
                return "设置样式及格式";
            case "279":
                return "高级教学";
            case "280":
                return "实战练习";
            case "278":
                return "基础教程";
            case "141":
                return "Excel表格入门操作";
            case "142":
                return "Excel基本功能";
            case "143":
                return "基础函数及统计";
            case "144":
                return "文本函数";
            case "145":
                return "日期与时间函数";
            case "146":
                return "数字处理函数";
            case "147":
                return "IF函数使用";
            case "148":
                return "条件统计函数";
            case "149":
                return "SUMPRODUCT函数";
            case "150":
                return "INDEX加MATCH函数";
            case "151":
                return "MATCH模糊匹配及LOOKUP函数";
            case "152":
                return "VLOOKUP函数";
            case "153":
                return "OFFSET与INDIRECT函数";
            case "154":
                return "条件格式、数据验证";
            case "155":
                return "常用函数实战";
            case "160":
                return "动态图表";
        }
        return null;
    }

    private void initView() {
        setBackTitle("我的收藏");
        // Every view type uses the same item layout. bindData fills the image, title, time and
        // content from the bean at that position.
        videoBottomBeanRecyclerAdapter = new RecyclerAdapter<VideoBottomBean>(videoBottomBeanArrayList) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_video_bottom;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, VideoBottomBean data, int position) {
                ImageView imgView = holder.findViewById(R.id.item_img);
                // Glide loads the row's image URL into item_img.
                Glide.with(mContext).load(data.getImg()).into(imgView);
                holder.setText(R.id.item_title, data.getName());
                holder.setText(R.id.item_time, data.getTime());
                holder.setText(R.id.item_content, data.getContent());
            }
        };
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(videoBottomBeanRecyclerAdapter);
        videoBottomBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter draws from, so the id and time
                // sent on match the tapped row.
                VideoDetailActivity.startActivity(mContext, videoBottomBeanArrayList.get(position).getId(), videoBottomBeanArrayList.get(position).getTime());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only on create, means favorites changed elsewhere show up
        // when the user comes back to this screen.
        initData();
    }

    @Override
    public View getTitleView() {
        // Hands the bound title layout to the base class.
        return layoutTitle;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen. It must contain layout_title and recycler_view, or the
        // required ButterKnife lookups fail.
        return R.layout.act_collect_layout;
    }
}
