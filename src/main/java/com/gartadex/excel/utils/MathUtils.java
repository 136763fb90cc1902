/*
 * Keeps one random user id in the "blueid" preferences. The first call stores a UUID with its
 * hyphens removed (32 hex characters), and later calls return that stored value.
 */
package com.gartadex.excel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gartadex.lib_base.utils.SPUtil;

import java.util.UUID;

public class MathUtils {
    /**
     * The user's id: made once, then kept.
     */
    public static String getBlueId(Context context) {
        String id = SPUtil.getString(context, "blueid", "blueid_key");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtil.save(context, "blueid", "blueid_key", id);
        }
        return id;
    }
}
