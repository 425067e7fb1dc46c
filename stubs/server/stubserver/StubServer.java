// Stands in for the app's remote settings server and crash-report server, run on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer
{
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(HttpServer server, ExecutorService executor)
    {
        this.server = server;
        this.executor = executor;
    }

    public static StubServer start(int port, final Path settingsFile, final Path reportsDir) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange ex) throws IOException
            {
                String path = ex.getRequestURI().getPath();
                if (!path.equals("/settings") && !path.equals("/report"))
                {
                    answer(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
                }
                else if (!"POST".equals(ex.getRequestMethod()))
                {
                    answer(ex, 405, "text/plain", "POST only".getBytes(UTF_8));
                }
                else
                {
                    List<String> fields = form(ex);
                    if (path.equals("/settings"))
                    {
                        System.out.println("settings request: " + String.join("&", fields));
                        answer(ex, 200, "application/json", Files.readAllBytes(settingsFile));
                    }
                    else
                    {
                        Files.createDirectories(reportsDir);
                        Path file = reportsDir.resolve("report-" + System.nanoTime() + ".txt");
                        Files.write(file, fields, UTF_8);
                        System.out.println("report stored: " + file);
                        answer(ex, 200, "text/plain", "OK".getBytes(UTF_8));
                    }
                }
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new StubServer(server, executor);
    }

    /** The form fields of the urlencoded body, each as "name=value", URL-decoded. */
    private static List<String> form(HttpExchange ex) throws IOException
    {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        List<String> fields = new ArrayList<>();
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.add(URLDecoder.decode(pair.substring(0, eq), UTF_8) + "=" + URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: PORT SETTINGS_JSON [REPORTS_DIR] (default "reports"). */
    public static void main(String[] args) throws IOException
    {
        StubServer s = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args.length > 2 ? args[2] : "reports"));
        System.out.println("server_url http://127.0.0.1:" + s.port() + "/settings");
        System.out.println("report_url http://127.0.0.1:" + s.port() + "/report");
    }
}
