/*
 * Runs the program inside the test JVM. The first start launches a local server process, points
 * the HTTP and HTTPS proxy and trust store settings at it, and waits until it answers; later
 * starts reuse it. Each start disposes any earlier window, empties a home folder named by the
 * test, and runs main with user.home set there. quit performs the program's shutdown steps without
 * exiting the JVM, and find and click drive the UI by the text that components show.
 */
package garrara.auctionsieve;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Starts the program as its main does, in a home folder of the test's own, with the stand-in server as its proxies
public class TestApp {
    private static Process standIn;

    public static void start(String home) throws Exception {
        if (standIn == null) {
            // Port 0 lets the system pick a free port, which is closed again so the server can
            // bind it; the next port up is used for HTTPS.
            ServerSocket socket = new ServerSocket(0);
            String port = "" + socket.getLocalPort();
            socket.close();
            // The running JDK's java launcher runs the server's single source file directly, and
            // its output goes to a log under target.
            standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java",
                port, "pom.xml").redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    standIn.destroy();
                }
            });
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", "" + (Integer.parseInt(port) + 1));
            System.setProperty("javax.net.ssl.trustStore", "target/stand-in.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            // Probes the HTTPS port every 200 ms; the 101st failed try, about 20 seconds in,
            // rethrows that failure.
            for (int tries = 0; ; tries++) {
                try {
                    new Socket("localhost", Integer.parseInt(port) + 1).close();
                    break;
                } catch (Exception e) {
                    if (tries == 100) throw e;
                    Thread.sleep(200);
                }
            }
        }
        // An earlier test's window is disposed so that it does not stay open beside the new one.
        if (AuctionSieve.ui != null) {
            AuctionSieve.ui.dispose();
        }
        File folder = new File("target/homes/" + home);
        delete(folder);
        System.setProperty("user.home", folder.getPath());
        AuctionSieve.main(new String[0]);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a missing folder, which ends the recursion; the
        // contents go before the folder, because deleting a non-empty folder fails.
        for (int i = 0; files != null && i < files.length; i++) delete(files[i]);
        file.delete();
    }

    // What a quit does, but for System.exit
    public static void quit() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                AuctionSieve.instance.destroyUI();
                AuctionSieve.ui.saveUIPositions();
                AuctionSieve.instance.shutdown();
                AuctionSieve.ui.dispose();
            }
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    // Waits for a showing label, button or text field with this text
    public static Component find(String text) throws Exception {
        // Loops until a match appears; a search that never succeeds ends only at the test's
        // timeout.
        while (true) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                Component c = find(windows[i], text);
                if (c != null) return c;
            }
            Thread.sleep(100);
        }
    }

    public static Component find(Component c, String text) {
        // Menus and menu items are AbstractButtons as well, so a menu title such as Sieve matches.
        String t = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton
            ? ((AbstractButton) c).getText() : c instanceof JTextField ? ((JTextField) c).getText() : null;
        if (text.equals(t) && c.isShowing()) return c;
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) {
            Component found = find(children[i], text);
            if (found != null) return found;
        }
        return null;
    }

    // Clicks later, so that a modal dialog that the click opens does not stop the test
    public static void click(String text) throws Exception {
        final AbstractButton button = (AbstractButton) find(text);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        // The empty task returns once the events queued ahead of it have run, even when the click
        // opened a modal dialog, because that dialog's own event loop dispatches it.
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }
}
