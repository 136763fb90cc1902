/*
 * Category screen for the "绩效" template folder, headed by banner3; startActivity opens it from the
 * given context.
 */
package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import com.gartadex.excel.R

class PerforActivity : CategoryActivity() {
    override val fileName = "绩效"
    override val banner = R.drawable.banner3

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, PerforActivity::class.java)
            context.startActivity(intent)
        }
    }
}
