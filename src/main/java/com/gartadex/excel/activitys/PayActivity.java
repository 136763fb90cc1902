/*
 * Shows the membership offer, and on the pay control asks PayStub.pay for a result. A true result
 * stores pay status "1" through ServerJudge, reports success and closes the screen. Otherwise the
 * screen stays open for another try.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartadex.excel.R;
import com.gartadex.excel.net.Api;
import com.gartadex.excel.utils.ServerJudge;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.pay.PayStub;

/**
 * Membership screen. Paying goes through the billing stand-in; only a completed payment stores
 * the paid status.
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;

    /**
     * Starts the screen without extras, since it reads none.
     */
    public static void startActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, PayActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("开通会员");
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    /**
     * Unpaid leaves the screen open so the user can try again.
     */
    @OnClick(R.id.to_pay_click)
    public void onViewClicked() {
        // The stored status can change later: MainActivity writes the backend's payStatus through
        // the same setter whenever its switch callback runs.
        if (PayStub.pay(mContext)) {
            ServerJudge.INSTANCE.setPayStstua(mContext, "1");
            ToastUtil.showShort(mContext, "开通成功");
            finish();
        } else {
            ToastUtil.showShort(mContext, "支付未完成");
        }
    }
}
