/*
 * Every request goes through one handler that counts it per path and echoes shop.token's value in
 * a token header. It then picks the first branch that matches, in this order: a PUT, a path
 * already stored, /img/, the captcha, the APK, a Shop page, and finally a Shop call. Because
 * stored paths are checked before /img/, an upload to an /img/ path replaces its generated
 * picture. Shop's result is wrapped with code "0" and r.msg. A Shop.Fail becomes its own code,
 * with HTTP 401 only for "401". Any other throwable gives a 500 JSON body.
 */
package com.misatix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the server behind Url.BaseUrl): a JDK HTTP server on 127.0.0.1 serving the
 * JSON endpoints of ApiService (see Shop), placeholder PNGs at /img/&lt;name&gt;.png, the image captcha, the APK
 * that /system/version links, HTML pages for news and help links, and an object store for the OSS client
 * (PUT /&lt;bucket&gt;/&lt;key&gt;, then GET of the same path). State lives in memory, seeded from data.json.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;
    private final Map<String, byte[]> store = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final String url;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        shop = new Shop(loadData());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        shop.base = url;
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "application/json", json("500", "服务器错误"));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    /** Starts a server with fresh state on the given port (0 = any free port), bound to 127.0.0.1 only. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to that phone, or null. */
    public String smsCode(String mobile) {
        return shop.sms(mobile);
    }

    /** The code of the last captcha image drawn, or null. */
    public String captchaCode() {
        return shop.captcha();
    }

    /** Moves the server's clock forward; every countdown and auction uses it. */
    public void advance(long ms) {
        shop.advance(ms);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    /** -Dstubserver.data=file, else data.json on the class path, else stubs/server/data.json in or above the working dir. */
    private static JSONObject loadData() throws IOException {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return JSON.parseObject(Files.readString(new File(prop).toPath()));
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            if (in != null) return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.isFile()) return JSON.parseObject(Files.readString(f.toPath()));
        }
        throw new IOException("stubs/server/data.json not found");
    }

    /** How many requests have come for that path. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        String token = shop.token(ex.getRequestHeaders().getFirst("token"));
        ex.getResponseHeaders().set("token", token);
        if ("PUT".equals(method)) {
            store.put(path, body);
            ex.getResponseHeaders().set("ETag", "\"" + HexFormat.of().withUpperCase().formatHex(md5(body)) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (store.containsKey(path)) {
            String p = path.toLowerCase();
            send(ex, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream", store.get(path));
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", images.computeIfAbsent(path, StubServer::solid));
        } else if (path.equals("/captcha/generateImage")) {
            ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
            send(ex, 200, "image/png", captcha(shop.newCaptcha()));
        } else if (path.equals("/download/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("spellgroup " + shop.version()).getBytes(StandardCharsets.UTF_8));
        } else if (shop.page(path) != null) {
            send(ex, 200, "text/html; charset=utf-8", shop.page(path).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, List<String>> q = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("form"))) parse(new String(body, StandardCharsets.UTF_8), q);
            Shop.Req r = new Shop.Req(path, q, cookie(ex.getRequestHeaders().getFirst("Cookie")), token);
            try {
                JSONObject result = shop.call(r);
                if (result == null) send(ex, 404, "application/json", json("404", "接口不存在"));
                else {
                    JSONObject o = new JSONObject(true);
                    o.put("code", "0");
                    o.put("message", r.msg);
                    o.put("result", result);
                    send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Shop.Fail f) {
                send(ex, "401".equals(f.code) ? 401 : 200, "application/json;charset=UTF-8", json(f.code, f.getMessage()));
            }
        }
    }

    private static byte[] json(String code, String msg) {
        return ("{\"code\":\"" + code + "\",\"message\":\"" + msg + "\",\"result\":{}}").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    private static void parse(String s, Map<String, List<String>> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(k.endsWith("[]") ? k.substring(0, k.length() - 2) : k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String c : header.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("JSESSIONID")) return kv[1];
        }
        return null;
    }

    static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A solid square whose colour follows from the image's name, so each item looks different. */
    private static byte[] solid(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        return png(img);
    }

    /** Seven-segment digits drawn from rectangles (no fonts on a headless host). Segments a..g = bits 0..6. */
    private static byte[] captcha(String code) {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(112, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 112, 44);
        g.setColor(new Color(0xC8C8C8));
        for (int i = 0; i < 6; i++) g.drawLine(0, 7 * i + 3, 112, 44 - 7 * i);
        g.setColor(new Color(0x334488));
        for (int i = 0; i < code.length(); i++) {
            int s = seg[code.charAt(i) - '0'], x = 10 + 25 * i, y = 8, w = 16, h = 28, t = 3;
            int[][] r = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int k = 0; k < 7; k++) if ((s >> k & 1) == 1) g.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
        }
        g.dispose();
        return png(img);
    }

}
