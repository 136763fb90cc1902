package com.gartadex.excel.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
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
 * A page of MoreActivity: a two-column grid of the templates in one folder under "public/Excel/";
 * a tap opens the template in WebActivity.
 */
abstract class CategoryFrg : BaseFragment() {
    /** The folder under "public/Excel/" that this page lists and opens from. */
    abstract val fileName: String

    override fun getLayoutId(): Int {
        return R.layout.frg_category_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        val loadDialog = PopUpDialog.btmMatchLog(mContext, R.layout.popup_load, Gravity.CENTER)
        val dataArray = ExcelTemplates.list(fileName)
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
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 2)
        recyclerView.adapter = dataAdapter
        dataAdapter.setOnItemClickListener { _, position ->
            if (PermissionUtils.judgePermission(requireActivity())) {
                // A closed paywall opens PayActivity and leaves the tap at that.
                if (JudgeUtils.BackgroundUtils(mContext)) {
                    SPUtil.save(mContext, "tryout", "", "1")
                    val item = dataArray[position]
                    ExcelTemplates.open(mContext, "public/Excel/$fileName/${item.title}", item.title, loadDialog)
                }
            } else {
                ToastUtil.showShort(mContext, "您没有给予必要权限,功能不可用")
            }
        }
    }
}

class HomePaPeFrg : CategoryFrg() {
    override val fileName = "首页精选"
}

class MarKetFrg : CategoryFrg() {
    override val fileName = "销售管理"
}

class WorkFrg : CategoryFrg() {
    override val fileName = "工作"
}

class PlanFrg : CategoryFrg() {
    override val fileName = "工作计划"
}

class ScheduleFrg : CategoryFrg() {
    override val fileName = "课程表"
}

class PerforManceFrg : CategoryFrg() {
    override val fileName = "绩效"
}

class PersonnelFrg : CategoryFrg() {
    override val fileName = "人事"
}

class FinanceFrg : CategoryFrg() {
    override val fileName = "财务"
}
