package com.gartadex.excel.activitys

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.itheima.roundedimageview.RoundedImageView
import com.gartadex.excel.R
import com.gartadex.excel.beans.ModeBean
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.ExcelTemplates
import com.gartadex.excel.utils.JudgeUtils
import com.gartadex.excel.utils.PermissionUtils
import com.gartadex.excel.utils.RecyUtils
import com.gartadex.excel.utils.baserecycler.RecyclerAdapter
import com.gartadex.excel.utils.baserecycler.RecyclerViewHolder
import com.gartadex.excel.utils.dialog.PopUpDialog
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil

/**
 * A category screen: a two-column grid of the templates in one folder under "public/Excel/"; a
 * tap opens the template in WebActivity.
 */
open class CategoryActivity : BaseActivity() {
    /** The folder under "public/Excel/" that this screen lists and opens from. */
    open val fileName: String = ""

    /** The picture behind the top bar. */
    open val banner: Int = 0

    open fun loadList(): List<ModeBean> = ExcelTemplates.list(fileName)

    open fun pathOf(item: ModeBean): String = "public/Excel/$fileName/${item.title}"

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()
        findViewById<View>(R.id.topLayout).setBackgroundResource(banner)
        val loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        val dataArray = loadList()
        val dataAdapter = object : RecyclerAdapter<ModeBean>(dataArray) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_img
            }

            override fun bindData(holder: RecyclerViewHolder, item: ModeBean, position: Int) {
                val adapterImg = holder.findViewById<RoundedImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.const).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
            }
        }
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dataAdapter
        dataAdapter.setOnItemClickListener { _, position ->
            if (PermissionUtils.judgePermission(this)) {
                // A closed paywall opens PayActivity and leaves the tap at that.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    val item = dataArray[position]
                    ExcelTemplates.open(mContext, pathOf(item), item.title, loadDialog)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
        findViewById<View>(R.id.backClick).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
