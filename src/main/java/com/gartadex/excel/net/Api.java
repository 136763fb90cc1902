package com.gartadex.excel.net;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.gartadex.excel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's backend. Its address is a setting (res/values/settings.xml).
 */
public class Api {
    public interface SwitchCallback {
        void onSwitch(String command, String payStatus, String appVersion);
    }

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    public Api(Context context) {
        this.context = context;
    }

    /**
     * Fetches the switches (command, pay status, app version); the callback runs on OkHttp's
     * thread, and not at all when the backend can't be reached.
     */
    public void obtainSwitch(SwitchCallback callback) {
        Request request = new Request.Builder().url(context.getString(R.string.api_switch_url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("请求失败....+ e===" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                callback.onSwitch(json.get("command").getAsString(), json.get("pay_status").getAsString(),
                        json.get("app_version").getAsString());
            }
        });
    }
}
