package com.gartadex.excel.utils;

import android.content.Context;

import com.gartadex.excel.activitys.PayActivity;
import com.gartadex.lib_base.utils.SPUtil;

public class JudgeUtils {
    /**
     * The trial/paywall gate before a file opens: open while the switch is off, once the user has
     * paid, or while the one free try is unused; otherwise it opens PayActivity and answers false.
     */
    public static boolean BackgroundUtils(Context context) {
        if ("0".equals(ServerJudge.INSTANCE.getComStatus(context))
                || !"0".equals(ServerJudge.INSTANCE.getPayStatus(context))
                || !"1".equals(SPUtil.getString(context, "tryout", ""))) {
            return true;
        }
        PayActivity.startActivity(context);
        return false;
    }
}
