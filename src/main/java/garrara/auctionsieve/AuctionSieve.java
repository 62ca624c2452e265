/*
 * Starts the application and provides shared saving and error reporting. main loads the options,
 * sieves, watch list and price history from files under the user's home, then builds and shows the
 * window on the Swing event thread and reopens the sieves named in the options. After that it
 * queues the held error messages and the optional auto-run. Errors raised before the window exists
 * wait in pendingMessages until uiConstructed is set. load and save serialize whole objects to
 * files named by a key, and shutdown writes the three data stores back.
 */
package garrara.auctionsieve;

import garrara.app.Version;
import garrara.auctionsieve.itemdb.PriceHistory;
import garrara.auctionsieve.itemdb.WatchList;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;
import garrara.auctionsieve.ui.AuctionSieveUI;
import garrara.auctionsieve.ui.UpdateHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AuctionSieve {
    public static final Version VERSION = new Version("1.0");
    public static AuctionSieve instance;
    public static AuctionSieveUI ui;
    public static ImageIcon iconImage;
    /**
     * Set on the main thread once the window exists and read by whichever thread reports a
     * problem; volatile makes the change visible to those threads.
     */
    public static volatile boolean uiConstructed;
    public static ThreadGroup myThreadGroup = new ThreadGroup("AuctionSieve");
    // Messages of problems met before the UI could show them
    private static ArrayList pendingMessages = new ArrayList();

    public AuctionSieveOptions auctionSieveOptions;

    public static void main(String[] args) throws Exception {
        instance = new AuctionSieve();
        // Options come first because setLookAndFeel and the UI read AuctionSieveOptions.instance.
        final AuctionSieveOptions options = AuctionSieveOptions.instance = AuctionSieveOptions.load();
        instance.auctionSieveOptions = options;
        // Any failure in these loads is held in pendingMessages, since the window does not exist
        // yet.
        SieveList.load();
        WatchList.instance = new WatchList();
        PriceHistory.instance = new PriceHistory();
        iconImage = new ImageIcon(AuctionSieve.class.getResource("icon.png"));
        setLookAndFeel();

        // invokeAndWait blocks main until the window is built and the sieves are reopened, so
        // uiConstructed is set only after ui is assigned.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ui = new AuctionSieveUI();
                ui.createIt();
                ui.setVisible(true);
                for (Iterator it = options.openSieveNames.iterator(); it.hasNext(); ) {
                    Sieve sieve = SieveList.getInstance().getSieve((String) it.next());
                    // A saved name that matches no sieve gives null and is skipped.
                    if (sieve != null) {
                        ui.openSieve(sieve);
                    }
                }
            }
        });
        uiConstructed = true;
        // Runs later on the event thread, so held messages appear over the visible window before
        // any auto-run starts.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                instance.issuePendingMessages();
                if (options.autoRunSieveOnOpen) {
                    ui.runAllOpenSieves();
                }
            }
        });
        // Update checking happens only while the sieve list is empty.
        if (beforeFirstSieveCreation()) {
            new UpdateHandler(ui, false).checkForUpdates(true);
        }
    }

    public static void setLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(AuctionSieveOptions.instance.metalLookAndFeel
            ? MetalLookAndFeel.class.getName() : UIManager.getSystemLookAndFeelClassName());
    }

    public static boolean beforeFirstSieveCreation() {
        return SieveList.getInstance().sieves.isEmpty();
    }

    public static void showGenericExceptionMessage(String doing, Exception e) {
        String message = "There was a problem " + doing + "\n" + e.getMessage();
        // Before the window exists ui is still null, so the message is queued for
        // issuePendingMessages.
        if (uiConstructed) {
            JOptionPane.showMessageDialog(ui, message, "AuctionSieve", JOptionPane.ERROR_MESSAGE);
        } else {
            pendingMessages.add(message);
        }
    }

    public void issuePendingMessages() {
        while (!pendingMessages.isEmpty()) {
            // remove(0) shows the messages oldest first, and each modal dialog waits until it is
            // dismissed.
            JOptionPane.showMessageDialog(ui, pendingMessages.remove(0), "AuctionSieve", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void destroyUI() {
        ui.setVisible(false);
    }

    public void shutdown() {
        SieveList.getInstance().save();
        WatchList.instance.save();
        PriceHistory.instance.save();
    }

    private static File file(String name) {
        // Every key maps to a file in .auctionsieve under user.home; for example "options" becomes
        // ~/.auctionsieve/options.
        return new File(new File(System.getProperty("user.home"), ".auctionsieve"), name);
    }

    // Reads what was saved under this name; null when nothing is saved yet
    public static Object load(String name) {
        File file = file(name);
        // A missing file returns null so the caller starts fresh. A file that exists but can't be
        // read is reported and also returns null.
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    return in.readObject();
                } finally {
                    // The stream is closed whether readObject returns or throws.
                    in.close();
                }
            } catch (Exception e) {
                showGenericExceptionMessage("reading " + file + ".", e);
            }
        }
        return null;
    }

    public static void save(String name, Object o) {
        File file = file(name);
        try {
            // Creates the directory on the first save. Its result is not checked, so a failure
            // shows up when the FileOutputStream opens.
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(o);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Failures are reported, not thrown, so shutdown goes on to save the next store.
            showGenericExceptionMessage("saving " + file + ".", e);
        }
    }
}
