/*
 * Lists spreadsheet templates from the cloud storage folder "public/Excel/销售管理", shows them as
 * titled image cards in a grid, and opens a tapped file in WebActivity. onBaseCreate calls
 * initView and then initData. initView builds the loading dialog, the adapter over dataArray and
 * the click handlers. initData then fills dataArray from the storage listing and refreshes the
 * adapter. A tap sends the file's storage path to a web service, and the link it returns is
 * opened. Failures close the dialog and show a toast.
 */
package com.gartadex.excel.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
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

class MarketActivity : BaseActivity() {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, MarketActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 加载状态框
     */
    private var loadDialog: Dialog? = null

    /**
     * 文件目录名
     */
    private var fileName = "销售管理"

    /**
     * oss文件图片组
     */
    private val ossImgList = ArrayList<String>()

    /**
     * oss文件名称组
     */
    private val ossNameList = ArrayList<String>()

    /**
     * 列表适配器
     */
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    /**
     * The adapter is built over this same list, so initData changes it in place and notifies the
     * adapter; assigning a new list would leave the grid showing the old one.
     */
    private var dataArray = ArrayList<ModeBean>()
    /**
     * Must run before initData, because dataAdapter is lateinit and initData calls
     * notifyDataSetChanged on it.
     */
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.banner10)

        // Shown in openExcelMode while the request is in flight and cancelled on both success and
        // failure.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        // Each card loads item.img with Glide, which is an empty string when the file has no
        // preview, and shows item.title; every row uses adapter_img.
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val img = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext)
                    .load(item.img)
                    .into(img)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        // A span count of 2 is passed for the grid.
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        dataAdapter.onItemClickListener = object : RecyclerAdapter.OnItemClickListener{
            override fun onItemClick(v: View, i: Int) {
                // Only when the permission check passes does the tap go further; otherwise a toast
                // explains the feature is unavailable.
                if (PermissionUtils.judgePermission(this@MarketActivity)){
                    if (JudgeUtils.BackgroundUtils(mContext)) {
                        // Stores "1" under "tryout" before opening, and only when
                        // JudgeUtils.BackgroundUtils returns true.
                        SPUtil.save(mContext, "tryout", "", "1")
                        // The title is the last path segment from the listing, so this rebuilds
                        // the file's full key, e.g. "public/Excel/销售管理/a.xlsx".
                        openExcelMode("public/Excel/$fileName/"+dataArray[i].title,dataArray[i].title)
                    }
                }else{
                    ToastUtil.showShort(mContext,"您没有给予必要权限,功能不可用")
                }
            }
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
    }

    /**
     * 请求oss获取文件列表
     */
    private fun initData(fileName: String?) {
        // Clearing first keeps a repeated call from appending duplicates to the three lists.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val list = App.ossClouds.obtainList("public/Excel/$fileName").toMutableList()
        LogUtils.e("toMutableList======$list")
        // For an empty listing the range is 0..-1, so the loop does not run and the grid stays
        // empty.
        for (i in 0..(list.size - 1)) {
            val parts = list[i].split("/")
            val name = parts[parts.size - 1]
            if (!TextUtils.isEmpty(name)) {
                // The name test uses only the last segment, while the image test uses the whole
                // key. "…/a.xlsx" becomes a name and "…/a.png" becomes an image, turned into a
                // temporary link. A key ending in "/" has an empty last segment and is skipped.
                if (name.contains("xls") || name.contains("xlsx")) {
                    ossNameList.add(name)
                }
                if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {
                    ossImgList.add(App.ossClouds.obtainTemporary(list[i]))
                }
            }
        }
        // Each name is paired with the image at the same index, in listing order; a name past the
        // last image gets no preview.
        for (i in 0..(ossNameList.size - 1)) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[i]
            modeBean.img = ossImgList.getOrElse(i) { "" }
            dataArray.add(modeBean)
        }
        dataAdapter.notifyDataSetChanged()

    }

    /**
     * 根据返回路径打开表格
     */
    private fun openExcelMode(url: String, title: String) {
        // Shown before the call; each path out of the callback cancels it.
        loadDialog?.show()
        val client = OkHttpClient()
        // The form sends the storage path as ossFileUrl and the value from MathUtils.getBlueId as
        // _w_userid.
        val body = FormBody.Builder()
            .add("ossFileUrl", url)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(body)
            .url("https://office-api.example/wps/v1/3rd/file/getUrl")
            .build()
        // OkHttp runs these callbacks off the main thread, which is why the toast is posted
        // through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body!!.string()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                val bodyBean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                // wpsUrl is passed to WebActivity as the URL to load.
                val fileUrl = bodyBean!!.wpsUrl
                // On success the dialog is closed and the title is passed on to WebActivity
                // alongside the link.
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, fileUrl,title)
            }

        })
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        // The fileName field is passed here, so the listing prefix and the path built on tap use
        // the same folder.
        initData(fileName)
    }

    override fun getLayoutId() = R.layout.act_viewpager_layout

    override fun onApiCreate(): Api? = null
}
