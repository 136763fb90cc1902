/*
 * Shows a two-pane template picker: a vertical list of seven categories on the left and a
 * two-column grid of templates on the right. Choosing a category checks only that entry, stores
 * its index in leftPosition and refills the grid from that category's image and title arrays.
 * Tapping a template reads stored flags and either opens PayActivity, or counts the open, saves
 * the template as an .xls file under the external cache directory and opens it in EditorHelper.
 * initData notifies adapters that initView creates, so created must run before loadData.
 */
package com.gartadex.excel.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bin.david.smarttable.utils.EditorHelper;
import com.bumptech.glide.Glide;
import com.gartadex.excel.R;
import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.excel.beans.LeftBean;
import com.gartadex.excel.beans.RightBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.FileUtils;
import com.gartadex.excel.utils.PackageUtils;
import com.gartadex.excel.utils.RecyUtils;
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter;
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.lib_base.utils.SPUtil;

import java.util.ArrayList;

public class ShareFragment extends BaseFragment {
    @BindView(R.id.left_recy)
    RecyclerView leftRecy;
    private RecyclerAdapter<LeftBean> leftBeanRecyclerAdapter;
    @BindView(R.id.right_recy)
    RecyclerView rightRecy;
    private RecyclerAdapter<RightBean> rightBeanRecyclerAdapter;

    /**
     * Index of the selected category, read by the grid's click handler to choose which title array
     * the tapped position refers to.
     */
    private int leftPosition = 0;
    private ArrayList<LeftBean> leftArray = new ArrayList<>();
    private ArrayList<RightBean> rightBeanArrayList = new ArrayList<>();

    /**
     * Category labels; index i maps to imgN and titleN with N = i + 1, both in setRightAdapter and
     * in the grid click switch, so the order of these seven entries must match those switches.
     */
    private String[] leftStr = new String[]{"经典版", "人事", "通用", "工作", "项目", "市场营销", "个人"};
    /**
     * Each img array is paired with the title array that follows it: forData loops over the title
     * length and reads img at the same index, so each pair must have equal length.
     */
    private int[] img1 = new int[]{R.drawable.excel_img1, R.drawable.excel_img2};
    private String[] title1 = new String[]{"工作总结表", "工作总结计划表"};

    private int[] img2 = new int[]{R.drawable.excel_img3, R.drawable.excel_img4, R.drawable.excel_img5, R.drawable.excel_img6};
    private String[] title2 = new String[]{"人员招聘调岗离职流程图", "检出能力考核表", "员工年度考核表", "员工月度业绩考核表"};

    private int[] img3 = new int[]{R.drawable.excel_img7, R.drawable.excel_img8};
    private String[] title3 = new String[]{"家庭存款管理系统10", "年度工作计划表"};

    private int[] img4 = new int[]{R.drawable.excel_img9, R.drawable.excel_img10};
    private String[] title4 = new String[]{"KPI绩效考核表", "每日工作记录表"};

    private int[] img5 = new int[]{R.drawable.excel_img11, R.drawable.excel_img12, R.drawable.excel_img13};
    private String[] title5 = new String[]{"产品成本预算核算表", "产品项目进度计划表模板", "项目开发计划表"};

    private int[] img6 = new int[]{R.drawable.excel_img14, R.drawable.excel_img15, R.drawable.excel_img16, R.drawable.excel_img17, R.drawable.excel_img18};
    private String[] title6 = new String[]{"公司部门销售报表", "简洁采购单", "客户跟进记录表", "客户销售明细记录报表", "销售人员周工作总结表"};

    private int[] img7 = new int[]{R.drawable.excel_img19, R.drawable.excel_img20};
    private String[] title7 = new String[]{"家庭理财流水帐模板", "个人日常花费记录财务表"};

    /**
     * Gives the base fragment a new Api tied to the fragment's context.
     */
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    /**
     * Builds both adapters and their click handlers before any data is loaded.
     */
    @Override
    public void created(View view) {
        initView();
    }

    @Override
    public void loadData() {
        initData();
    }


    /**
     * Selects category 0 and fills the grid with its templates. This must agree with the initial
     * value of leftPosition, which is 0.
     */
    private void initData() {

        // Only entry 0 is checked, so the left list starts with the first category's indicator
        // shown.
        for (int i = 0; i < leftStr.length; i++) {
            LeftBean leftBean = new LeftBean();
            leftBean.setCheck(false);
            if (i == 0) {
                leftBean.setCheck(true);
            }
            leftBean.setTitle(leftStr[i]);
            leftArray.add(leftBean);
        }
        leftBeanRecyclerAdapter.notifyDataSetChanged();

        // Fills the grid the same way forData(img1, title1) would, so the first category's
        // templates show before any tap.
        for (int i = 0; i < title1.length; i++) {
            RightBean rightBean = new RightBean();
            rightBean.setImg(img1[i]);
            rightBean.setTitle(title1[i]);
            rightBean.setTag("高级");

            rightBeanArrayList.add(rightBean);
        }
        rightBeanRecyclerAdapter.notifyDataSetChanged();
    }

    private void initView() {

        // Each row's checkbox state and indicator come from the bean's check flag, which only the
        // item click handler changes.
        leftBeanRecyclerAdapter = new RecyclerAdapter<LeftBean>(leftArray) {

            @Override
            protected int getLayoutIdType(int position) {
                return R.layout.left_adapter;
            }

            @Override
            protected void bindData(final RecyclerViewHolder holder, LeftBean bean, int position) {
                CheckBox check = holder.findViewById(R.id.check);
                // The views indicator is visible only on the checked row and removed from layout
                // on the others.
                holder.findViewById(R.id.views).setVisibility(bean.getCheck() ? View.VISIBLE : View.GONE);
                check.setText(bean.getTitle());
                check.setChecked(bean.getCheck());
            }
        };
        RecyUtils.setRyLayoutManagerVer(leftRecy, mContext);
        leftRecy.setAdapter(leftBeanRecyclerAdapter);
        leftBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Must be set before setRightAdapter, because the grid click handler later uses it
                // with positions from the refilled grid.
                leftPosition = position;
                for (int i = 0; i < leftArray.size(); i++) {
                    if (i == position) {
                        leftArray.get(i).setCheck(true);
                    } else {
                        leftArray.get(i).setCheck(false);
                    }
                }
                // Rebinding every row clears the indicator on the previously checked row as well
                // as setting it on the new one.
                leftBeanRecyclerAdapter.notifyDataSetChanged();
                setRightAdapter(position);
            }
        });

        rightBeanRecyclerAdapter = new RecyclerAdapter<RightBean>(rightBeanArrayList) {

            @Override
            protected int getLayoutIdType(int position) {
                return R.layout.right_adapter;
            }

            @Override
            protected void bindData(RecyclerViewHolder holder, RightBean bean, int position) {
                ImageView image = holder.findViewById(R.id.adapter_img);
                // Glide loads the drawable resource id stored in the bean into the row image.
                Glide.with(mContext).load(bean.getImg()).into(image);
                holder.setText(R.id.adapter_tv, bean.getTitle());
                holder.setText(R.id.adapter_tag, bean.getTag());
            }
        };
        // Lays the template grid out in two columns.
        RecyUtils.setRyLaSpanCount(rightRecy, mContext, 2);
        rightRecy.setAdapter(rightBeanRecyclerAdapter);
        rightBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Three stored strings decide whether the tap leads to payment or to the editor.
                String command = SPUtil.getString(mContext, "command", "command_key");
                String appversion = SPUtil.getString(mContext, "appversion", "appversion_key");
                String status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                // Payment is shown when status is "0" and either the stored appversion is above
                // the installed version code or command is "1". Example: appversion "5", installed
                // code 4, status "0" opens PayActivity; with status "1" the editor opens.
                // Integer.valueOf throws NumberFormatException if appversion is not a decimal
                // integer string.
                if ((Integer.valueOf(appversion) > PackageUtils.getVersionCode(mContext)) && "0".equals(status)) {
                    // 未付费，跳转到付费界面
                    PayActivity.startActivity(mContext);
                } else if (("1".equals(command)) && "0".equals(status)) {
                    // 未付费，跳转到付费界面
                    PayActivity.startActivity(mContext);
                } else {
                    // Counts opened templates, defaulting to 0, and stores the new total before
                    // the file is saved.
                    int modenumber = SPUtil.getInt(mContext, "modenumber", "modenumber_key", 0);
                    modenumber++;
                    SPUtil.save(mContext, "modenumber", "modenumber_key", modenumber);
                    // Stays null if leftPosition is outside 0..6, and the null is then passed to
                    // EditorHelper.editExcel.
                    String pathName = null;
                    // leftPosition picks the title array and position indexes it; they agree
                    // because setRightAdapter filled the grid from that same array. Example:
                    // category 2 then item 1 saves title3[1] plus ".xls".
                    switch (leftPosition) {
                        case 0:
                            // Both the destination path and the file name passed to FileUtils.save
                            // are built from the same title.
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title1[position] + ".xls", title1[position] + ".xls");
                            break;
                        case 1:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title2[position] + ".xls", title2[position] + ".xls");
                            break;
                        case 2:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title3[position] + ".xls", title3[position] + ".xls");
                            break;
                        case 3:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title4[position] + ".xls", title4[position] + ".xls");
                            break;
                        case 4:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title5[position] + ".xls", title5[position] + ".xls");
                            break;
                        case 5:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title6[position] + ".xls", title6[position] + ".xls");
                            break;
                        case 6:
                            pathName = FileUtils.save(mContext.getExternalCacheDir().getAbsolutePath() + title7[position] + ".xls", title7[position] + ".xls");
                            break;
                    }
                    // Opens the saved file in the spreadsheet editor.
                    EditorHelper.editExcel(mContext, pathName);
                }
            }
        });
    }

    /**
     * Replaces the grid's contents with the templates of the given category; a position outside
     * 0..6 leaves the grid empty.
     */
    private void setRightAdapter(int position) {
        rightBeanArrayList.clear();
        // Notifying right after clear keeps the adapter's view of the list in step with the
        // emptied list before forData adds rows.
        rightBeanRecyclerAdapter.notifyDataSetChanged();
        switch (position) {
            case 0:
                forData(img1, title1);
                break;
            case 1:
                forData(img2, title2);
                break;
            case 2:
                forData(img3, title3);
                break;
            case 3:
                forData(img4, title4);
                break;
            case 4:
                forData(img5, title5);
                break;
            case 5:
                forData(img6, title6);
                break;
            case 6:
                forData(img7, title7);
                break;
        }
    }

    /**
     * Appends one RightBean per title, each with the same tag, then notifies the adapter once for
     * the whole batch.
     */
    private void forData(int[] img, String[] title) {
        for (int i = 0; i < title.length; i++) {
            RightBean rightBean = new RightBean();
            rightBean.setImg(img[i]);
            rightBean.setTitle(title[i]);
            rightBean.setTag("高级");

            rightBeanArrayList.add(rightBean);
        }
        rightBeanRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        // Layout that holds left_recy and right_recy, which the view binding looks up.
        return R.layout.frg_template_layout;
    }

    @Override
    public View getTitleView() {
        // No title view is provided to the base fragment.
        return null;
    }
}
