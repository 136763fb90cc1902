package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import com.gartadex.excel.App
import com.gartadex.excel.R
import com.gartadex.excel.beans.ModeBean
import com.gartadex.excel.utils.ExcelTemplates

/**
 * Search results: the templates of every folder under "public/Excel/" whose name contains the
 * keyword.
 */
class SelResultActivity : CategoryActivity() {
    override val banner = R.drawable.banner1

    /** The folder each listed template was found in, in listing order. */
    private val folderOf = LinkedHashMap<ModeBean, String>()

    override fun loadList(): List<ModeBean> {
        val keyword = intent.getStringExtra("keyword")!!
        // One listing of all folders, each folder paired on its own.
        App.ossClouds.obtainList("public/Excel/")
            .filter { it.removePrefix("public/Excel/").contains("/") }
            .groupBy { it.removePrefix("public/Excel/").substringBefore("/") }
            .forEach { (folder, keys) ->
                for (item in ExcelTemplates.pair(keys)) {
                    if (item.title.contains(keyword)) folderOf[item] = folder
                }
            }
        return folderOf.keys.toList()
    }

    override fun pathOf(item: ModeBean) = "public/Excel/${folderOf[item]}/${item.title}"

    companion object {
        fun startActivity(context: Context, keyword: String) {
            val intent = Intent(context, SelResultActivity::class.java)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }
}
