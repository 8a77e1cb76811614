package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：应用服务器的替身，本机 HTTP 代理方式接收请求。
 * 代替登录接口 http://m.appservice.example/api/user.php?do=login（用户来自 stubs/server/users.properties）
 * 和首次启动上报 http://www.appvendor.example/api/api.php?do=appOpen。
 * 运行：java stubs/server/LoginServer.java [端口]，默认 8088；应用以 http.proxyHost=127.0.0.1 / http.proxyPort=端口 访问。
 */
public class LoginServer {

    private static final String USERS_FILE = "stubs/server/users.properties";

    /* 收到的首次启动上报（查询串） */
    private static final List<String> appOpenReports = new CopyOnWriteArrayList<String>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("LoginServer 已启动：127.0.0.1:" + port);
    }

    /**
     * 功能：在 127.0.0.1 的端口上启动服务
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LoginServer::handle);
        server.start();
        return server;
    }

    /**
     * 功能：已收到的首次启动上报
     */
    public static List<String> appOpenReports() {
        return appOpenReports;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query);
        String body;
        if ("/api/user.php".equals(path) && "login".equals(params.get("do"))) {
            int id = findUser(params.get("username"), params.get("userpass"));
            body = id > 0 ? "{\"backcode\":1,\"token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"id\":" + id + "}" : "{\"backcode\":0}";
        } else if ("/api/api.php".equals(path) && "appOpen".equals(params.get("do"))) {
            // 记录上报
            appOpenReports.add(query);
            System.out.println("appOpen: " + query);
            body = "{\"backcode\":1}";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * 功能：查找用户，返回其在用户文件中的行号，不匹配返回 0
     */
    private static int findUser(String username, String userpass) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(USERS_FILE), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.startsWith("#") && line.equals(username + "=" + userpass)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
