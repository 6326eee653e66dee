// Stand-in for the outside config server that SplashActivity asks (http://config.example/index.php).
// It serves {"country": "<country>"} on 127.0.0.1 at the given port; point the app at it with the
// JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
// Run: java stubs/configserver/ConfigServer.java <port> <country>
package configserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ConfigServer {
    private ConfigServer() {
    }

    public static HttpServer start(int port, String country) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php", exchange -> {
            String quoted = country.replace("\\", "\\\\").replace("\"", "\\\"");
            byte[] body = ("{\"country\": \"" + quoted + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("config server on 127.0.0.1:" + args[0] + ", country " + args[1]);
    }
}
