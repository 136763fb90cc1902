/*
 * Lists the spreadsheet templates stored under "public/Excel/签到表" in object storage and shows them
 * as a grid, pairing each with a preview image. Tapping an item checks permissions and a
 * background condition, then posts the file path to a remote service. The service returns an
 * online viewing link, which opens in WebActivity. onBaseCreate must call initView before
 * initData, because initData notifies dataAdapter, which is only assigned in initView. initData
 * rebuilds the three lists and dataArray on each call.
 */
package com.gartadex.excel.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.itheima.roundedimageview.RoundedImageView
import com.gartadex.excel.App
import com.gartadex.excel.R
import com.gartadex.excel.beans.BodyBean
import com.gartadex.excel.beans.ModeBean
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.JudgeUtils
import com.gartadex.excel.utils.MathUtils
import com.gartadex.excel.utils.PermissionUtils
import com.gartadex.excel.utils.RecyUtils
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder
import com.gartadex.excel.utils.dialog.PopUpDialog
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * des:签到
 */
class SignInActivity : BaseActivity() {

    /**
     * Assigned in initView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Serves both as the storage folder that is listed and as the folder part of the path sent
     * when a file is opened.
     */
    private var fileName = "签到表"
    /**
     * Scratch lists rebuilt by initData; a name and an image are matched only by their index.
     */
    private val ossImgList = mutableListOf<String>()
    private val ossNameList = mutableListOf<String>()
    private var dataArray = mutableListOf<ModeBean>()

    /**
     * 静态启动方法
     */
    companion object{
        fun startActivity(context:Context){
            context.startActivity(Intent(context,SignInActivity::class.java))
        }
    }


    /**
     * 初始化布局
     */
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.banner4)
        //弹窗
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        //适配器
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.img).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext,2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // A click runs only when permission is granted and JudgeUtils.BackgroundUtils also passes;
        // without permission, only a toast is shown.
        dataAdapter.setOnItemClickListener { view, pos ->
            if (PermissionUtils.judgePermission(this)){
                if(JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For a title "a.xlsx", the path sent is "public/Excel/签到表/a.xlsx".
                    openExcelMode(
                        "public/Excel/" + fileName + "/" + dataArray[pos].title,
                        dataArray[pos].title
                    )
                }
            }else{
                ToastUtil.showShort(mContext,"您没有给予必要权限,功能不可用")
            }
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }

    }

    /**
     * 初始化数据
     */
    private fun initData(fileName: String) {
        // Clearing first keeps a repeated call from duplicating entries.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val list = App.ossClouds.obtainList("public/Excel/$fileName").toMutableList()
        LogUtils.e("toMutableList======${list}")
        // For an empty listing, the range is 0..-1, so the loop body never runs.
        for (index in 0..list.size - 1) {
            val parts = list[index].split("/")
            // The name is the last path segment; a key ending in "/" yields an empty name and is
            // skipped.
            val excelName = parts[parts.size - 1]
            if (!TextUtils.isEmpty(excelName)) {
                // Any name containing "xls" matches, and that already includes "xlsx".
                if (excelName.contains("xls") || excelName.contains("xlsx")) {
                    ossNameList.add(excelName)
                }
                // Image detection tests the whole key, not just the name. The stored value is the
                // temporary address from obtainTemporary, not the key.
                if (list[index].contains("jpg") || list[index].contains("jpeg") || list[index].contains(
                        "png"
                    )
                ) {
                    ossImgList.add(App.ossClouds.obtainTemporary(list[index]))
                }

            }
        }
        for (index in 0..ossNameList.size - 1) {
            val item = ModeBean().apply {
                this.title = ossNameList[index]
                // Images are paired with names by position, so the n-th spreadsheet name gets the
                // n-th image in listing order; a name past the last image gets no preview.
                this.img = ossImgList.getOrElse(index) { "" }
            }
            dataArray.add(item)
        }
        // A full refresh, since every list was rebuilt.
        dataAdapter.notifyDataSetChanged()
    }


    /**
     * 请求文件的在线打开地址并跳转到网页页面
     */
    private fun openExcelMode(ossFileUrl: String, title: String) {
        // The dialog is cancelled on both the failure and success paths.
        loadDialog?.show()
        val okHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", ossFileUrl)
            .add("_w_userid", MathUtils.getBlueId(mContext))
        val request = Request.Builder()
            .post(formBody.build())
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        // enqueue runs these callbacks off the main thread, so the toast is posted through
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            //请求失败执行的方法
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            //请求成功会执行的方法
            override fun onResponse(call: Call, response: Response) {
                val stringBody = response.body!!.string()
                // runCatching turns a body that isn't valid JSON into null instead of an
                // exception.
                val beans = runCatching { Gson().fromJson(stringBody, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || beans?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(stringBody))
                // beans cannot be null here, because a null beans makes the check above return
                // early.
                val path = beans!!.wpsUrl
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, path, title)
            }
        })
    }

    override fun onApiCreate(): Api? =null

    override fun getLayoutId(): Int = R.layout.act_viewpager_layout

    /**
     * initView has to run first so that dataAdapter exists when initData notifies it.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

}
