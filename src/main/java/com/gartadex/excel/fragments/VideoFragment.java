/*
 * Shows a video screen with a search box, a horizontal row of previously played items and a
 * vertical list of lessons taken from three fixed groups. The lesson list is built from parallel
 * arrays of ids, image addresses, names and times, plus one description per group. initData fills
 * in group one when the fragment loads, the three group buttons swap groups through onViewClicked,
 * and the search action filters whatever is listed at that moment. The history row is rebuilt from
 * a JSON string stored through SPUtil each time the fragment resumes. Each list is the adapter's
 * backing ArrayList and is only changed in place, so each change is followed by
 * notifyDataSetChanged.
 */
package com.gartadex.excel.fragments;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartadex.excel.R;
import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.activitys.VideoActivity;
import com.gartadex.excel.activitys.VideoDetailActivity;
import com.gartadex.excel.beans.PlayDetailBean;
import com.gartadex.excel.beans.VideoBottomBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.PackageUtils;
import com.gartadex.excel.utils.RecyUtils;
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter;
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.lib_base.utils.SPUtil;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.sel_edit)
    EditText selEdit;
    @BindView(R.id.top_recyclerview)
    RecyclerView topRecyclerview;
    @BindView(R.id.bottom_recyclerview)
    RecyclerView bottomRecyclerview;
    @BindView(R.id.history_ll)
    LinearLayout historyLl;
    private RecyclerAdapter<PlayDetailBean.MaterialsBean> videoTopBeanRecyclerAdapter;
    private RecyclerAdapter<VideoBottomBean> videoBottomBeanRecyclerAdapter;
    /**
     * Passed to the top adapter's constructor and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current history.
     */
    private ArrayList<PlayDetailBean.MaterialsBean> videoTopBeanArrayList = new ArrayList<>();
    private ArrayList<VideoBottomBean> videoBottomBeanArrayList = new ArrayList<>();
    /**
     * Ids of each group, where index i lines up with index i of the matching ImgArr, NameArr and
     * TimeArr arrays. The build loops run to the ImgArr length, so each of these arrays must be at
     * least that long (4, 9 and 9 entries for groups one to three).
     */
    private String[] item1Id = new String[]{"141", "142", "156", "278"};
    private String[] item2Id = new String[]{"143", "144", "145", "146", "147", "148", "158", "157", "279"};
    private String[] item3Id = new String[]{"280", "151", "152", "153", "154", "155", "160", "149", "150"};
    /**
     * Local images for history positions 0 to 4, indexed directly by adapter position in the top
     * adapter.
     */
    private int[] detailImgArr = {
            R.drawable.placeholder_1,
            R.drawable.placeholder_2,
            R.drawable.placeholder_3,
            R.drawable.placeholder_4,
            R.drawable.placeholder_5,
    };
    /**
     * Thumbnail addresses for group one, loaded by Glide into each lesson row.
     */
    private String[] item1ImgArr = {"http://www.wordlm.com/uploads/allimg/2004/1-2004112339530-L.gif",
            "http://www.wordlm.com/uploads/allimg/2005/1-2005102143290-L.gif",
            "http://www.wordlm.com/uploads/allimg/1812/1-1Q2031RU70-L.gif",
            "http://www.wordlm.com/uploads/allimg/1810/1-1Q01Q425120-L.gif"};
    private String[] item2ImgArr = {"http://www.wordlm.com/uploads/allimg/1802/1-1P22H156280-L.gif",
            "http://www.wordlm.com/uploads/allimg/1710/1-1G0251609370-L.gif",
            "http://www.wordlm.com/uploads/allimg/2007/1-200HR240350-L.gif",
            "http://www.wordlm.com/uploads/allimg/2007/1-200G5000G10-L.gif",
            "http://www.wordlm.com/uploads/allimg/2007/1-200G02245200-L.gif",
            "http://www.wordlm.com/uploads/allimg/2007/1-200F42349530-L.gif",
            "http://www.wordlm.com/uploads/allimg/2007/1-200F41132090-L.gif",
            "http://www.wordlm.com/uploads/allimg/2006/1-2006122142540-L.gif",
            "http://www.wordlm.com/uploads/allimg/2005/1-200523160U90-L.gif"};

    private String[] item3ImgArr = {"http://www.wordlm.com/uploads/allimg/2005/1-2005022303120-L.gif",
            "http://www.wordlm.com/uploads/allimg/2004/1-2004162110290-L.gif",
            "http://www.wordlm.com/uploads/2004/1-20040H30052c1.gif",
            "http://www.wordlm.com/uploads/allimg/2004/1-2004042244410-L.gif",
            "http://www.wordlm.com/uploads/allimg/2003/1-2003251940230-L.gif",
            "http://www.wordlm.com/uploads/allimg/2001/1-2001151H1200-L.gif",
            "http://www.wordlm.com/uploads/allimg/2001/1-2001101029280-L.gif",
            "http://www.wordlm.com/uploads/allimg/1907/1-1ZG51639120-L.gif",
            "http://www.wordlm.com/uploads/allimg/1907/1-1ZF21555550-L.gif"};
    /**
     * Titles of group one, shown in each row and tested by the search filter.
     */
    private String[] item1NameArr = {"Excel表格入门操作",
            "Excel基本功能",
            "基础操作",
            "基础教程"};
    private String[] item2NameArr = {"基础函数及统计",
            "文本函数",
            "日期与时间函数",
            "数字处理函数",
            "IF函数使用",
            "条件统计函数",
            "设置样式及格式",
            "快速统计",
            "高级教学"};
    private String[] item3NameArr = {"实战练习",
            "MATCH模糊匹配及LOOKUP函数",
            "VLOOKUP函数",
            "OFFSET与INDIRECT函数",
            "条件格式、数据验证",
            "常用函数实战",
            "动态图表",
            "SUMPRODUCT函数",
            "INDEX加MATCH函数",

    };

    /**
     * Time strings shown in each row and passed with the id when the detail screen is opened.
     */
    private String[] item1TimeArr = {"2020-08-16",
            "2020-08-17",
            "2020-08-17",
            "2020-08-18"};
    private String[] item2TimeArr = {"2020-08-18",
            "2020-08-18",
            "2020-08-18",
            "2020-08-19",
            "2020-08-19",
            "2020-08-20",
            "2020-08-22",
            "2020-08-22",
            "2020-08-25"};

    private String[] item3TimeArr = {"2020-08-17",
            "2020-08-17",
            "2020-08-21",
            "2020-08-21",
            "2020-08-21",
            "2020-08-21",
            "2020-08-23",
            "2020-08-24",
            "2020-08-25"};


    /**
     * One description shared by every lesson of group one; groups two and three use item2Content
     * and item3Content.
     */
    private String item1Content = "Microsoft Excel是Microsoft为使用Windows和Apple Macintosh操作系统的电脑编写的一款电子表格软件。直观的界面、出色的计算功能和图表工具，再加上成功的市场营销，使Excel成为最流行的个人计算机数据处理软件。";
    private String item2Content = "通过智能功能进行增强，Excel 可以学习你的使用模式，帮助你整理数据以节省时间。利用模板轻松创建电子表格或自行创建，使用新式公式执行计算。新的图表和图形有助于以极具吸引力的方式呈现数据，并且使用格式、迷你图和表格更好地理解用户的数据。只需单击即可轻松创建预测并预测趋势";
    private String item3Content = "根据长期以来在实践中所积累的经验技巧，按Excel的应用功能进行归类，全面系统地介绍了Excel2010的技术特点和实战应用技巧，包含了许多容易被忽略的功能，Excel最大优势是功能全面且强大，操作学习简单，成本投入低。因此成为数据分析入门应用最广的工具";

    @Override
    public void created(View view) {
        initView();
    }

    /**
     * Sets up the search listener and both adapters; it must run before initData or getHisData,
     * which call notifyDataSetChanged on these adapters.
     */
    private void initView() {
        selEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search key is handled here; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = textView.getText().toString();
                    // An empty query restores group one. The list is cleared first because
                    // initData appends rather than replaces.
                    if (TextUtils.isEmpty(keyword)) {
                        videoBottomBeanArrayList.clear();
                        initData();
                        return true;
                    }
                    // filter a copy, since the list itself is cleared before refilling
                    ArrayList<VideoBottomBean> allBeans = new ArrayList<>(videoBottomBeanArrayList);
                    videoBottomBeanArrayList.clear();
                    for (VideoBottomBean videoBottomBean : allBeans) {
                        // Case-sensitive substring test over the rows listed now, not the full
                        // group, so a second search narrows the previous result. For example, a
                        // keyword found in two of four names leaves two rows.
                        if (videoBottomBean.getName().contains(keyword)) {
                            videoBottomBeanArrayList.add(videoBottomBean);
                        }
                    }
                    videoBottomBeanRecyclerAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        videoTopBeanRecyclerAdapter = new RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTopBeanArrayList) {

            @Override
            protected void bindData(RecyclerViewHolder holder, PlayDetailBean.MaterialsBean model, int position) {
                ImageView view = holder.findViewById(R.id.item_img);
                // The .mp4 suffix is dropped for display, so "lesson1.mp4" shows as "lesson1".
                holder.setText(R.id.item_name, model.getName().replace(".mp4", ""));
                // Positions 0 to 4 map one-to-one onto detailImgArr, so position 3 shows
                // placeholder_4. Position 5 and above all load the same fixed remote image.
                if (position <= 4) {
                    Glide.with(mContext).load(detailImgArr[position]).into(view);

                } else {
                    Glide.with(mContext).load("http://www.wordlm.com/uploads/allimg/2004/1-2004042244410-L.gif").into(view);
                }

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_video_top;
            }
        };
        RecyUtils.setRyLayoutManagerHor(topRecyclerview, mContext);
        topRecyclerview.setAdapter(videoTopBeanRecyclerAdapter);
        videoTopBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Reads the URL at the clicked position from the same list the adapter displays.
                VideoActivity.startActivity(mContext, videoTopBeanArrayList.get(pos).getUrl());
            }
        });
        videoBottomBeanRecyclerAdapter = new RecyclerAdapter<VideoBottomBean>(videoBottomBeanArrayList) {

            @Override
            protected void bindData(RecyclerViewHolder holder, VideoBottomBean model, int position) {
                holder.setText(R.id.item_title, model.getName());
                holder.setText(R.id.item_content, model.getContent());
                holder.setText(R.id.item_time, model.getTime());
                ImageView view = holder.findViewById(R.id.item_img);
                Glide.with(mContext).load(model.getImg()).into(view);
            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_video_bottom;
            }
        };
        RecyUtils.setRyLayoutManagerVer(bottomRecyclerview, mContext);
        bottomRecyclerview.setAdapter(videoBottomBeanRecyclerAdapter);
        videoBottomBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The three flags are strings read through SPUtil. Each check puts the constant
                // "0" first, so a null flag just fails the comparison.
                String command = SPUtil.getString(mContext, "command", "command_key");
                String appversion = SPUtil.getString(mContext, "appversion", "appversion_key");
                String payStatus = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                // The stored appversion must be a decimal integer string; otherwise
                // Integer.valueOf throws NumberFormatException and the click handler aborts.
                int appVc = Integer.valueOf(appversion).intValue();

                int versionCode = PackageUtils.getVersionCode(mContext);

                // When the stored version is above the installed version code, this pay-status
                // branch runs first, and the command and pay-status checks below still run
                // afterwards, since nothing returns here.
                if (appVc > versionCode) {

                    if ("0".equals(payStatus)) {
                        PayActivity.startActivity(mContext);
                    } else {
                        VideoDetailActivity.startActivity(mContext, videoBottomBeanArrayList.get(pos).getId(), videoBottomBeanArrayList.get(pos).getTime());
                    }
                }
                // A command of "0" opens the detail screen whatever the pay status is and ends the
                // handler.
                if ("0".equals(command)){
                    VideoDetailActivity.startActivity(mContext, videoBottomBeanArrayList.get(pos).getId(), videoBottomBeanArrayList.get(pos).getTime());
                    return;
                }
                // Otherwise pay status decides: "0" opens PayActivity, and any other value,
                // including null, opens the detail screen. For example, command "1" with pay
                // status "0" leads to the pay screen.
                if ("0".equals(payStatus)) {
                    PayActivity.startActivity(mContext);
                } else {
                    VideoDetailActivity.startActivity(mContext, videoBottomBeanArrayList.get(pos).getId(), videoBottomBeanArrayList.get(pos).getTime());
                }

            }
        });
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void loadData() {
        initData();
    }

    /**
     * Appends group one's four lessons without clearing, so a caller that wants only group one
     * must clear the list first.
     */
    private void initData() {
        for (int i = 0; i < item1ImgArr.length; i++) {
            VideoBottomBean videoBottomBean = new VideoBottomBean();
            videoBottomBean.setImg(item1ImgArr[i]);
            videoBottomBean.setId(item1Id[i]);
            videoBottomBean.setName(item1NameArr[i]);
            videoBottomBean.setTime(item1TimeArr[i]);
            videoBottomBean.setContent(item1Content);
            videoBottomBeanArrayList.add(videoBottomBean);
        }
        videoBottomBeanRecyclerAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.frg_video_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @OnClick({R.id.item_1_rb, R.id.item_2_rb, R.id.item_3_rb})
    public void onViewClicked(View view) {
        // Clearing before the switch means a click on any other view id leaves the list empty
        // after the notify below.
        videoBottomBeanArrayList.clear();
        switch (view.getId()) {
            case R.id.item_1_rb:
                for (int i = 0; i < item1ImgArr.length; i++) {
                    VideoBottomBean videoBottomBean = new VideoBottomBean();
                    videoBottomBean.setImg(item1ImgArr[i]);
                    videoBottomBean.setId(item1Id[i]);
                    videoBottomBean.setName(item1NameArr[i]);
                    videoBottomBean.setTime(item1TimeArr[i]);
                    videoBottomBean.setContent(item1Content);
                    videoBottomBeanArrayList.add(videoBottomBean);
                }
                break;
            case R.id.item_2_rb:
                for (int i = 0; i < item2ImgArr.length; i++) {
                    VideoBottomBean videoBottomBean = new VideoBottomBean();
                    videoBottomBean.setImg(item2ImgArr[i]);
                    videoBottomBean.setId(item2Id[i]);
                    videoBottomBean.setName(item2NameArr[i]);
                    videoBottomBean.setTime(item2TimeArr[i]);
                    videoBottomBean.setContent(item2Content);
                    videoBottomBeanArrayList.add(videoBottomBean);
                }
                break;
            case R.id.item_3_rb:
                for (int i = 0; i < item3ImgArr.length; i++) {
                    VideoBottomBean videoBottomBean = new VideoBottomBean();
                    videoBottomBean.setImg(item3ImgArr[i]);
                    videoBottomBean.setId(item3Id[i]);
                    videoBottomBean.setName(item3NameArr[i]);
                    videoBottomBean.setTime(item3TimeArr[i]);
                    videoBottomBean.setContent(item3Content);
                    videoBottomBeanArrayList.add(videoBottomBean);
                }
                break;
        }
        videoBottomBeanRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so items added to the stored history elsewhere appear when the
        // user returns to this screen.
        getHisData();

    }

    private void getHisData() {
        String s = SPUtil.getString(mContext, "history", "history_key");
        // The history row is hidden while nothing is stored and shown as soon as the stored string
        // is non-empty.
        historyLl.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(s)){
            // A TypeToken is needed so Gson can build a list of MaterialsBean despite generic type
            // erasure.
            ArrayList<PlayDetailBean.MaterialsBean> materialsBeans = new Gson().fromJson(s, new TypeToken<ArrayList<PlayDetailBean.MaterialsBean>>() {
            }.getType());
            // Clearing then addAll replaces the previous history rather than adding to it, keeping
            // the adapter's list reference unchanged.
            videoTopBeanArrayList.clear();
            videoTopBeanArrayList.addAll(materialsBeans);
            videoTopBeanRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
