// Stand-in for eBay's search pages and the update host, which cannot be reached here. The program
// reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT) and, for the update
// host's https, as its HTTPS proxy on the next port (-Dhttps.proxyHost=localhost -Dhttps.proxyPort=PORT+1),
// trusting the certificate that keytool makes here (-Djavax.net.ssl.trustStore=target/stand-in.p12
// -Djavax.net.ssl.trustStorePassword=stand-in).
// Run from the project's root: java stubs/StandInServer.java [port [jar]]
// Searches answer from stubs/items.txt; the update host offers stubs/release.txt and
// stubs/release-beta.txt (first line the version, the rest its description) and serves the jar
// (target/auctionsieve.jar by default).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final File jar = new File(args.length > 1 ? args[1] : "target/auctionsieve.jar");
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                byte[] body;
                if (path.equals("/search/search.dll")) {
                    body = searchPage(URLDecoder.decode(query.replaceFirst("^query=", ""), "UTF-8")).getBytes("UTF-8");
                } else if (exchange instanceof HttpsExchange && path.matches("/download/updateinfo(beta)?")) {
                    // the update host answers only over https
                    List<String> release = Files.readAllLines(new File("stubs", path.endsWith("beta")
                        ? "release-beta.txt" : "release.txt").toPath());
                    String info = release.get(0) + "\n" + jar.getName() + "\n" + jar.length() + "\n"
                        + String.join("\n", release.subList(1, release.size()));
                    body = info.getBytes("UTF-8");
                } else if (exchange instanceof HttpsExchange && path.equals("/download/" + jar.getName()) && jar.exists()) {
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
        };
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", handler);
        server.start();

        File keys = new File("target/stand-in.p12");
        if (!keys.exists()) {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "stand-in", "-keyalg", "RSA", "-dname", "CN=www.updatehost.example",
                "-ext", "SAN=dns:www.updatehost.example", "-validity", "3650").inheritIO().start().waitFor();
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "stand-in".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(store, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.start();
        // the HTTPS proxy: each CONNECT becomes a tunnel to the https server
        ServerSocket tunnels = new ServerSocket(port + 1, 50, InetAddress.getByName("localhost"));
        System.out.println("Stand-in server on ports " + port + " and " + (port + 1));
        while (true) {
            Socket client = tunnels.accept();
            new Thread(() -> {
                try {
                    InputStream in = client.getInputStream();
                    // Only the bytes up to the blank line that ends the request head are read,
                    // with last holding the last four bytes, and the request line is never parsed.
                    // A standard HTTP proxy opens a tunnel to the host and port named in CONNECT;
                    // here every connection goes to the local https server and gets a 200 reply,
                    // whatever the method or target.
                    for (int last = 0; last != 0x0d0a0d0a; ) {
                        int c = in.read();
                        if (c < 0) return;
                        last = last << 8 | c;
                    }
                    Socket target = new Socket("localhost", https.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
                    new Thread(() -> pipe(target, client)).start();
                    pipe(client, target);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    // Copies until the end of from's input, then closes both
    static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other way closed them
        }
        try {
            from.close();
            to.close();
        } catch (IOException e) {
        }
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
