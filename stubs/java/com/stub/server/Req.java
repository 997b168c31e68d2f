// Part of the replacement server that stands in for the shop's servers: one decoded request.
// It reads the three envelopes the app sends (legacy Base64 appParam, JD2B JSON, form/multipart)
// into one view: str(key) looks a field up in the business data, whatever envelope carried it.
package com.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** One uploaded file part of a multipart body. */
    static final class Part {
        final String name, fileName, contentType;
        final byte[] bytes;
        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name; this.fileName = fileName; this.contentType = contentType; this.bytes = bytes;
        }
    }

    final String method, path;
    final Map<String, String> params = new LinkedHashMap<>();   // query + form + multipart text parts
    final List<Part> files = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();  // lower-case names
    JSONObject body;        // a JSON body (JD2B envelope, or the raw pay-state query)
    JSONObject envelope;    // the decoded legacy appParam
    Object data;            // JD2B envelope data, or legacy envelope param
    Store.User user;        // set by the router from the token (JD2B) or the session (legacy)

    Req(String method, String path) { this.method = method; this.path = path; }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = readAll(ex.getRequestBody());
        r.decodeBody(raw, r.header("content-type"));
        return r;
    }

    void decodeBody(byte[] raw, String contentType) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            body = JSON.parseObject(text);
        } else if (text.startsWith("--") || contentType.toLowerCase().startsWith("multipart/")) {
            if (!parseMultipart(raw, contentType)) parseQuery(text, params);
        } else if (!text.isEmpty()) {
            parseQuery(text, params);
        }
        if (body != null) {
            data = body.containsKey("data") ? body.get("data") : body;
        }
        String appParam = params.get("appParam");
        if (appParam != null) {
            envelope = decodeAppParam(appParam);
            data = envelope.get("param");
        }
    }

    /**
     * The legacy envelope: Base64.DEFAULT text (line breaks every 76 chars) that the query
     * decoder has already URL-decoded. A '+' sent unescaped turns into ' ', so put it back.
     */
    static JSONObject decodeAppParam(String value) {
        String b64 = value.replace("\r", "").replace("\n", "").replace(' ', '+').trim();
        byte[] json = Base64.getDecoder().decode(b64);
        return JSON.parseObject(new String(json, StandardCharsets.UTF_8));
    }

    String header(String name) {
        String v = headers.get(name.toLowerCase());
        return v == null ? "" : v;
    }

    JSONObject obj() {
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    JSONArray arr(String key) {
        Object v = obj().get(key);
        if (v instanceof JSONArray) return (JSONArray) v;
        JSONArray a = new JSONArray();
        if (v != null && !"".equals(v)) a.add(v);
        return a;
    }

    /** A business field as text: "" when missing, null or the literal "null". */
    String str(String key) {
        Object v = obj().get(key);
        if (v == null) v = params.get(key);
        String s = v == null ? "" : String.valueOf(v).trim();
        return "null".equals(s) ? "" : s;
    }

    int num(String key, int dflt) {
        try { return Integer.parseInt(str(key)); } catch (NumberFormatException e) { return dflt; }
    }

    /** Who the legacy envelope says the caller is. */
    String envelopeField(String key) {
        return envelope == null || envelope.getString(key) == null ? "" : envelope.getString(key);
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * multipart/form-data, with or without "boundary=" in the Content-Type: the app's after-sale
     * uploads set a bare "multipart/form-data", so the boundary is then read off the body's first line.
     */
    boolean parseMultipart(byte[] raw, String contentType) {
        String latin = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = null;
        int b = contentType.indexOf("boundary=");
        if (b >= 0) boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        if (boundary == null || !latin.contains("--" + boundary)) {
            int start = latin.indexOf("--");
            int eol = latin.indexOf("\r\n", start);
            if (start < 0 || eol < 0) return false;
            boundary = latin.substring(start + 2, eol).trim();
        }
        String delim = "--" + boundary;
        int pos = latin.indexOf(delim);
        if (pos < 0) return false;
        while (true) {
            int partStart = pos + delim.length();
            if (latin.startsWith("--", partStart)) break;          // closing delimiter
            partStart = latin.indexOf("\r\n", partStart) + 2;
            int next = latin.indexOf("\r\n" + delim, partStart);
            if (next < 0 || partStart < 2) break;
            int headEnd = latin.indexOf("\r\n\r\n", partStart);
            if (headEnd < 0 || headEnd > next) break;
            String head = latin.substring(partStart, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                files.add(new Part(name, fileName, type, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return true;
    }

    private static String attr(String head, String key) {
        for (String seg : head.split(";")) {
            seg = seg.trim();
            if (seg.startsWith(key + "=")) {
                String v = seg.substring(key.length() + 1).split("\r\n")[0].trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
