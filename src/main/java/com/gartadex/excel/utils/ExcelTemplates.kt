package com.gartadex.excel.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.gartadex.excel.App
import com.gartadex.excel.activitys.WebActivity
import com.gartadex.excel.beans.BodyBean
import com.gartadex.excel.beans.ModeBean
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The template listing and opening shared by the category screens.
 */
object ExcelTemplates {

    /**
     * The templates in "public/Excel/<folder>/": every name containing "xls" (last key segment),
     * paired by index with the presigned link of the image (jpg/jpeg/png anywhere in the key) at
     * the same position in the listing.
     */
    fun list(folder: String): ArrayList<ModeBean> {
        val ossNameList = ArrayList<String>()
        val ossImgList = ArrayList<String>()
        for (key in App.ossClouds.obtainList("public/Excel/$folder/")) {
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
            modeBean.const = ossImgList[index]
            dataArray.add(modeBean)
        }
        return dataArray
    }

    /**
     * Asks the WPS service for an edit link to the OSS file at path and opens it in WebActivity
     * (from OkHttp's worker thread).
     */
    fun open(context: Context, path: String, title: String, loadDialog: Dialog?) {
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
            }

            override fun onResponse(call: Call, response: Response) {
                val (_, _, url) = Gson().fromJson(response.body!!.string(), BodyBean::class.java)
                loadDialog?.cancel()
                WebActivity.startActivity(context, url, title)
            }
        })
    }
}
