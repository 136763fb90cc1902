/*
 * Lists the spreadsheets and preview images in one cloud storage folder, shows them in a
 * two-column grid, and opens a tapped sheet in a web page. onBaseCreate builds the views and the
 * adapter first, then initData fills dataArray, the list the adapter reads, and refreshes it. A
 * tap must pass a permission check and a JudgeUtils check before openExcelMode posts the file path
 * asynchronously. When the reply holds a link, WebActivity is started with it. The load dialog
 * shown before the request is cancelled whether the request succeeds or fails.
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
import okhttp3.RequestBody
import okhttp3.Response

class AdministrativeActivity : BaseActivity() {
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Folder segment under public/Excel/, used both to list the files and to build the path sent
     * when one is opened.
     */
    private var fileName = "行政"
    /**
     * Matched to ossNameList only by position, because images and spreadsheet names are collected
     * separately in listing order.
     */
    private val ossImgList = ArrayList<String>()
    private val ossNameList = ArrayList<String>()
    /**
     * The adapter is built on this same list object, so initData must change it in place and then
     * notify the adapter rather than replace it.
     */
    private var dataArray = arrayListOf<ModeBean>()
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // initView has to run first, because initData calls notifyDataSetChanged on the lateinit
        // adapter that initView creates.
        initView()
        initData(fileName)
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.banner12)
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.img).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // position indexes dataArray, the adapter's backing list, so the title taken here is the
        // one shown in the tapped cell.
        dataAdapter.setOnItemClickListener { view, position ->
            if (PermissionUtils.judgePermission(this)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Stores "1" under the "tryout" key, and only when both checks pass, just
                    // before the sheet is requested.
                    SPUtil.save(mContext, "tryout", "", "1")
                    // For a tapped title "a.xlsx" the path becomes public/Excel/<fileName>/a.xlsx,
                    // under the same prefix that initData listed.
                    openExcelMode("public/Excel/${fileName}/${dataArray[position].title}", dataArray[position].title)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

    private fun initData(fileName: String?) {
        // All three lists are cleared, so a repeat call rebuilds the grid instead of appending
        // duplicates.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        var list = App.ossClouds.obtainList("public/Excel/${fileName}").toMutableList()
        LogUtils.e("toMutableList======$list")
        // For an empty listing the range 0..-1 is empty and the grid stays blank.
        for (index in 0..list.lastIndex) {
            val split = list[index].split("/")
            // Only the last path segment is kept; a folder key ending in "/" yields an empty
            // segment, which the check below skips.
            val lastName = split[split.lastIndex]
            if (!TextUtils.isEmpty(lastName)) {
                // Matching is by substring anywhere in the name, so "report.xls" and "report.xlsx"
                // both pass.
                if (lastName.contains("xls") || lastName.contains("xlsx")) {
                    ossNameList.add(lastName)
                }
                // This test checks the whole key, not just its last segment, so one key can land
                // in both lists if it passes both tests.
                if (list[index].contains("jpg") || list[index].contains("jpeg") || list[index].contains("png")) {
                    // Stores whatever obtainTemporary returns for the key, and that value is what
                    // Glide loads in bindData.
                    ossImgList.add(App.ossClouds.obtainTemporary(list[index]))
                }
            }
        }
        // Each spreadsheet name is paired with the image at the same index, in listing order; a
        // name past the last image gets no preview.
        for (index in 0..ossNameList.lastIndex) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[index]
            modeBean.img = ossImgList.getOrElse(index) { "" }
            dataArray.add(modeBean)
        }
        // One full refresh after the loop, since the list was rebuilt from scratch.
        dataAdapter.notifyDataSetChanged()
    }

    private fun openExcelMode(path: String, title: String) {
        // Shown before the call; both callback paths below cancel it.
        loadDialog?.show()
        val client = OkHttpClient()
        // Two form fields: the storage path of the sheet, and the id from MathUtils.getBlueId
        // under _w_userid.
        val formBody: RequestBody = FormBody.Builder()
            .add("ossFileUrl", path)
            .add("_w_userid", MathUtils.getBlueId(mContext))
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url("https://files.example/wps/v1/3rd/file/getUrl")
            .build()
        val call = client.newCall(request)
        // enqueue returns at once and OkHttp runs the callbacks on a worker thread, which is why
        // the toast is posted with runOnUiThread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===${e.message}")
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // A response body can be read only once, so it is kept as a string for both
                // parsing and the error message.
                val string = response.body!!.string()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                val bodyBean = runCatching { Gson().fromJson(string, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                // Only the third component of BodyBean is used; the non-null assertion holds
                // because the check above returned when the bean was null.
                val (_, _, url) = bodyBean!!
                loadDialog?.cancel()
                WebActivity.startActivity(mContext, url, title)
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    companion object {
        /**
         * A plain intent with no extras, since the folder is fixed by fileName.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AdministrativeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
