package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 功能：应用服务器的替身，本机 HTTP 代理方式接收请求。
 * 代替登录接口 https://m.appservice.example/api/user.php?do=login（POST，用户来自 stubs/server/users.properties）
 * 和首次启动上报 http://www.appvendor.example/api/api.php?do=appOpen。
 * HTTPS 经代理的 CONNECT 隧道到达，证书在 stubs/server/login.p12（口令 changeit，也作信任库）。
 * 运行：java stubs/server/LoginServer.java [端口]，默认 8088；应用以 http(s).proxyHost=127.0.0.1 / http(s).proxyPort=端口、
 * javax.net.ssl.trustStore=stubs/server/login.p12 访问。
 */
public class LoginServer {

    private static final String USERS_FILE = "stubs/server/users.properties";
    private static final String KEY_FILE = "stubs/server/login.p12";

    /* 收到的首次启动上报（查询串） */
    private static final List<String> appOpenReports = new CopyOnWriteArrayList<String>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("LoginServer 已启动：127.0.0.1:" + port);
    }

    /**
     * 功能：在 127.0.0.1 的端口上启动代理入口，关闭它即停止服务
     */
    public static ServerSocket start(int port) throws IOException {
        return start(port, LoginServer::handle);
    }

    /**
     * 功能：同上，请求交给 handler 回答
     */
    public static ServerSocket start(int port, HttpHandler handler) throws IOException {
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", handler);
            server.start();
        }
        final ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) {
            @Override
            public void close() throws IOException {
                super.close();
                http.stop(0);
                https.stop(0);
            }
        };
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    new Thread(() -> tunnel(client, http.getAddress().getPort(), https.getAddress().getPort())).start();
                }
            } catch (IOException e) {
                // 入口已关闭
            }
        });
        accept.start();
        return front;
    }

    /**
     * 功能：CONNECT 请求接到 HTTPS 服务，其他代理请求原样接到 HTTP 服务
     */
    private static void tunnel(Socket client, int httpPort, int httpsPort) {
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            Socket server;
            // A real proxy would tunnel to the host named after CONNECT; here every CONNECT ends
            // at the one local HTTPS server, whatever host it names.
            if (line.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // 跳过请求头
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            } else {
                // Plain requests are not forwarded to the host in their absolute-form URL either.
                // readLine has already taken and trimmed the request line, so it is re-sent with
                // CRLF to the local HTTP server, and pipe then streams the rest of the bytes
                // unchanged.
                server = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                server.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            new Thread(() -> pipe(server, client)).start();
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // 一方已关闭
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // 已关闭
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                throw new IOException("连接已关闭");
            }
            line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1).trim();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEY_FILE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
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
        if ("/api/user.php".equals(path) && "login".equals(params.get("do")) && ex instanceof HttpsExchange) {
            // 账号密码只在 HTTPS 的 POST 正文里
            Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            int id = findUser(form.get("username"), form.get("userpass"));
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
