// Stand-in for eBay's search pages and the update host, which cannot be reached here. The program
// reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT).
// Run from the project's root: java stubs/StandInServer.java [port [jar]]
// Searches answer from stubs/items.txt; the update host offers stubs/release.txt and
// stubs/release-beta.txt (first line the version, the rest its description) and serves the jar
// (target/auctionsieve.jar by default).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

public class StandInServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final File jar = new File(args.length > 1 ? args[1] : "target/auctionsieve.jar");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                byte[] body;
                if (path.equals("/search/search.dll")) {
                    body = searchPage(URLDecoder.decode(query.replaceFirst("^query=", ""), "UTF-8")).getBytes("UTF-8");
                } else if (path.matches("/download/updateinfo(beta)?")) {
                    List<String> release = Files.readAllLines(new File("stubs", path.endsWith("beta")
                        ? "release-beta.txt" : "release.txt").toPath());
                    String info = release.get(0) + "\n" + jar.getName() + "\n" + jar.length() + "\n"
                        + String.join("\n", release.subList(1, release.size()));
                    body = info.getBytes("UTF-8");
                } else if (path.equals("/download/" + jar.getName()) && jar.exists()) {
                    body = Files.readAllBytes(jar.toPath());
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("Stand-in server on port " + port);
    }

    // A row for each auction of items.txt whose title holds every word
    static String searchPage(String query) throws IOException {
        String[] words = query.toLowerCase().trim().split("\\s+");
        StringBuilder page = new StringBuilder("<html><body><table>\n");
        items:
        for (Iterator<String> it = Files.readAllLines(new File("stubs", "items.txt").toPath()).iterator(); it.hasNext(); ) {
            String[] f = it.next().split("\\|");
            for (String word : words) {
                if (f.length < 5 || !f[1].toLowerCase().contains(word)) {
                    continue items;
                }
            }
            page.append("<tr class=\"item\"><td>").append(f[0]).append("</td><td>").append(escape(f[1]))
                .append("</td><td>$").append(f[2]).append("</td><td>").append(f[3]).append("</td><td>")
                .append(f[4]).append("</td></tr>\n");
        }
        return page.append("</table></body></html>\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
