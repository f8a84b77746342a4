// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.internet;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求：在后台线程用 HttpURLConnection 请求（遵从 http.proxyHost/http.proxyPort），
 * 再在主线程调用 AjaxCallBack.callBack。
 */
public class FastHttp {
    private static final int TIMEOUT = 15000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FastHttp");
        t.setDaemon(true);
        return t;
    });

    /** GET 请求。 */
    public static void ajax(String url, InternetConfig config, AjaxCallBack callBack) {
        send(url, null, config, callBack);
    }

    /** POST 请求，参数按 application/x-www-form-urlencoded（UTF-8）发送，null 值作空串。 */
    public static void ajax(String url, LinkedHashMap<String, String> params, InternetConfig config,
                            AjaxCallBack callBack) {
        send(url, formBody(params), config, callBack);
    }

    private static void send(final String url, final String body, InternetConfig config,
                             final AjaxCallBack callBack) {
        final int key = config.getKey();
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final ResponseEntity entity = request(url, body, key);
            handler.post(() -> callBack.callBack(entity));
        });
    }

    static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    String value = e.getValue() == null ? "" : e.getValue();
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }

    /** 阻塞请求：body 为 null 时 GET，否则 POST 表单。 */
    static ResponseEntity request(String url, String body, int key) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new ResponseEntity(key, 1, "");
            }
            try (InputStream in = conn.getInputStream()) {
                return new ResponseEntity(key, 0, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return new ResponseEntity(key, 1, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
