package com.gartadex.excel.activitys

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.excel.R
import com.gartadex.excel.beans.ModeBean
import com.gartadex.excel.net.Api
import com.gartadex.excel.utils.ExcelTemplates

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
        ExcelTemplates.showGrid(this, findViewById(R.id.recyclerView), loadList(), ::pathOf)
        findViewById<View>(R.id.backClick).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_viewpager_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
