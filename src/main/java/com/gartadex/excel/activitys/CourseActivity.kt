/*
 * Shows the spreadsheets kept in one cloud storage folder as rows with a preview image and a
 * title, and opens the tapped one in a web page. onBaseCreate builds the views and adapter, then
 * fills dataArray from the folder entries App.ossClouds returns. A tap checks permissions, sends
 * the file's storage path to a remote service, and passes the link in its reply to WebActivity.
 * The loading dialog opens before the request and is cancelled in both callbacks.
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

class CourseActivity : BaseActivity() {
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>
    private var loadDialog: Dialog? = null
    /**
     * Folder under public/Excel used both for the listing and as the prefix of each tapped file's
     * path, which keeps the two in step.
     */
    private var fileName = "课程表"
    /**
     * Image sources kept in listing order; position i is drawn next to spreadsheet i, even if the
     * two files are unrelated.
     */
    private val ossImgList = arrayListOf<String>()
    /**
     * Spreadsheet names, each the last segment of its entry, in listing order; one per row.
     */
    private val ossNameList = arrayListOf<String>()
    /**
     * Displayed rows; the click handler looks rows up by adapter position, so this order must
     * match the screen.
     */
    private var dataArray = arrayListOf<ModeBean>()


    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.banner6)
        // Created once and shared by all openExcelMode calls.
        loadDialog = PopUpDialog.btmMatchLog(
            mContext, R.layout.popup_load, Gravity.CENTER
        )
        // Glide loads item.img into adapterImg; an empty img means no image was paired with that
        // spreadsheet.
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val view = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.img).into(view)
                holder.setText(R.id.adapterTitle, item.title)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // Missing permissions only produce a toast. If BackgroundUtils also passes, the tryout
        // flag is stored as "1" first. The request path joins folder and title, e.g. b.xls becomes
        // public/Excel/<fileName>/b.xls.
        dataAdapter.setOnItemClickListener { _, position ->
            if (PermissionUtils.judgePermission(this)) {
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    openExcelMode(
                        "public/Excel/$fileName/" + dataArray[position].title,
                        dataArray[position].title
                    )
                }
            }else{
                ToastUtil.showShort(mContext,"您没有给予必要权限,功能不可用")
            }
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
    }

    private fun initData(fileName: String) {
        // The lists are emptied first, so calling this again replaces rows instead of adding to
        // them.
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val list = App.ossClouds.obtainList(
            "public/Excel/$fileName"
        ).toMutableList()
        LogUtils.e( "toMutableList======$list")
        // Example: public/Excel/y/b.xls gives name b.xls; a key ending in a slash gives an empty
        // name and is dropped.
        for (i in 0..(list.size - 1)) {
            val parts = list[i].split("/")
            val name = parts[parts.size - 1]
            if (!TextUtils.isEmpty(name)) {
                // Substring test: a name containing xls anywhere is accepted.
                if ( (name.contains("xls")) ||  name.contains("xlsx")) {
                    ossNameList.add(name)
                }
                // The extension test runs on the full entry, and what gets stored is the string
                // obtainTemporary returns for it, not the entry itself.
                if (list[i].contains("jpg") || list[i].contains("jpeg") || list[i].contains("png")) {
                    ossImgList.add(App.ossClouds.obtainTemporary(list[i]))
                }
            }
        }
        // Each spreadsheet is paired with the preview image at the same position, if there is one
        for (i in 0..(ossNameList.size - 1)) {
            dataArray.add(ModeBean().apply {
                title = ossNameList[i]
                img = ossImgList.getOrElse(i) { "" }
            })
        }
        // Relies on dataAdapter having been built by initView, which onBaseCreate calls first.
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * Enqueued, so the callbacks below run on an OkHttp thread, not the main thread.
     */
    private fun openExcelMode(path: String, title: String) {
        loadDialog?.show()
        val client = OkHttpClient()
        val formBody = FormBody.Builder().add(
            "ossFileUrl", path
        )
            .add("_w_userid", MathUtils.getBlueId(mContext)).build()
        val request =
            Request.Builder().post(formBody).url("https://files.example/wps/v1/3rd/file/getUrl")
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e( "请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                // runOnUiThread is needed because toasts must be shown from the main thread.
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can only be read once; result is reused as the IOException message when
                // the reply is refused.
                val result = response.body!!.string()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                val bodyBean = runCatching { Gson().fromJson(result, BodyBean::class.java) }.getOrNull()
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(result))
                loadDialog?.cancel()
                // Past the check, bodyBean is non-null with a non-empty wpsUrl; the file name
                // becomes the page title.
                WebActivity.startActivity(mContext, bodyBean!!.wpsUrl, title)
            }
        })
    }

    companion object {
        /**
         * Takes no extras because the folder comes from fileName.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, CourseActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * initView has to run first, since it assigns the lateinit adapter that initData refreshes;
     * the other order would throw.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData(fileName)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

    /**
     * Returns null; the request in openExcelMode uses its own OkHttpClient.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
