/*
 * Tests update checking. One test checks how Version compares dotted numbers part by part. The
 * other two start the app under a named TestApp setup and run UpdateHandler.checkForUpdates(true)
 * on a separate thread, so the test thread can find and dismiss the dialog it shows and then join
 * that thread.
 */
package garrara.auctionsieve.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import garrara.app.Version;
import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.TestApp;
import garrara.auctionsieve.net.ProxyManager;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UpdateHandlerTest {
    @Test
    public void versionsCompareNumberByNumber() {
        // 1.10 beats 1.9 because 10 and 9 are compared as numbers, not as text.
        assertTrue(new Version("1.10").moreRecentThan(new Version("1.9")));
        assertFalse(new Version("1.9").moreRecentThan(new Version("1.10")));
        assertFalse(new Version("1.0").moreRecentThan(new Version("1.0")));
        assertTrue(new Version("1.0.1").moreRecentThan(new Version("1.0")));
        // A missing trailing part does not make 1 older than 1.0; only the extra 1 in 1.0.1 counts
        // as newer.
        assertFalse(new Version("1").moreRecentThan(new Version("1.0")));
    }

    @Test(timeout = 60000)
    public void aNewerBetaReachesTheUpdateDialog() throws Exception {
        TestApp.start("update");
        Thread check = check();
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(
            TestApp.find("New version : 1.1 (Your current version is 1.0)"));
        assertEquals("Update available!", dialog.getTitle());
        // The expected size is pom.xml's length divided by 1024 with the remainder dropped, so
        // 5000 bytes shows as 4KB.
        TestApp.find(dialog, "Download size : " + new File("pom.xml").length() / 1024 + "KB");
        TestApp.click("Cancel");
        check.join();
    }

    @Test(timeout = 60000)
    public void anIncompleteAnswerIsReportedAsAFailure() throws Exception {
        TestApp.start("incomplete");
        SieveList.getInstance().sieves.add(new Sieve("cameras"));
        Field field = ProxyManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object proxyManager = field.get(null);
        field.set(null, new ProxyManager() {
            public String getRawHtml(String url) {
                return "1.1\n";
            }
        });
        try {
            Thread check = check();
            TestApp.find("The update information is incomplete.");
            TestApp.click("OK");
            check.join();
        } finally {
            field.set(null, proxyManager);
        }
    }

    private Thread check() {
        Thread check = new Thread(new Runnable() {
            public void run() {
                new UpdateHandler(AuctionSieve.ui, true).checkForUpdates(true);
            }
        });
        check.start();
        return check;
    }
}
