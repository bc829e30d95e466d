package app.watermark.server;

// Stands in for the video-parse service that app.watermark.api.VideoApi talks to: a small HTTP server on
// 127.0.0.1 that fetches the page at the shared link it is given and answers BaseEntity JSON
// {msg, data: {url, img, title}} with that page's video source, cover and title.
// Start: java ... app.watermark.server.VideoParseServer <port> (the port of the string video_api_base_url).

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoParseServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("video-parse server on http://127.0.0.1:" + args[0] + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/video/parse", VideoParseServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> entity = new LinkedHashMap<>();
        Document doc = null;
        try {
            doc = Jsoup.connect(readForm(exchange).get("url")).timeout(10000).get();
        } catch (Exception e) {
            entity.put("msg", "视频页面获取失败");
        }
        if (doc != null) {
            Element video = doc.selectFirst("video[src], video source[src]");
            String url = video != null ? video.absUrl("src") : doc.select("meta[property=og:video]").attr("abs:content");
            if (url.isEmpty()) {
                entity.put("msg", "未找到视频");
            } else {
                Element poster = doc.selectFirst("video[poster]");
                Map<String, String> data = new LinkedHashMap<>();
                data.put("url", url);
                data.put("img", poster != null ? poster.absUrl("poster") : doc.select("meta[property=og:image]").attr("abs:content"));
                data.put("title", doc.title());
                entity.put("msg", "请求成功");
                entity.put("data", data);
            }
        }
        byte[] body = new Gson().toJson(entity).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's form fields (url, key, token). */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
