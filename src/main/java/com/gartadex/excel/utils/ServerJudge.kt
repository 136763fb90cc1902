/*
 * Persists a command status, a pay status and a version code through SPUtil, each under its own
 * store and key, and reads them back as strings, with "0" returned whenever nothing usable is
 * stored.
 */
package com.gartadex.excel.utils

import android.content.Context
import android.text.TextUtils
import com.gartadex.lib_base.utils.SPUtil

object ServerJudge {
    /**
     * Holds only the last value the getter read; the setters write storage and leave this field
     * unchanged.
     */
    private var comStatus: String = "0"

    private var payStatus: String = "0"
    private var appVersion: Int = 0
    fun setComStatus(context: Context?, comData: String?) {
        SPUtil.save(context, "command", "command_key", comData)
    }

    fun setPayStstua(context: Context?, payData: String?) {
        SPUtil.save(context, "pay_status", "pay_status_key", payData)
    }

    fun setVersion(context: Context?, versionCode: Int?) {
        SPUtil.save(context, "version", "version_key", versionCode)
    }

    fun getComStatus(context: Context?): String {
        comStatus = SPUtil.getString(context, "command", "command_key")
        // TextUtils.isEmpty is true for both null and "", so a missing entry yields "0".
        if (TextUtils.isEmpty(comStatus)) {
            comStatus = "0"
        }
        return comStatus
    }

    fun getPayStatus(context: Context?): String {
        payStatus = SPUtil.getString(context, "pay_status", "pay_status_key")
        if (TextUtils.isEmpty(payStatus)) {
            payStatus = "0"
        }
        return payStatus
    }

    // Loads the stored version code (0 when none is saved) and returns it
    fun getVersion(context: Context?): String {
        appVersion = SPUtil.getInt(context, "version", "version_key", 0)
        // A saved version code of 12 comes back as "12".
        return appVersion.toString()
    }
}
