/*
 * Lists the spreadsheet templates in one cloud-storage folder and shows them in a two-column grid,
 * each with a preview image. When an item is tapped, the app posts that file's path to a remote
 * service and opens the returned link in WebActivity. onBaseCreate must run initView before
 * initData, because initData fills dataArray and refreshes the adapter that initView creates. Item
 * clicks read titles from dataArray by position and hand them to openExcelMode. openExcelMode
 * shows loadDialog while the request runs and closes it on either outcome.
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

class WorkPlanActivity : BaseActivity(){

    /**
     * Returns null, so this screen supplies no Api instance.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Folder name under public/Excel/, used both for listing in initData and for building the
     * clicked file's path.
     */
    private var fileName = "工作计划"
    /**
     * Filled by initData with signed temporary image links, and below with spreadsheet file names;
     * entries at the same index are paired.
     */
    private val ossImgList = ArrayList<String>()
    private val ossNameList = ArrayList<String>()

    /**
     * The click listener reads titles from this list by position, so its order must match the
     * displayed rows.
     */
    private var dataArray = ArrayList<ModeBean>()
    private fun initView() {
        ImmersionBar.with(this)
            .init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.banner11)
        // Shown by openExcelMode while the URL request is in flight.
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)


        //recyclerView 适配器
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {

            override fun bindData(holder: RecyclerViewHolder, data: ModeBean, position: Int) {
                //获取itemView里控件Id
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(data.img).into(adapterImg)
                holder.setText(R.id.adapterTitle, data.title)

            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

        }
        // Lays the grid out with two items per row.
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter

        //点击监听事件
        dataAdapter.setOnItemClickListener { view, position ->
            if (PermissionUtils.judgePermission(this)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    // The path is the folder plus the title; for example, title a.xlsx gives
                    // public/Excel/工作计划/a.xlsx.
                    openExcelMode("public/Excel/$fileName/${dataArray[position].title}",dataArray[position].title)
                }
            } else
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

    private fun initData(fileName: String) {
        // The lists are cleared first so that a repeated call replaces the entries instead of
        // appending duplicates.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val list =
            App.ossClouds.obtainList("public/Excel/$fileName").toMutableList()  //加.toMutableList()   可以再次添加数据
        LogUtils.e("toMutableList======$list")
        for (i in list.indices) {
            // Takes the last path segment; a key ending in "/" gives an empty name and is skipped.
            val split = list[i].split("/")
            val name = split[split.size - 1]
            if (!TextUtils.isEmpty(name)) {
                // Both tests are substring matches, not extension checks; the name test uses the
                // file name, while the image test below uses the whole key.
                if (name.contains("xls") || name.contains("xlsx")) {
                    ossNameList.add(name)
                }
                if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {
                    ossImgList.add(App.ossClouds.obtainTemporary(list[i]))
                }
            }

        }
        //表格名与预览图按下标一一对应
        for (i in ossNameList.indices) {
            // Each name is paired with the preview at the same index, so the nth spreadsheet takes
            // the nth image in listing order; a name past the last image gets no preview.
            dataArray.add(ModeBean(title = ossNameList[i], img = ossImgList.getOrElse(i) { "" }))
        }
        // Redraws the grid after dataArray has been rebuilt.
        dataAdapter.notifyDataSetChanged()
    }

    private fun openExcelMode(path: String,title:String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext)).build()

        val request = Request.Builder().post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl").build()

        // The request runs asynchronously, and its callbacks are not on the main thread, which is
        // why the toast is posted with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                // A failed request closes the dialog, logs the error and tells the user.
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so the string is kept both for parsing and as
                // the error message.
                val string = response.body!!.string()
                // Malformed JSON gives null instead of throwing, which the check below treats as a
                // failure.
                val bean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || bean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                // Non-null here because the check above returned on a null or empty wpsUrl.
                val wpsUrl = bean!!.wpsUrl
                // The dialog is closed before WebActivity opens, with the wpsUrl of the parsed body
                // and the item title.
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, wpsUrl, title)
            }
        })
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Must precede initData, which uses the lateinit dataAdapter.
        initView()

        initData(fileName)


    }

    override fun getLayoutId() = R.layout.act_viewpager_layout


    companion object {
        /**
         * Launches this screen from any context; no extras are passed.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WorkPlanActivity::class.java))
        }
    }
}
