/*
 * Category screen for the "财务" template folder, headed by banner7; startActivity opens it from the
 * given context.
 */
package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import com.gartadex.excel.R

class FinanceActivity : CategoryActivity() {
    override val fileName = "财务"
    override val banner = R.drawable.banner7

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, FinanceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
