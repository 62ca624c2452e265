/*
 * Drives the running program to check that checked auctions reach the watch list and the price
 * history once each, and that the options dialog applies and saves its settings. A class-wide
 * setup starts the program in its own home, opens a sieve, runs it against the local server, and
 * checks two result rows. Every test then works on that same panel.
 */
package garrara.auctionsieve.sieve.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.TestApp;
import garrara.auctionsieve.itemdb.ItemList;
import garrara.auctionsieve.itemdb.ItemListPanel;
import garrara.auctionsieve.itemdb.PriceHistory;
import garrara.auctionsieve.itemdb.WatchList;
import garrara.auctionsieve.sieve.Sieve;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The watch list, the price history and the options
 */
public class ItemDbTest
{
  static SievePanel panel;

  /**
   * Opens a sieve that has retrieved its auctions, two of them checked
   */
  @BeforeClass
  public static void openSieve() throws Exception
  {
    TestApp.start("itemdb");
    final Sieve sieve = new Sieve("Nikon");
    sieve.searchWords = "nikon";
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        AuctionSieve.ui.sieveCreated(sieve);
        AuctionSieve.ui.openSieve(sieve);
      }
    });
    panel = AuctionSieve.ui.currentSievePanel;
    TestApp.click("Run sieve");
    // Retrieval runs on its own thread, so the test polls the model until rows arrive.
    while (panel.resultsTableModel.getRowCount() == 0)
      Thread.sleep(50);
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        // Two rows are checked, which is why each list below expects a count of 2.
        panel.resultsTable.setValueAt(Boolean.TRUE, 1, 6);
        panel.resultsTable.setValueAt(Boolean.TRUE, 2, 6);
      }
    });
  }

  static void addCheckedTwice(String button, String tabTitle, ItemList list, int tab) throws Exception
  {
    // Clicking twice while still expecting 2 shows that a second add skips auctions already
    // listed.
    TestApp.click(button);
    TestApp.click(button);
    assertEquals(tabTitle, AuctionSieve.ui.tabbedPane.getTitleAt(tab));
    assertEquals(2, list.getCount());
    // The list tab's results table sits inside a scroll pane at the top of its split.
    JSplitPane pane = ((ItemListPanel) AuctionSieve.ui.tabbedPane.getComponentAt(tab)).resultsPane;
    assertEquals(2, ((JTable) ((JScrollPane) pane.getTopComponent()).getViewport().getView()).getRowCount());
  }

  @Test(timeout = 30000)
  public void watchCheckedAddsEachAuctionOnceAndIsSaved() throws Exception
  {
    addCheckedTwice("Watch checked", "Watchlist (2)", WatchList.instance, 0);
    // A fresh WatchList reads what was saved, so this count shows the adds were stored.
    assertEquals(2, new WatchList().getCount());
  }

  @Test(timeout = 30000)
  public void recordCheckedPricesAddsEachAuctionOnce() throws Exception
  {
    addCheckedTwice("Record checked prices", "Price History (2)", PriceHistory.instance, 1);
  }

  @Test(timeout = 30000)
  public void optionsTakeEffectAtOnceAndAreSaved() throws Exception
  {
    TestApp.click("Sieve");
    TestApp.click("Options...");
    // Each click toggles a box from its saved state: autoFind and word results beside end on, and
    // the weight column ends off.
    TestApp.click("Auto find the highlighted word");
    TestApp.click("Show the catch words' weight column");
    TestApp.click("Word results beside the main results, not below");
    TestApp.click("OK");
    assertTrue(panel.filteredResultsPanel.highlightedWordPanel.autoFindCheckBox.isSelected());
    // With the weight column hidden, the catch word table keeps one column.
    assertEquals(1, panel.wordListsPanel.catchWordsJTable.getColumnCount());
    assertEquals(JSplitPane.HORIZONTAL_SPLIT, panel.resultsPane.getOrientation());
    // Reads the options back from storage to check that OK saved them.
    AuctionSieveOptions saved = (AuctionSieveOptions) AuctionSieve.load("options");
    assertTrue(saved.autoFind && saved.wordResultsBeside && !saved.showWeightColumn);
  }
}
