package garrara.auctionsieve.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import garrara.app.Version;
import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.TestApp;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class UpdateHandlerTest {
    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(new Version("1.10").moreRecentThan(new Version("1.9")));
        assertFalse(new Version("1.9").moreRecentThan(new Version("1.10")));
        assertFalse(new Version("1.0").moreRecentThan(new Version("1.0")));
        assertTrue(new Version("1.0.1").moreRecentThan(new Version("1.0")));
        assertFalse(new Version("1").moreRecentThan(new Version("1.0")));
    }

    @Test(timeout = 60000)
    public void aNewerBetaReachesTheUpdateDialog() throws Exception {
        TestApp.start("update");
        Thread check = new Thread(new Runnable() {
            public void run() {
                new UpdateHandler(AuctionSieve.ui, true).checkForUpdates(true);
            }
        });
        check.start();
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(
            TestApp.find("New version : 1.1 (Your current version is 1.0)"));
        assertEquals("Update available!", dialog.getTitle());
        TestApp.find(dialog, "Download size : " + new File("pom.xml").length() / 1024 + "KB");
        TestApp.click("Cancel");
        check.join();
    }
}
