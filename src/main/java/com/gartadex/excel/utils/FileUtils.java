/*
 * Copies a bundled asset to a file path in 4 KB chunks and returns the path. Failures are only
 * logged, so the returned path may name a missing or partial file.
 */
package com.gartadex.excel.utils;

import com.apkfuns.logutils.LogUtils;
import com.gartadex.excel.App;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the asset assetName to path and returns path.
     */
    public static String save(String path, String assetName) {
        try (InputStream in = App.getInstance().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return path;
    }
}
