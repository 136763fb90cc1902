// Plain stand-in for SmartTable's spreadsheet editor (not served): hands the file to the system
// with an ACTION_VIEW intent of the spreadsheet MIME type.
package com.bin.david.smarttable.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.gartadex.lib_base.utils.ToastUtil;

import java.io.File;

public class EditorHelper {
    public static void editExcel(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(path)), "application/vnd.ms-excel");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, "未找到可以打开表格的应用");
        }
    }
}
