/*
 * Shows the spreadsheet templates stored under one cloud-storage folder as a two-column grid of
 * preview images and titles, and opens a tapped one through a remote service. onBaseCreate runs
 * initView, which builds dataAdapter over dataArray, before initData, which fills dataArray from
 * the storage listing and refreshes the adapter; the reverse order would touch the lateinit
 * adapter before it exists. A tap passes the permission and JudgeUtils checks, then openExcelMode
 * posts the file path and hands the returned link to WebActivity. loadDialog is shown while that
 * request runs and cancelled on either outcome.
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

class InterviewActivity : BaseActivity() {
    private lateinit var dataAdapter: RecyclerAdapter<ModeBean>

    /**
     * Folder name under public/Excel/ used both for the listing in initData and for the path sent
     * in openExcelMode, so the two stay in step.
     */
    private val fileName = "面试"
    /**
     * Backing list of dataAdapter; initData only clears and refills this same instance, which is
     * why the adapter sees the new items after notifyDataSetChanged.
     */
    private var dataArray = ArrayList<ModeBean>()
    /**
     * Temporary image URLs and workbook names from the latest listing, each kept in listing order
     * so initData can pair them by index.
     */
    private val ossImgList = ArrayList<String>()
    private val ossNameList = ArrayList<String>()
     /**
      * Created in initView, shown by openExcelMode and cancelled by both request callbacks, so
      * every use goes through a null-safe call.
      */
     private var loadDialog: Dialog? = null
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, InterviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<ConstraintLayout>(R.id.topLayout).setBackgroundResource(R.drawable.test_card)
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }
            override fun bindData(
                    holder: RecyclerViewHolder,
                    item: ModeBean,
                    position: Int
            ) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)

                Glide.with(mContext).load(item.img).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }

        }
        // Lays the list out as a two-column grid before the adapter is attached.
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        // i indexes dataArray, so the tapped item's title becomes both the last segment of the
        // requested path and the title passed on to WebActivity.
        dataAdapter.setOnItemClickListener { view, i ->

            if (PermissionUtils.judgePermission(this)) {
                // The open request runs only when PermissionUtils and then
                // JudgeUtils.BackgroundUtils both return true; a false JudgeUtils result shows
                // nothing here, unlike the permission branch, which toasts.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    // Saves the "tryout" entry through SPUtil before each open request.
                    SPUtil.save(mContext, "tryout", "","1")

                    openExcelMode("public/Excel/$fileName/" + dataArray[i].title, dataArray[i].title)
                }
            } else ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
        }
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }
    }

    /**
     * Clears all three lists first, so calling it again replaces the grid rather than appending to
     * it.
     */
    private fun initData(fileName: String) {
        dataArray.clear()
        ossNameList.clear()
        ossImgList.clear()
        val  listFiles = App.ossClouds.obtainList("public/Excel/$fileName").toMutableList()
        LogUtils.e("toMutableList======$listFiles")

        for (index in listFiles.indices) {
            // Each entry is a full object key and its last segment is the file name, e.g.
            // "public/Excel/x/a.xlsx" gives "a.xlsx", while a folder key ending in "/" gives "",
            // which the isEmpty check skips.
            val parts = listFiles[index].split("/")
            // 获取文件名
            val rawFileName = parts[parts.size - 1]
            if (!TextUtils.isEmpty(rawFileName)) {
                // A name counts as a workbook when it contains "xls" anywhere, which also matches
                // ".xlsx".
                if (rawFileName.contains("xls") || rawFileName.contains("xlsx")) {
                    ossNameList.add(rawFileName)
                }
                // Images are matched against the whole key rather than the file name, and each is
                // stored as the temporary URL from obtainTemporary, which is what bindData later
                // hands to Glide.
                if (listFiles[index].contains("jpg") || listFiles[index].contains("jpeg")|| listFiles[index].contains("png")) {
                    ossImgList.add(App.ossClouds.obtainTemporary(listFiles[index]))
                }
            }
        }

        // The nth workbook is paired with the nth image in listing order; a workbook past the last
        // image gets no preview.
        for (index in ossNameList.indices) {
            val modeBean = ModeBean()
            modeBean.title = ossNameList[index]
            modeBean.img=ossImgList.getOrElse(index) { "" }
            dataArray.add(modeBean)
        }

        // Redraws the whole list, since items were both removed and added.
        dataAdapter.notifyDataSetChanged()
    }
    /**
     * Posts the object path and the id from MathUtils.getBlueId as a form; the callbacks run on an
     * OkHttp background thread, which is why the toast is wrapped in runOnUiThread.
     */
    private fun openExcelMode(path: String, title: String) {
        loadDialog?.show()
        val client = OkHttpClient()

        val formBody: RequestBody = FormBody.Builder()
                .add("ossFileUrl", path)
                .add("_w_userid", MathUtils.getBlueId(mContext))
                .build()
        val request: Request = Request.Builder()
                .post(formBody)
                .url("https://wps.example/wps/v1/3rd/file/getUrl")
                .build()
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("请求失败....+ e===" + e.message)
                loadDialog?.cancel()
                runOnUiThread { ToastUtil.showShort(mContext, "打开失败，请稍候再试") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full before the status is checked, so on an error status its
                // text becomes the IOException message that onFailure logs; a 200 reply of
                // {"wpsUrl":""} also ends there.
                val string = response.body!!.string()
                val gson = Gson()
                val bodyBean = runCatching { gson.fromJson(string, BodyBean::class.java) }.getOrNull()
                // An error status, or a body that isn't JSON or holds no link, fails as onFailure.
                if (!response.isSuccessful || bodyBean?.wpsUrl.isNullOrEmpty()) return onFailure(call, IOException(string))
                // The !! cannot throw here because the check above already rejected a null
                // bodyBean.
                val wpsUrl = bodyBean!!.wpsUrl
                loadDialog?.cancel()
               WebActivity.startActivity(mContext,wpsUrl,title)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

    override fun onBaseCreate(bundle: Bundle?) {
        initView()
        initData(fileName)
    }


    /**
     * No Api object for this screen; its only network call is the OkHttp request built in
     * openExcelMode.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
