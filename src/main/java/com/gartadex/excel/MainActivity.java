/*
 * Hosts the four tab pages in one frame and switches between them by showing one page and hiding
 * the rest, so each page keeps its state while hidden. On create it asks the backend for its
 * switches and stores the command, pay status and app version when the callback delivers them. All
 * four fragments are added hidden in one transaction and the first is shown. After that, the radio
 * group's listener drives every switch, and selectTab goes through that same listener by checking
 * a button.
 */
package com.gartadex.excel;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gartadex.excel.activitys.BaseActivity;
import com.gartadex.excel.fragments.HomeFragment;
import com.gartadex.excel.fragments.MineFragment;
import com.gartadex.excel.fragments.ShareFragment;
import com.gartadex.excel.fragments.VideoFragment;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.ServerJudge;
import com.gartadex.lib_base.utils.SPUtil;

/**
 * The start: four tabs (home, templates, tutorials, mine) over one frame; fetches the backend's
 * switches on create.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index-matched with fragments: tabIds[i] selects fragments[i]. selectTab's index reads this
     * array, so an index outside 0..3 throws.
     */
    private final int[] tabIds = {R.id.main_home_rb, R.id.main_template_rb, R.id.main_video_rb, R.id.main_mine_rb};
    private final Fragment[] fragments = {new HomeFragment(), new ShareFragment(), new VideoFragment(), new MineFragment()};

    @Override
    public int getLayoutId() {
        return R.layout.act_main_layout;
    }

    @Override
    public Api onApiCreate() {
        return new Api(this);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setStatusBar();
        mApi.obtainSwitch((command, payStatus, appVersion) -> {
            ServerJudge.INSTANCE.setComStatus(mContext, command);
            ServerJudge.INSTANCE.setPayStstua(mContext, payStatus);
            SPUtil.save(mContext, "appversion", "appversion_key", appVersion);
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_frame, fragment).hide(fragment);
        }
        // commitNow applies the adds at once, so the pages exist before the home button is checked
        // below.
        transaction.show(fragments[0]).commitNow();
        RadioGroup group = findViewById(R.id.main_tab_group);
        // Example: checking main_video_rb matches i = 2, so VideoFragment is shown and the other
        // three are hidden.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            FragmentTransaction change = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    change.show(fragments[i]);
                } else {
                    change.hide(fragments[i]);
                }
            }
            change.commit();
        });
        ((RadioButton) findViewById(R.id.main_home_rb)).setChecked(true);
    }

    /**
     * Shows the tab at index (0 home, 1 templates, 2 tutorials, 3 mine).
     */
    public void selectTab(int index) {
        ((RadioButton) findViewById(tabIds[index])).setChecked(true);
    }
}
