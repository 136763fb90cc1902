/*
 * Wraps an OSS client for one bucket and offers five blocking operations: paged key listing,
 * presigned read links, delete, download to a file and upload of bytes. The bucket name, endpoint
 * and credentials are read from string resources once, in the constructor. Every method catches
 * its exceptions and logs them. Instead of throwing, it answers with the keys gathered so far, ""
 * or false.
 */
package com.gartadex.excel.net;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.apkfuns.logutils.LogUtils;
import com.gartadex.excel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's bucket: templates under public/, the user's files under user/&lt;id&gt;/. Endpoint,
 * bucket and keys are settings (res/values/settings.xml). Every call is synchronous.
 */
public class OssClouds {
    /**
     * Shared by every method; built once from the endpoint and plain access-key credentials.
     */
    private final OSS oss;
    private final String bucket;

    public OssClouds(Context context) {
        bucket = context.getString(R.string.oss_bucket);
        oss = new OSSClient(context, context.getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                        context.getString(R.string.oss_access_key_secret)), new ClientConfiguration());
    }

    /**
     * Every key under prefix, in listing order; empty when the bucket can't be reached.
     */
    public List<String> obtainList(String prefix) {
        // Pages are fetched while the result is truncated, and each request resumes from the
        // previous page's next marker, so keys past the first page are still returned in order. A
        // failure on a later page returns the keys already gathered, not an empty list.
        List<String> keys = new ArrayList<>();
        ListObjectsRequest request = new ListObjectsRequest(bucket);
        request.setPrefix(prefix);
        try {
            ListObjectsResult result;
            do {
                result = oss.listObjects(request);
                for (OSSObjectSummary summary : result.getObjectSummaries()) {
                    keys.add(summary.getKey());
                }
                request.setMarker(result.getNextMarker());
            } while (result.isTruncated());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return keys;
    }

    /**
     * A link that reads the object for an hour.
     */
    public String obtainTemporary(String key) {
        try {
            // 3600 is the expiry in seconds. A failure yields "", which ExcelTemplates.pair stores
            // as an empty preview.
            return oss.presignConstrainedObjectURL(bucket, key, 3600);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }

    public boolean deleteFile(String key) {
        try {
            oss.deleteObject(new DeleteObjectRequest(bucket, key));
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean download(String key, String localPath) {
        // Resources close in reverse order, and the local file is created only after getObject
        // succeeds. A failure mid-copy returns false and leaves the bytes written so far at
        // localPath.
        try (InputStream in = oss.getObject(new GetObjectRequest(bucket, key)).getObjectContent();
             OutputStream out = new FileOutputStream(new File(localPath))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean upLoading(String key, byte[] bytes) {
        try {
            // The whole byte array is sent in one request; any exception becomes false.
            oss.putObject(new PutObjectRequest(bucket, key, bytes));
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
