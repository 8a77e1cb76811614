/*
 * Sends form-encoded HTTP requests with HttpURLConnection and returns the response body as UTF-8
 * text. get and post differ only in where the string from encode goes: the URL or the request
 * body. Both turn any exception or non-200 reply into null.
 */
package com.tool.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 功能：网络请求服务
 */
public class HttpService {

    /**
     * 功能：GET 请求，参数拼接到地址后，返回内容；无响应时返回 null
     */
    public static String get(Map<String, String> params, String url) {
        try {
            String query = encode(params);
            return request(query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 功能：POST 请求，参数以表单放在正文里，返回内容；无响应时返回 null
     */
    public static String post(Map<String, String> params, String url) {
        try {
            return request(url, encode(params));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins URL-encoded key=value pairs with &, in the map's iteration order; a null map, key or
     * value throws, and the callers turn that into null.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "");
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String request(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 10 seconds; a timeout throws, so the caller returns null.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Setting doOutput makes HttpURLConnection send a POST. It and the header must be set
            // before getOutputStream, which opens the connection.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including the early return and exceptions.
            conn.disconnect();
        }
    }
}
