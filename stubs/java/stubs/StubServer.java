package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the servers the code talks to, on this machine only (127.0.0.1, PORT), the port
 * the settings in src/main/assets name:
 * /push the game's push server, answering with the push data it is given (pushData);
 * /ip the IP lookup, answering the caller's own address;
 * /pay the pay server, answering unpaid unless a test's own call sets payPaid;
 * /log the log server, keeping what it is sent;
 * /notice the notice page.
 */
public final class StubServer {
    public static final int PORT = 18321;

    /** What /push answers; null answers an empty push. */
    public static volatile String pushData;
    public static volatile boolean payPaid;
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    private static HttpServer server;

    private StubServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        requests.add(path + " " + body);
        String answer;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/push")) {
            answer = pushData == null ? "{\"code\":0,\"data\":null}" : pushData;
        } else if (path.startsWith("/ip")) {
            answer = ex.getRemoteAddress().getAddress().getHostAddress();
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("/pay")) {
            answer = payPaid ? "{\"code\":0,\"msg\":\"paid\"}" : "{\"code\":4001,\"msg\":\"unpaid\"}";
        } else if (path.startsWith("/log")) {
            logs.add(body);
            answer = "{\"code\":0}";
        } else if (path.startsWith("/notice")) {
            answer = "<html><body><p>公告</p><a href=\"/notice/more\">more</a></body></html>";
            type = "text/html; charset=utf-8";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
