/*
 * Profile presenter plus the app's shared HTTP helper. getUserinfo sends a GET to /user.json and
 * editUserinfo sends a POST of JSON to it; both go through send, which drops the answer once the
 * view is detached. request opens the connection on a new thread and posts upload progress and the
 * final body, or null, back to the main looper. attachView must be called before an answer
 * arrives, and ON_DESTROY clears the view.
 */
package com.drabetro.client.ui.mine;

import android.content.Context;
import android.os.*;

import androidx.core.util.Consumer;
import androidx.lifecycle.*;

import com.drabetro.client.data.model.UserInfo;
import com.drabetro.common.FileUtils;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.*;
import java.util.*;
import java.util.concurrent.Callable;

public class UserInfoPresent implements LifecycleObserver {
    private final Context context;
    /**
     * Null before attachView and again after destroy; send checks it before each callback.
     */
    private UserInfoContract.IUserInfoView view;

    public UserInfoPresent(Context context) {
        this.context = context;
    }

    public void attachView(UserInfoContract.IUserInfoView view) {
        this.view = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detachView() {
        view = null;
    }

    public void getUserinfo() {
        // A failed request gives a null body, which Gson turns into a null UserInfo, so the view
        // must handle null.
        send(null, body -> view.onGetUserInfoResult(new Gson().fromJson(body, UserInfo.class)));
    }

    public void editUserinfo(String alias, String avatar, String sign) {
        Map<String, String> edit = new HashMap<>();
        edit.put("alias", alias);
        edit.put("avatar", avatar);
        edit.put("sign", sign);
        send(new Gson().toJson(edit), body -> {
            view.hideLoading();
            // Any non-null body counts as success; the second flag is true when no avatar was
            // sent, e.g. editUserinfo("Neo", null, null) reports (true, true).
            view.onResult(body != null, avatar == null);
        });
    }

    private void send(String json, Consumer<String> result) {
        // A null json sends no body, so the connection stays a GET; otherwise setDoOutput turns it
        // into a POST carrying the UTF-8 bytes. Progress is discarded.
        request(context, "/user.json", json == null ? null : () -> json.getBytes("UTF-8"), percent -> { }, body -> {
            // Skips answers that arrive after detachView.
            if (view != null) {
                result.accept(body);
            }
        });
    }

    // Answers on the main thread, null on failure.
    public static void request(Context context, String path, Callable<byte[]> body, Consumer<Integer> progress, Consumer<String> result) {
        // The path is appended as it is, so it must start with a slash.
        String url = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("base_url", "http://localhost:8080") + path;
        // Callbacks go through the main looper, whichever thread called request.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The body supplier runs on the worker thread, so it may block, and any exception
                // it throws ends as a null answer. progress may be null only when body is null.
                if (body != null) {
                    byte[] bytes = body.call();
                    connection.setDoOutput(true);
                    // Fixed-length mode streams the bytes instead of buffering the whole request.
                    connection.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = connection.getOutputStream();
                    // Writes in 8192-byte chunks and posts the running percent after each: 20000
                    // bytes give 40, 81, 100. An empty body posts nothing.
                    for (int sent = 0; sent < bytes.length; sent += 8192) {
                        out.write(bytes, sent, Math.min(8192, bytes.length - sent));
                        // The 100L widening keeps bodies over about 21 MB from overflowing int.
                        int percent = (int) (Math.min(sent + 8192, bytes.length) * 100L / bytes.length);
                        handler.post(() -> progress.accept(percent));
                    }
                    out.close();
                }
                // getInputStream throws for HTTP error statuses, so those also end as null.
                answer = new String(FileUtils.readBytes(connection.getInputStream()), "UTF-8");
            } catch (Exception e) {
                answer = null;
            }
            String answered = answer;
            handler.post(() -> result.accept(answered));
        }).start();
    }
}
