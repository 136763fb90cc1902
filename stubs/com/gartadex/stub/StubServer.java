// Stand-in for the servers the app talks to, which can't be had here; one server on this machine
// (HTTPS, and plain HTTP for the bucket) answers for all their names (a hosts file maps them to
// 127.0.0.1):
// - oss.example: the OSS bucket kept in a local folder (list by prefix, get, put, delete; presigned
//   links are plain gets), as http://oss.example/<key> or, path style, with the app's bucket name
//   first (http://oss.example/gartadex-excel/<key>: the OSS SDK takes the name for an IP under
//   Robolectric);
// - files.example, wps.example, office-api.example: the WPS link service
//   (POST /wps/v1/3rd/file/getUrl, form ossFileUrl and _w_userid) and the editor pages it links to;
// - api.example: the app's backend switches (always command "1", pay status "0", version "1").
// Run on its own: java -Dstub.keystore=... -Dstub.keystorePassword=... StubServer <bucket folder> [https port] [http port]
package com.gartadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements AutoCloseable {
    private final HttpsServer server;
    private final HttpServer plain;
    private final File bucket;

    public StubServer(File bucket, int port, int plainPort) throws Exception {
        this.bucket = bucket;
        char[] pass = System.getProperty("stub.keystorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", plainPort), 0);
        plain.setExecutor(server.getExecutor());
        plain.createContext("/", this::handle);
        plain.start();
    }

    public static void main(String[] args) throws Exception {
        new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 443,
                args.length > 2 ? Integer.parseInt(args[2]) : 80);
    }

    @Override
    public void close() {
        server.stop(0);
        plain.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (host.equals("oss.example")) {
                bucket(ex, method, path.substring(1).replaceFirst("^gartadex-excel/?", ""));
            } else if (host.equals("api.example") && path.equals("/app/switch")) {
                send(ex, 200, "application/json", "{\"command\":\"1\",\"pay_status\":\"0\",\"app_version\":\"1\"}");
            } else if (method.equals("POST") && path.equals("/wps/v1/3rd/file/getUrl")) {
                Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String key = form.get("ossFileUrl");
                if (key == null || !new File(bucket, key).isFile()) {
                    send(ex, 200, "application/json", "{\"code\":404,\"msg\":\"file not found\",\"wpsUrl\":\"\",\"redirect_url\":\"\"}");
                    return;
                }
                String link = "https://wps.example/office/s/" + URLEncoder.encode(key, "UTF-8")
                        + "?_w_userid=" + URLEncoder.encode(form.get("_w_userid"), "UTF-8");
                send(ex, 200, "application/json", "{\"code\":200,\"msg\":\"ok\",\"wpsUrl\":\"" + link
                        + "\",\"redirect_url\":\"" + link + "\"}");
            } else if (method.equals("GET") && path.startsWith("/office/s/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>"
                        + path.substring("/office/s/".length()) + "</h1></body></html>");
            } else {
                send(ex, 404, "text/plain", "no such page");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void bucket(HttpExchange ex, String method, String key) throws IOException {
        File file = new File(bucket, key);
        switch (method) {
            case "GET":
                if (key.isEmpty()) {
                    list(ex, query(ex.getRequestURI().getRawQuery()));
                } else if (file.isFile()) {
                    ex.getResponseHeaders().set("ETag", "\"" + file.length() + "\"");
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message></Error>");
                }
                break;
            case "PUT":
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), ex.getRequestBody().readAllBytes());
                ex.getResponseHeaders().set("ETag", "\"" + file.length() + "\"");
                send(ex, 200, "application/xml", "");
                break;
            case "DELETE":
                file.delete();
                send(ex, 204, "application/xml", "");
                break;
            default:
                send(ex, 405, "text/plain", method);
        }
    }

    /** ListBucketResult of the keys under prefix that sort after marker, at most max-keys of them. */
    private void list(HttpExchange ex, Map<String, String> q) throws IOException {
        String prefix = q.getOrDefault("prefix", "");
        String marker = q.getOrDefault("marker", "");
        int max = Integer.parseInt(q.getOrDefault("max-keys", "100"));
        List<String> keys = new ArrayList<>();
        collect(bucket, "", keys);
        Collections.sort(keys);
        // The Name element is always the fixed word bucket, whereas a real OSS listing returns the
        // bucket's own name.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>bucket</Name><Prefix>")
                .append(escape(prefix)).append("</Prefix><Marker>").append(escape(marker))
                .append("</Marker><MaxKeys>").append(max).append("</MaxKeys>");
        int count = 0;
        String last = null;
        boolean truncated = false;
        for (String key : keys) {
            // A delimiter parameter is ignored, so keys are always listed flat with no
            // CommonPrefixes, unlike OSS, which groups keys by the delimiter.
            if (!key.startsWith(prefix) || key.compareTo(marker) <= 0) {
                continue;
            }
            if (count == max) {
                truncated = true;
                break;
            }
            File file = new File(bucket, key);
            // LastModified is the same fixed time for every key and the ETag is the file length,
            // whereas OSS gives each object's own modification time and an ETag derived from its
            // content.
            xml.append("<Contents><Key>").append(escape(key)).append("</Key><LastModified>2020-08-16T00:00:00.000Z</LastModified><ETag>\"")
                    .append(file.length()).append("\"</ETag><Type>Normal</Type><Size>").append(file.length())
                    .append("</Size><StorageClass>Standard</StorageClass></Contents>");
            last = key;
            count++;
        }
        xml.append("<IsTruncated>").append(truncated).append("</IsTruncated>");
        if (truncated) {
            xml.append("<NextMarker>").append(escape(last)).append("</NextMarker>");
        }
        send(ex, 200, "application/xml", xml.append("</ListBucketResult>").toString());
    }

    private static void collect(File dir, String prefix, List<String> keys) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + "/", keys);
            } else {
                keys.add(prefix + file.getName());
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, code == 204 || body.length == 0 ? -1 : body.length);
        if (body.length > 0 && code != 204) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
