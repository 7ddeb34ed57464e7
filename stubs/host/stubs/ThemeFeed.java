// Stand-in for the online theme feed: a JDK HTTP server on the address of the online_themes_url
// setting, serving the files of one folder (stubs/feed: themes.json and the icons it names). It logs
// the time zone that each request is sent with.
package stubs;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sytavik.bestkeyboardtheames.kittykeyboard.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public final class ThemeFeed {
    /** The time zone of the last request for the list. */
    public static volatile String lastTimeZone;

    public static HttpServer start(Context context, final File root) throws IOException {
        URL url = new URL(context.getString(R.string.online_themes_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                if (query != null && query.startsWith("timezone=")) {
                    lastTimeZone = query.substring("timezone=".length());
                    System.out.println("theme feed: list asked for time zone " + lastTimeZone);
                }
                File file = new File(root, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
