/*
 * Collects a phone number and a feedback text, checking the phone first and then the content, and
 * shows a toast for the first empty field. When both are filled, the listener shows a success
 * toast and closes the screen; the shown listener makes no request. The views are nullable fields
 * that the binding fills in, and the listener reads them with !!.
 */
package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.excel.R
import com.gartadex.excel.net.Api
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.lib_base.views.FontLayout

import kotlinx.android.synthetic.main.act_feedback_layout.*

class FeedBackActivity : BaseActivity() {
    // Set by FeedBackActivity_ViewBinding when BaseActivity binds the views.
    @JvmField var layoutTitle: FontLayout? = null
    @JvmField var phoneEt: EditText? = null
    @JvmField var contentEt: EditText? = null
    @JvmField var tvNavTitle: TextView? = null
    @JvmField var ivNavBack: ImageView? = null

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()
        submitBtn.setOnClickListener {
            // The !! throws if the binding has not set phoneEt or contentEt by the time submit is
            // clicked.
            val phone = phoneEt!!.text.toString()
            val content = contentEt!!.text.toString()
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort(mContext, "请输入您宝贵的意见")
                return@setOnClickListener
            }
            // Reaching this point needs only two non-empty fields; no format check is made on the
            // phone number.
            ToastUtil.showShort(mContext, "提交成功")
            finish()
        }
    }

    /** The binding's click on submit; the listener that onBaseCreate sets over it does the work. */
    fun onViewClicked() {
        submitBtn.callOnClick()
    }

    override fun onApiCreate(): Api? {
        // Unlike the other screens, this one returns a real Api built on mContext.
        return Api(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_feedback_layout
    }
}
