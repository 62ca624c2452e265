/*
 * Downloads a URL either into a UTF-8 string or into a named file in the temp directory, and both
 * paths use one copy loop. The loop stops with InterruptedIOException when the current thread is
 * interrupted. It reports the running byte count to an optional progress listener.
 */
package garrara.auctionsieve.net;

import garrara.ui.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;

// Fetches pages and files by plain URLConnection, so the JVM's proxy settings
// (http.proxyHost and http.proxyPort, https.proxyHost and https.proxyPort) route every request.
public class ProxyManager {
    private static ProxyManager instance = new ProxyManager();

    public static ProxyManager instance() {
        return instance;
    }

    public String getRawHtml(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(new URL(url).openStream(), out, null);
        // Decodes as UTF-8 whatever charset the page declares.
        return out.toString("UTF-8");
    }

    public File getRawFile(String url, String fileName, ProgressListener pl) throws IOException {
        // A file with the same name in the temp directory is overwritten.
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        copy(new URL(url).openStream(), new FileOutputStream(file), pl);
        return file;
    }

    private void copy(InputStream in, OutputStream out, ProgressListener pl) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                // Interruption is checked only between reads, so a cancel takes effect when the
                // next chunk arrives, not during a blocked read.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Cancelled");
                }
                out.write(buffer, 0, n);
                total += n;
                if (pl != null) {
                    pl.progressMade(total);
                }
            }
        } finally {
            in.close();
            // Both streams are closed on success, failure or cancel. A cancelled file download
            // therefore leaves a partial file behind.
            out.close();
        }
    }
}
