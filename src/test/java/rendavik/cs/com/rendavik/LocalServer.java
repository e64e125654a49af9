package rendavik.cs.com.rendavik;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A server on this machine standing in for the maker's hosts: every https request of the app is routed
 * to it. It records each request as "the app's URL + form body", answers a POST with {@link #answer}
 * (404 when null) and a GET with the bytes put under the URL's path in {@link #files}.
 */
public class LocalServer {
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static volatile String answer;
    private static final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        requests.clear();
        files.clear();
        answer = "";
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestHeaders().getFirst("X-Routed-From") + " " + body);
            String post = answer;
            byte[] reply = "POST".equals(exchange.getRequestMethod())
                    ? (post == null ? null : post.getBytes(StandardCharsets.UTF_8))
                    : files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
            if (reply != null && reply.length > 0) {
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                URLConnection connection = new URL("http://localhost:" + port + url.getFile()).openConnection();
                connection.setRequestProperty("X-Routed-From", url.toString());
                return connection;
            }
        });
    }

    /** The next request that reached the server. */
    public static String nextRequest() throws InterruptedException {
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    /** Runs the main looper until done holds, for work that other threads hand to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean holds = done.getAsBoolean();
        for (int i = 0; i < 1000 && !holds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            holds = done.getAsBoolean();
        }
        assertTrue(holds);
    }
}
