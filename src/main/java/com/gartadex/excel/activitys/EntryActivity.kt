/*
 * Shows a two-column grid of spreadsheet templates stored in the public cloud folder
 * "public/Excel/<fileName>", each card with a preview image and a title. initData splits the
 * folder listing into sheet names and temporary image links, then pairs them into the ModeBean
 * list that the adapter reads. Tapping a card checks permission and JudgeUtils.BackgroundUtils,
 * records a "tryout" flag, and posts the sheet's path to a web service. When the response holds a
 * link, WebActivity opens with it. The request runs asynchronously on OkHttp, so its callbacks run
 * off the main thread.
 */
package com.gartadex.excel.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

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

import kotlinx.android.synthetic.main.act_viewpager_layout.*

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class EntryActivity : BaseActivity() {
    /**
     * Created in initView; initData notifies it, so the order in onBaseCreate matters.
     */
    private lateinit var dataAdapter : RecyclerAdapter<ModeBean>

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EntryActivity::class.java))
        }
    }
    private var loadDialog : Dialog ?= null
    /**
     * The folder under "public/Excel" that the listing reads; the same value builds the path
     * posted when a card opens, so both point at the same objects.
     */
    private var fileName = "对账单"
    /**
     * Temporary links for the folder's images; the order of the listing decides which card each
     * link is paired with.
     */
    private val ossImgList = arrayListOf<String>()
    private val ossNameList = arrayListOf<String>()
    /**
     * The adapter reads this list directly, so initData clears and refills it in place.
     */
    private var dataArray = arrayListOf<ModeBean>()
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        topLayout.setBackgroundResource(R.drawable.test_card)
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_img

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val view = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                // When a name has no paired image, img is an empty string and Glide is given that.
                Glide.with(mContext).load(item.img).into(view)
                holder.setText(R.id.adapterTitle, item.title)
            }

        }
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { v, position ->
            if (PermissionUtils.judgePermission(this@EntryActivity)) {
                // The sheet opens only when BackgroundUtils returns true; a false result does
                // nothing here.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Saves "1" under the key "tryout" before the request starts.
                    SPUtil.save(mContext, "tryout", "", "1")
                    // Rebuilds the object key from fileName and the tapped title, for example
                    // "public/Excel/<fileName>/a.xlsx", which matches the key the listing
                    // returned.
                    openExcelMode("public/Excel/$fileName/${dataArray[position].title}",dataArray[position].title)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
    }
    private fun initData(fileName: String) {
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val obtainList =
            App.ossClouds.obtainList("public/Excel/$fileName").toMutableList()
        LogUtils.e("toMutableList======$obtainList")
        for (index in 0..obtainList.size - 1) {
            // Keys that end in "/" give an empty last segment and are skipped by the isEmpty
            // check.
            val split = obtainList[index].split("/")
            val name = split[split.size - 1]
            if (!TextUtils.isEmpty(name)) {
                // This is a substring test, so "xlsx" names already pass on "xls", and a name like
                // "xls.png" lands in both lists.
                if (name.contains("xls") || name.contains("xlsx")) {
                    ossNameList.add(name)
                }
                if (obtainList[index].contains("jpg") || obtainList[index].contains("jpeg") || obtainList[index].contains(
                        "png"
                    )) {
                    // The whole object key is turned into a link by obtainTemporary, and that link
                    // is what Glide later loads.
                    ossImgList.add(App.ossClouds.obtainTemporary(obtainList[index]))
                }
            }
        }
        // Names and images are paired by index, so the listing order decides which image goes with
        // which sheet. A name past the last image gets no preview.
        for (index in 0..ossNameList.size - 1) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[index]
            modeBean.img = ossImgList.getOrElse(index) { "" }
            dataArray.add(modeBean)
        }
        dataAdapter.notifyDataSetChanged()
    }
    private fun openExcelMode(path: String,title : String) {
        loadDialog?.show()
        // Builds a new client for each open and sends two form fields: the object path and the
        // user id from MathUtils.getBlueId.
        val okHttpClient = OkHttpClient()
        val requestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder().post(requestBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        val newCall = okHttpClient.newCall(request)
        // enqueue returns at once; the callbacks run on an OkHttp thread, which is why the toast
        // goes through runOnUiThread.
        newCall.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                // On failure the loading dialog closes and a toast tells the user.
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // A response body can be read only once, so it is kept as a string and reused both
                // for parsing and as the failure message.
                val string = response.body!!.string()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                val bodyBean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                // The third component of BodyBean is what WebActivity receives, together with the
                // tapped title.
                val (_, _, data) = bodyBean!!

                loadDialog?.cancel()
                WebActivity.startActivity(mContext,data,title)
            }

        })
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    /**
     * Nothing on this screen goes through Api, since the file-open request builds its own OkHttp
     * client.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

}
