/*
 * Category screen for the "工作" template folder, headed by banner9; startActivity opens it from the
 * given context.
 */
package com.gartadex.excel.activitys

import android.content.Context
import android.content.Intent
import com.gartadex.excel.R

class WorkActivity : CategoryActivity() {
    override val fileName = "工作"
    override val banner = R.drawable.banner9

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, WorkActivity::class.java)
            context.startActivity(intent)
        }
    }
}
