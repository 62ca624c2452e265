/*
 * Starts the whole program through TestApp and checks the window after a fresh start, and again
 * after a quit and restart in the same home folder. The second test relies on quit saving the
 * window bounds and the open sieve, and on main loading them again from that home.
 */
package garrara.auctionsieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.ui.AuctionSieveUI;

import java.awt.Rectangle;

import org.junit.Test;

public class AuctionSieveTest {
    @Test(timeout = 60000)
    public void startShowsTheWindowTabsAndMenus() throws Exception {
        TestApp.start("start");
        AuctionSieveUI ui = AuctionSieve.ui;
        assertTrue(ui.isShowing());
        assertEquals("AuctionSieve", ui.getTitle());
        assertNotNull(ui.getIconImage());
        // Tabs 0 and 1 are fixed, the watch list and the price history, with their counts in the
        // title.
        assertEquals("Watchlist (0)", ui.tabbedPane.getTitleAt(0));
        assertEquals("Price History (0)", ui.tabbedPane.getTitleAt(1));
        assertEquals("Sieve", ui.getJMenuBar().getMenu(0).getText());
        assertEquals("Help", ui.getJMenuBar().getMenu(1).getText());
        TestApp.quit();
    }

    @Test(timeout = 60000)
    public void quitAndStartRestoreTheBoundsAndTheOpenSieves() throws Exception {
        TestApp.start("restart");
        final Sieve sieve = new Sieve("Cameras");
        TestApp.onEdt(new Runnable() {
            public void run() {
                AuctionSieve.ui.sieveCreated(sieve);
                AuctionSieve.ui.openSieve(sieve);
                AuctionSieve.ui.setBounds(20, 30, 900, 700);
            }
        });
        TestApp.quit();
        // user.home still points at the restart folder, so main finds what quit saved.
        AuctionSieve.main(new String[0]);
        AuctionSieveUI ui = AuctionSieve.ui;
        assertEquals(new Rectangle(20, 30, 900, 700), ui.getBounds());
        // The reopened sieve follows the two fixed tabs.
        assertEquals("Cameras", ui.tabbedPane.getTitleAt(2));
        assertEquals("Cameras", ui.currentSievePanel.sieve.name);
        TestApp.quit();
    }
}
