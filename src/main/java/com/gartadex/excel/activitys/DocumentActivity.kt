/*
 * Lists the user's spreadsheet files held in cloud storage under "user/<id>" and lets each one be
 * deleted or downloaded from a bottom sheet. initData rebuilds userFileList, which the adapter
 * reads directly, then notifies the adapter and switches between the list and the empty layout.
 * initView has to run before initData, since it creates the adapter that initData notifies.
 * onResume triggers a pull-to-refresh, and its listener calls initData, so the list reloads each
 * time the screen comes back to the front.
 */
package com.gartadex.excel.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.excel.App
import com.gartadex.excel.R
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.MathUtils
import com.gartadex.excel.utils.PermissionUtils
import com.gartadex.excel.utils.RecyUtils
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder
import com.gartadex.excel.utils.dialog.PopUpDialog
import com.gartadex.lib_base.utils.ToastUtil

import kotlinx.android.synthetic.main.act_document_layout.*

import java.io.File

class DocumentActivity : BaseActivity() {
    /**
     * Assigned in initView; touching it before then throws an uninitialized lateinit error, which
     * is why onBaseCreate calls initView first.
     */
    private lateinit var userFileRecyclerAdapter : RecyclerAdapter<String>
    /**
     * Holds full object keys such as "user/42/report.xlsx" rather than bare names; the adapter
     * displays from this same list, so it is cleared and refilled in place.
     */
    private val userFileList = arrayListOf<String>()

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DocumentActivity::class.java))
        }
    }

    /**
     * Shown only while a download runs and dismissed from the UI thread when it ends.
     */
    private var loadDialog : Dialog ?= null


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView(){
        ImmersionBar.with(this)
        setStatusBar()
        backClick.setOnClickListener {
            finish()
        }
        loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        userFileRecyclerAdapter = object : RecyclerAdapter<String>(userFileList) {
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_collect

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                // The item is an object key, so only the segment after the last "/" is shown:
                // "user/42/report.xlsx" displays as "report.xlsx".
                val split = item.split("/")
                holder.setText(R.id.item_name, split[split.size - 1])
                holder.findViewById<View>(R.id.edit_click).setOnClickListener {
                    // A fresh sheet is built on every tap, and each one wires close, delete and
                    // download for this item only.
                    val operationDialog = PopUpDialog.btmMatchLog(mContext, R.layout.operation_layout,
                        Gravity.BOTTOM)
                    operationDialog.show()
                    operationDialog.findViewById<View>(R.id.close_click).setOnClickListener { operationDialog.dismiss() }
                    operationDialog.findViewById<View>(R.id.delete_click).setOnClickListener {
                        LogUtils.e(item)
                        // The list reloads only when deleteFile reports true; the sheet closes
                        // whether or not the delete worked.
                        val deleteFile = App.ossClouds.deleteFile(item)
                        if (deleteFile){
                            initData()
                            refresh.autoRefresh()
                        }
                        operationDialog.dismiss()
                    }
                    operationDialog.findViewById<View>(R.id.download_click).setOnClickListener {
                        // Without permission only a toast appears, and the sheet stays open.
                        if(PermissionUtils.judgePermission(this@DocumentActivity)){
                            val dir = File(App.outPutPath)
                            if (!dir.exists()) {
                                dir.mkdirs()
                            }
                            val split = item.split("/")
                            loadDialog?.show()
                            // The download runs on a worker thread, and the result goes back
                            // through runOnUiThread because toasts and dialogs must be touched on
                            // the main thread.
                            Thread(Runnable {
                                val download =
                                    App.ossClouds.download(item, App.outPutPath + "/" + split[split.size-1])
                                runOnUiThread {
                                    if (download){
                                        ToastUtil.showShort(mContext, "已保存至${App.outPutPath}")
                                    }else{
                                        ToastUtil.showShort(mContext, "下载失败，请稍候再试")
                                    }
                                    loadDialog?.dismiss()
                                }
                            }).start()
                            // The sheet closes at once, while loadDialog stays up until the worker
                            // thread reports back.
                            operationDialog.dismiss()
                        }else{
                            ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
                        }

                    }
                }
            }

        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)
        recyclerView.adapter = userFileRecyclerAdapter
        userFileRecyclerAdapter.setOnItemClickListener { v, position ->

        }
        // The reload runs inside the listener and the refresh animation ends right after it.
        refresh.setOnRefreshListener {
            userFileList.clear()
            initData()
            it.finishRefresh()
        }
    }

    /**
     * Filtering is by substring, so any key containing ".xls" is kept, whether or not it ends that
     * way, and every ".xlsx" key already matches the first test.
     */
    private fun initData() {
        userFileList.clear()
        val obtainList = App.ossClouds.obtainList("user/" + MathUtils.getBlueId(mContext))
        for (oss in obtainList) {
            if (oss.contains(".xls") || oss.contains(".xlsx")){
                userFileList.add(oss)
            }
        }
        userFileRecyclerAdapter.notifyDataSetChanged()
        // With no matching files the refresh layout is hidden, so the empty layout is all that
        // shows.
        if (userFileList.size >= 1) {
            nullLayout.visibility = View.GONE
            refresh.visibility = View.VISIBLE
        } else {
            nullLayout.visibility = View.VISIBLE
            refresh.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Scrolls back to the top before autoRefresh reloads the list through the refresh
        // listener.
        recyclerView.smoothScrollToPosition(0)
        refresh.autoRefresh()
    }



    override fun getLayoutId(): Int {
        return R.layout.act_document_layout
    }

    /**
     * This screen makes no calls through Api.
     */
    override fun onApiCreate(): Api? {
        return null
    }
}
