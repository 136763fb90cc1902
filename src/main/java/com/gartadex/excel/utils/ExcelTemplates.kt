package com.gartadex.excel.utils

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.gartadex.excel.App
import com.gartadex.excel.R
import com.gartadex.excel.activitys.WebActivity
import com.gartadex.excel.beans.BodyBean
import com.gartadex.excel.beans.ModeBean
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder
import com.gartadex.excel.utils.dialog.PopUpDialog
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.itheima.roundedimageview.RoundedImageView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The template grid, listing and opening shared by the new category screens and MoreActivity's pages.
 */
object ExcelTemplates {

    /**
     * Shows items as a two-column grid of preview and name. A tap passes the permission check and
     * the paywall, uses up the trial and opens the file at pathOf(item).
     */
    fun showGrid(activity: Activity, recyclerView: RecyclerView, items: List<ModeBean>, pathOf: (ModeBean) -> String) {
        val loadDialog = PopUpDialog.btmMatchLog(activity, R.layout.popup_load, Gravity.CENTER)
        val dataAdapter = object : RecyclerAdapter<ModeBean>(items) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(activity).load(item.img).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }
        }
        RecyUtils.setRyLaSpanCount(recyclerView, activity, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { _, position ->
            if (PermissionUtils.judgePermission(activity)) {
                // A closed paywall opens PayActivity and leaves the tap at that.
                if (JudgeUtils.BackgroundUtils(activity)) {
                    SPUtil.save(activity, "tryout", "", "1")
                    open(activity, pathOf(items[position]), items[position].title, loadDialog)
                }
            } else {
                ToastUtil.showShort(activity, "您没有给予必要权限,功能不可用")
            }
        }
    }

    /**
     * The templates in "public/Excel/<folder>/": every name containing "xls" (last key segment),
     * paired by index with the presigned link of the image (jpg/jpeg/png anywhere in the key) at
     * the same position in the listing; a name past the last image gets no preview ("").
     */
    fun list(folder: String): ArrayList<ModeBean> = pair(App.ossClouds.obtainList("public/Excel/$folder/"))

    /** The pairing of list() over the keys of one folder, in listing order. */
    fun pair(keys: List<String>): ArrayList<ModeBean> {
        val ossNameList = ArrayList<String>()
        val ossImgList = ArrayList<String>()
        for (key in keys) {
            val lastName = key.split("/").last()
            // Keys ending in "/" (folders) have an empty last segment and give no tile.
            if (TextUtils.isEmpty(lastName)) continue
            if (lastName.contains("xls") || lastName.contains("xlsx")) {
                ossNameList.add(lastName)
            }
            if (key.contains("jpg") || key.contains("jpeg") || key.contains("png")) {
                ossImgList.add(App.ossClouds.obtainTemporary(key))
            }
        }
        val dataArray = ArrayList<ModeBean>()
        for (index in 0..ossNameList.lastIndex) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[index]
            modeBean.img = ossImgList.getOrElse(index) { "" }
            dataArray.add(modeBean)
        }
        return dataArray
    }

    /**
     * Asks the WPS service for an edit link to the OSS file at path and opens it in WebActivity
     * (from OkHttp's worker thread); a failed request or an answer without a link closes the
     * loading dialog and says so.
     */
    private fun open(context: Activity, path: String, title: String, loadDialog: Dialog?) {
        loadDialog?.show()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(context))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                context.runOnUiThread { ToastUtil.showShort(context, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body!!.string()
                val bodyBean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                val (_, _, url) = bodyBean!!
                loadDialog?.cancel()
                WebActivity.startActivity(context, url, title)
            }
        })
    }
}
