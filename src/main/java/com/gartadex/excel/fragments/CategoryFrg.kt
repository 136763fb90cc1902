package com.gartadex.excel.fragments

import android.os.Bundle
import android.view.View
import com.gartadex.excel.R
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.ExcelTemplates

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
        ExcelTemplates.showGrid(requireActivity(), view.findViewById(R.id.recyclerView), ExcelTemplates.list(fileName)) {
            "public/Excel/$fileName/${it.title}"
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
