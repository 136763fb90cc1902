/*
 * Lets the user change the nickname, signature and head image kept in the "userinfo" preferences.
 * On create the fields are filled from the stored values. The head control opens a system image
 * picker whose result replaces the preview, and save writes the fields back and closes the screen.
 * The picked image is stored only when save succeeds, so leaving without saving keeps the old
 * head.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartadex.excel.R;
import com.gartadex.excel.net.Api;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;

/**
 * Edits the profile (name, signature, head image) kept in the "userinfo" file and shown by
 * MineFragment.
 */
public class EditMineDataActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.username_edit)
    EditText usernameEdit;
    @BindView(R.id.signature_edit)
    EditText signatureEdit;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    /**
     * The picked image; null until one is picked, and then the saved head is left as it was.
     */
    private Uri headUri;

    public static void startActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, EditMineDataActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_layout;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("编辑资料");
        usernameEdit.setText(SPUtil.getString(mContext, "userinfo", "name"));
        signatureEdit.setText(SPUtil.getString(mContext, "userinfo", "signature"));
        // The head is stored as a Uri string; an empty or missing value leaves the view's default
        // image.
        String head = SPUtil.getString(mContext, "userinfo", "head");
        if (!TextUtils.isEmpty(head)) {
            Glide.with(mContext).load(Uri.parse(head)).into(headImg);
        }
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    /**
     * Both clicks arrive here through ButterKnife and are told apart by view id.
     */
    @OnClick({R.id.head_click, R.id.save_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_click:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the code that onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.save_click:
                String name = usernameEdit.getText().toString();
                // An empty nickname stops the save: nothing is written and the screen stays open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(mContext, "请输入昵称");
                    return;
                }
                SPUtil.save(mContext, "userinfo", "name", name);
                // The signature may be empty and is saved as it is.
                SPUtil.save(mContext, "userinfo", "signature", signatureEdit.getText().toString());
                if (headUri != null) {
                    SPUtil.save(mContext, "userinfo", "head", headUri.toString());
                }
                ToastUtil.showShort(mContext, "保存成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, keeps the previous preview and headUri.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            headUri = data.getData();
            Glide.with(mContext).load(headUri).into(headImg);
        }
    }
}
