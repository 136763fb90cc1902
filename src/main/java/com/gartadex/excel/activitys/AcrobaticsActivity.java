/*
 * Shows spreadsheet keyboard shortcuts as a scrolling list of key and description rows, split
 * across eight tabs. onBaseCreate runs initView, which builds the tabs, the tab listener and the
 * adapter, and then initData, which loads the first tab's rows. All display goes through the
 * single shortcutkeyBeans list. Each tab selection empties that list, refills it from the chosen
 * tab's paired key and value arrays, and then tells the adapter to redraw. The back button only
 * finishes the activity.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.excel.R;
import com.gartadex.excel.beans.ShortcutkeyBean;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.RecyUtils;
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter;
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder;

import java.util.ArrayList;

public class AcrobaticsActivity extends BaseActivity {

    /**
     * Starts this screen with a plain explicit Intent and no extras. Callers should pass an
     * Activity context, because no new-task flag is added for other kinds of Context.
     */
    public static void startActivity(Context mContext){
        Intent intent = new Intent(mContext,AcrobaticsActivity.class);
        mContext.startActivity(intent);
    }
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    /**
     * Row data shared by the adapter and the tab listener. After setup it holds the rows of one
     * tab at a time, because each selection clears it before adding.
     */
    private ArrayList<ShortcutkeyBean> shortcutkeyBeans = new ArrayList<>();
    /**
     * Assigned only inside initView and null before that, so nothing may notify it until initView
     * has run.
     */
    private RecyclerAdapter<ShortcutkeyBean> shortcutkeyBeanRecyclerAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.act_acrobatics_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The order is required. initData calls notifyDataSetChanged on the adapter that initView
        // creates, so calling initData first would throw a NullPointerException.
        initView();
        initData();
    }
    /**
     * Arrays come in Key/Value pairs read by the same index: entry i of a Key array is shown
     * beside entry i of its Value array. Every loop except tab 7's is bounded only by the Key
     * length, so the Value array must be at least that long, or an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    String[] commonArrKey = {"Ctrl + PgDn","Ctrl + PgUp","Ctrl + F6","Ctrl + Shift + F6","Ctrl + Shift + L","Enter"
            ,"Alt + Shift + 方向键","Ctrl + Y","Alt + D + P","Ctrl + 9 / 0","Tab","Ctrl\u00a0+\u00a0A","Ctrl\u00a0+\u00a0Shift + End"};
    String[] commonArrValue = {"切换到下一个 Sheet","切换到上一个 Sheet","切换到下一个工作簿窗口","切换到上一个工作簿窗口","筛选"
            ,"复制后直接按Enter键即可","组合","恢复","打开数据透视表向导","隐藏行/隐藏列","输入函数","输入函数后弹出函数向导","连续的区域一键选取"};
    String[] fileArrKey = {"Ctrl\u00a0+\u00a0W","Ctrl\u00a0+\u00a0O","Alt\u00a0+\u00a0H","Ctrl\u00a0+\u00a0S","Ctrl\u00a0+\u00a0C","Ctrl\u00a0+\u00a0V","Ctrl + Z","Delete","Alt + H","Ctrl + X","Alt + N","Ctrl + B","Alt + H、A、C"
            ,"Alt + P","Alt + A","Alt + W","Shift+F10 或 上下文键","Alt + H, B","Alt + H、D、C","Alt + M"};
    String[] fileArrValue = {"关闭工作簿","打开工作簿","转至“主页”选项卡","保存工作簿","复制","粘贴","撤消","删除单元格内容","选择填充颜色",
            "剪切","转至“插入”选项卡","加粗","居中对齐单元格内容","转至“页面布局 ”选项卡","转至“数据”选项卡",
            "转至“视图”选项卡","打开上下文菜单","添加边框","删除列","转至“公式”选项卡"};
    String[] functionArrKey = {"Alt + Q","Alt + F","Alt + H","Alt + N","Alt + P","Alt + M","Alt + A","Alt + R","Alt + W"};
    String[] functionArrValue = {"操作说明搜索框","打开“文件”页面","打开“主页”选项卡","打开“插入”选项卡","打开“页面布局”选项卡",
    "打开“公式”选项卡","打开“数据”选项卡","打开“审阅”选项卡","打开“视图”选项卡"};
    String[] cellArrKey = {"Shift + Tab","向上键","向下键","向左键","向右键","Ctrl + 箭头键","Ctrl + End","Ctrl\u00a0+\u00a0Shift + End"
            ,"Home + Scroll Lock","Ctrl + Home","Page Down"};
    String[] cellArrValue = {"移到表中前一个单元格或对话框中前一个选项","在工作表中向上移动一个单元格","在工作表中向下移动一个单元格",
            "在工作表中向左移动一个单元格","在工作表中向右移动一个单元格","移到工作表中当前数据区域的边缘","移到表上的最后一个单元格",
    "单元格选定区域至最后一个单元格","移到窗口左上角的单元格","移到工作表的开头","在工作表中向下移动一屏"};
    String[] formatArrKey = {"Ctrl + 1","Ctrl + Shift + F","Shift + F2","Ctrl + Shift + 加号","Ctrl + 减号","Ctrl + Shift + 冒号"
            ,"Ctrl + 分号","Ctrl + 重音符","Ctrl + 撇号"};
    String[] formatArrValue = {"打开“设置单元格格式”","设置字体格式","添加或编辑单元格批注","打开“插入”对话框","打开“删除”对话框"
    ,"输入当前时间","输入当前日期","显示单元格值或公式之间切换","复制公式到单元格或编辑栏中"};
    String[] operationArrKey = {"Ctrl + Shift + Page Down","Ctrl + Shift + Page Up","Shift + 箭头键","Ctrl + Shift + 箭头键","F8","Shift + F8"
    ,"Alt + Enter","Ctrl + Enter","Shift + Enter","Ctrl + 空格键","Shift + 空格键","Ctrl + Shift + 空格键","Home"};
    String[] operationArrValue = {"选择工作簿中的当前和下一个工作表","选择工作簿中的当前和上一个工作表","将单元格的选定范围扩大一个单元格",
    "打开扩展模式选定范围","添加非邻近单元格到选定范围中","在同一单元格中另起一个新行","使用当前输入填充选定的单元格区域",
    "完成单元格输入并选择上面的单元格","选择工作表中的整列","选择工作表中的整行","选定工作表上的所有对象",
    "单元格的选定到表的开头","选择菜单上的第一个命令"};
    String[] formulaArrKey = {"=","Ctrl + Shift + Enter","Alt + =","Ctrl + Shift + 星号","Ctrl + Shift + U","Esc","F9","Shift + F9"
    ,"Ctrl + Alt + F9","Ctrl + Alt + Shift + F9","Ctrl + Shift + F10","Shift + F3"};
    String[] formulaArrValue = {"键入公式","将公式作为数组公式输入","用SUM函数插入“自动求和”公式","选择整个数据透视表","展开或折叠编辑栏"
    ,"取消单元格或编辑栏中的输入","计算所有打开的工作簿中的所有工作表","计算活动工作表","计算所有打开的工作簿中的所有工作表(无论是否已更改)",
    "检查从属的公式","显示“错误检查”按钮的菜单或消息","插入函数"};
    String[] calculationArrKey = {"Backspace","Ctrl + Shift + 双引号","Ctrl + Del","Ctrl + Shift + ~","Ctrl + Shift + #","Ctrl + 5","Alt+Shift+减号 (-)"
    ,"Ctrl + 8","Shift + Home","Shift + Tab"};
    String[] calculationArrValue = {"在编辑栏内，向左删除一个字符","数值复制到当前单元格或编辑栏","应用“常规”数字格式","应用含年、月、日的“日期”格式","应用或取消删除线"
            ,"显示或隐藏分级显示符号","将选定区域扩展到字段的开头","移动到每个命令按钮","隐藏或显示字符格式"
    };
    /**
     * Loads the rows for tab 0, repeating case 0 of the listener. The listener is registered after
     * the tabs are added, so it does not receive the automatic selection of the first tab.
     */
    private void initData(){
        for (int i = 0; i < commonArrKey.length; i++) {
            ShortcutkeyBean bean = new ShortcutkeyBean();
            bean.setKey(commonArrKey[i]);
            bean.setValue(commonArrValue[i]);
            shortcutkeyBeans.add(bean);
        }
        shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // The order of these addTab calls sets each tab's getPosition, which the switch below maps
        // to an array pair, from 0 (common) to 7 (calculation). Inserting or reordering a tab here
        // needs the same change to the case numbers.
        tablayout.addTab(tablayout.newTab().setText("常用"));
        tablayout.addTab(tablayout.newTab().setText("文件"));
        tablayout.addTab(tablayout.newTab().setText("功能"));
        tablayout.addTab(tablayout.newTab().setText("单元格"));
        tablayout.addTab(tablayout.newTab().setText("格式"));
        tablayout.addTab(tablayout.newTab().setText("操作"));
        tablayout.addTab(tablayout.newTab().setText("函数"));
        tablayout.addTab(tablayout.newTab().setText("计算"));
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Clearing and notifying happen before the switch, and a second notify follows it.
                // A position matched by no case would leave the list empty on screen.
                shortcutkeyBeans.clear();
                shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
                switch (tab.getPosition()) {
                    case 0:
                        for (int i = 0; i < commonArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(commonArrKey[i]);
                            bean.setValue(commonArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 1:
                        for (int i = 0; i < fileArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(fileArrKey[i]);
                            bean.setValue(fileArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < functionArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(functionArrKey[i]);
                            bean.setValue(functionArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 3:
                        for (int i = 0; i < cellArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(cellArrKey[i]);
                            bean.setValue(cellArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 4:
                        for (int i = 0; i < formatArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(formatArrKey[i]);
                            bean.setValue(formatArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 5:
                        for (int i = 0; i < operationArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(operationArrKey[i]);
                            bean.setValue(operationArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 6:
                        for (int i = 0; i < formulaArrKey.length; i++) {
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(formulaArrKey[i]);
                            bean.setValue(formulaArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                    case 7:
                        // calculationArrValue holds one entry fewer than calculationArrKey
                        for (int i = 0; i < calculationArrKey.length && i < calculationArrValue.length; i++) {
                            // With 10 keys and 9 values, the loop runs i from 0 to 8 and stops
                            // when i reaches 9. The last key therefore gets no row, and tab 7
                            // shows 9 rows.
                            ShortcutkeyBean bean = new ShortcutkeyBean();
                            bean.setKey(calculationArrKey[i]);
                            bean.setValue(calculationArrValue[i]);
                            shortcutkeyBeans.add(bean);
                        }
                        break;
                }
                shortcutkeyBeanRecyclerAdapter.notifyDataSetChanged();
            }

            // Nothing happens on unselect. The next onTabSelected clears the list anyway.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so its rows stay as they are without a
            // rebuild.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter is built over the same shortcutkeyBeans list that initData and the tab
        // listener change before each notifyDataSetChanged call. For that reason the list field
        // must never be reassigned, only cleared and refilled.
        shortcutkeyBeanRecyclerAdapter = new RecyclerAdapter<ShortcutkeyBean>(shortcutkeyBeans) {


            @Override
            protected void bindData(RecyclerViewHolder holder, ShortcutkeyBean bean, int position) {
                holder.setText(R.id.key_tv,bean.getKey());
                holder.setText(R.id.value_tv,bean.getValue());
            }

            @Override
            protected int getLayoutIdType(int type) {
                return R.layout.shortcutkey_adapter;
            }
        };
        // The layout manager is set through RecyUtils before the adapter is attached to the list
        // view.
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.setAdapter(shortcutkeyBeanRecyclerAdapter);
    }

    /**
     * ButterKnife binds this method to the back_iv view. finish closes this screen and returns to
     * whatever started it.
     */
    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }
}
