/*
 * Shows a bundled HTML article whose asset name is the title plus ".html", with the title in the
 * title bar. It replaces WebActivity's setup entirely, so no url extra is read, JavaScript stays
 * off and no WebViewClient is set.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.gartadex.excel.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an article kept in assets as "<title>.html", with the title in the title bar.
 */
public class WebViewActivity extends WebActivity {

    public static void startActivity(Context ctx, String title) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("title", title);
        ctx.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        setBackTitle(title);
        WebView webView = findViewById(R.id.web_view);
        // The title doubles as the asset name, so title "X" loads "X.html". A null base URL leaves
        // relative links with no origin to resolve against.
        webView.loadDataWithBaseURL(null, readAsset(title + ".html"), "text/html", "utf-8", null);
    }

    private String readAsset(String name) {
        try (InputStream input = getAssets().open(name)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return new String(output.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
