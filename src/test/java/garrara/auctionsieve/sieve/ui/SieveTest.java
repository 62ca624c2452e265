/*
 * Drives the AuctionSieve window end to end on one sieve named Cameras. openSieve creates that
 * sieve once through the menus, and the seven tests then run in name order on the shared panel and
 * model. Each test starts from what the one before it left: results for camera, catch and trash
 * words, sort order, and the sieve's name. Clicks and edits are made through TestApp and
 * TestApp.onEdt. The helpers wait for results by polling with short sleeps, so each test's 30
 * second timeout is what stops a wait that never ends.
 */
package garrara.auctionsieve.sieve.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.TestApp;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.CatchWord;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is required because test2 needs the sieve from openSieve, test3 needs test2's
 * results, test4 to test6 need test3's word groups, and test7 renames and deletes the sieve.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SieveTest
{
  static SievePanel panel;
  static ResultsTableModel model;

  @BeforeClass
  public static void openSieve() throws Exception
  {
    TestApp.start("sieve");
    TestApp.click("Sieve");
    TestApp.click("New sieve...");
    ((JTextField) TestApp.find(SwingUtilities.getWindowAncestor(TestApp.find("Name of the new sieve:")), ""))
      .setText("Cameras");
    TestApp.click("OK");
    // The new sieve's panel appears after OK, so this polls every 50 ms until it exists; unlike
    // the tests, this method has no timeout.
    while (AuctionSieve.ui.currentSievePanel == null)
      Thread.sleep(50);
    panel = AuctionSieve.ui.currentSievePanel;
    model = panel.resultsTableModel;
  }

  /**
   * Clears the status first so that the wait below sees only a status written by this run, then
   * waits until the status ends with the words, as in "29 auctions retrieved for camera". For ""
   * every string qualifies, so no wait happens.
   */
  static void run(final String words) throws Exception
  {
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        panel.sieveControlPanel.statusLabel.setText("");
        panel.sieveControlPanel.searchWordsField.setText(words);
        panel.sieveControlPanel.startRetrieving();
      }
    });
    while (!panel.sieveControlPanel.statusLabel.getText().endsWith(words))
      Thread.sleep(50);
  }

  /**
   * Sends one event to c at 3 pixels inside the top left corner of r. Button 3 sets the right
   * button mask and marks the event as a popup trigger, which test7 uses to open the tab's menu;
   * any other button gets no modifiers.
   */
  static void mouse(final Component c, final int id, final Rectangle r, final int button) throws Exception
  {
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        c.dispatchEvent(new MouseEvent(c, id, 0, button == 3 ? InputEvent.BUTTON3_DOWN_MASK : 0, r.x + 3, r.y + 3, 1,
                                       button == 3, button));
      }
    });
  }

  /**
   * Joins column 1 of every row, one row per line, so header rows show up as their words ("canon",
   * "the rest") and test3 can check the whole grouping with one regular expression.
   */
  static String titles()
  {
    StringBuilder titles = new StringBuilder();
    for (int row = 0; row < model.getRowCount(); row++)
      titles.append(model.getValueAt(row, 1)).append('\n');
    return titles.toString();
  }

  @Test(timeout = 30000)
  public void test1NewSieveIsSavedListedAndOpened() throws Exception
  {
    // The new sieve must appear on its panel, in the saved "sieves" list, under the first menu's
    // second item and on tab index 2.
    assertEquals("Cameras", panel.sieve.name);
    assertEquals("Cameras", ((Sieve) ((ArrayList) AuctionSieve.load("sieves")).get(0)).name);
    assertEquals("Cameras", ((JMenu) AuctionSieve.ui.getJMenuBar().getMenu(0).getItem(1)).getItem(0).getText());
    assertEquals("Cameras", AuctionSieve.ui.tabbedPane.getTitleAt(2));
  }

  @Test(timeout = 30000)
  public void test2RunSieveRetrievesThroughTheStandIn() throws Exception
  {
    // The counter is read before running because it keeps counts from earlier runs.
    int retrieved = AuctionSieveOptions.instance.auctionsRetrieved;
    run("");
    assertEquals("Enter the words to search for first", panel.sieveControlPanel.statusLabel.getText());
    assertEquals(0, model.getRowCount());
    run("camera");
    assertEquals("29 auctions retrieved for camera", panel.sieveControlPanel.statusLabel.getText());
    assertEquals(retrieved + 29, AuctionSieveOptions.instance.auctionsRetrieved);
    // The 30 rows are the 29 auctions plus one header row, CatchWord.THE_REST, at row 0, since no
    // catch words exist yet.
    assertEquals(30, model.getRowCount());
    assertEquals(CatchWord.THE_REST, model.getRowAt(0));

    String port = System.getProperty("http.proxyPort");
    // With the proxy port set to 1, retrieve must fail with an IOException; finally puts the old
    // port back for the later tests.
    System.setProperty("http.proxyPort", "1");
    try
    {
      panel.auctionResults.retrieve("camera");
      fail();
    }
    catch (IOException expected)
    {
    }
    finally
    {
      System.setProperty("http.proxyPort", port);
    }
  }

  @Test(timeout = 30000)
  public void test3SelectedTextBecomesWordsThatGroupTheResults() throws Exception
  {
    // Selecting characters 0 to 5 picks "Canon", which transferHighlightedText puts into the word
    // field in lower case.
    final JTextField title = new JTextField("Canon AE-1 camera");
    title.select(0, 5);
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        panel.resultsTable.transferHighlightedText(title);
      }
    });
    HighlightedWordPanel words = panel.filteredResultsPanel.highlightedWordPanel;
    assertEquals("canon", words.wordField.getText());
    TestApp.click("Catch Word");
    words.wordField.setText("nikon");
    TestApp.click("Catch Word");
    words.wordField.setText("parts");
    TestApp.click("Trash Word");
    // This third Catch Word click comes after parts went to the trash words, and it leaves one
    // trash word and two catch words, as the asserts below check.
    TestApp.click("Catch Word");
    assertEquals(1, panel.sieve.trashWords.size());
    assertEquals(2, panel.wordListsPanel.catchWordsJTable.getRowCount());
    // Expected rows are the canon header with 6 Canon titles, the nikon header with 5 Nikon
    // titles, and the rest header with 15 titles, so 26 of the 29 auctions remain.
    assertTrue(titles().matches("canon\n(Canon[^\n]*\n){6}nikon\n([^\n]*Nikon[^\n]*\n){5}the rest\n(.*\n){15}"));
    assertFalse(titles().contains("parts"));
    assertEquals(Boolean.TRUE, model.getValueAt(0, 2));
    assertTrue(model.isCatchWordRow[0].booleanValue());

    words.wordField.setText("lens");
    TestApp.click("Find");
    assertEquals(9, panel.filteredResultsPanel.foundList.getModel().getSize());
    // With auto find on, setting the highlighted word refreshes the found list without a Find
    // click, giving 5, the same count as the Nikon rows.
    words.autoFindCheckBox.setSelected(true);
    words.setHighlightedWord("nikon", false);
    assertEquals(5, panel.filteredResultsPanel.foundList.getModel().getSize());
  }

  @Test(timeout = 30000)
  public void test4CatchWordRowSelectsItsWordAndItsWeightRegroups() throws Exception
  {
    final CatchWordsJTable catchWords = panel.wordListsPanel.catchWordsJTable;
    // Row 7 is the nikon header, since rows 1 to 6 are the Canon auctions, and pressing it selects
    // nikon, which is row 1 of the catch words table.
    mouse(panel.resultsTable, MouseEvent.MOUSE_PRESSED, panel.resultsTable.getCellRect(7, 1, true), 1);
    assertEquals(1, catchWords.getSelectedRow());
    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        // Setting column 1 of the nikon row to 5 and committing regroups the results: nikon at row
        // 0, its 5 auctions at rows 1 to 5, and canon at row 6.
        catchWords.editCellAt(1, 1);
        ((JTextField) catchWords.getEditorComponent()).setText("5");
        catchWords.getCellEditor().stopCellEditing();
      }
    });
    assertEquals("nikon", model.getValueAt(0, 1).toString());
    assertEquals("canon", model.getValueAt(6, 1).toString());
  }

  /**
   * Checks each adjacent pair of auctions and skips pairs that touch a header row, so order is
   * checked within each group; order 1 means rising prices and -1 falling. With 5.0 then 3.0 and
   * order 1, the compare gives -1 and the assert fails.
   */
  static void assertPricesSorted(int order)
  {
    for (int row = 1; row < model.getRowCount(); row++)
      if (model.getRowAt(row - 1) instanceof EbayItem && model.getRowAt(row) instanceof EbayItem)
        assertTrue(order * Double.compare(((EbayItem) model.getRowAt(row)).price,
                                          ((EbayItem) model.getRowAt(row - 1)).price) >= 0);
  }

  @Test(timeout = 30000)
  public void test5HeaderClicksSortAndCheckEveryRow() throws Exception
  {
    JTableHeader header = panel.resultsTable.getTableHeader();
    // The first click on column 3 sorts prices rising and the second falling, while row 0 stays
    // the nikon header, so sorting keeps the group order.
    mouse(header, MouseEvent.MOUSE_CLICKED, header.getHeaderRect(3), 1);
    assertPricesSorted(1);
    mouse(header, MouseEvent.MOUSE_CLICKED, header.getHeaderRect(3), 1);
    assertPricesSorted(-1);
    assertEquals("nikon", model.getValueAt(0, 1).toString());

    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        // With one box of column 6 ticked, one header click ticks every box and the next click
        // clears them all.
        model.setValueAt(Boolean.TRUE, 1, 6);
      }
    });
    mouse(header, MouseEvent.MOUSE_CLICKED, header.getHeaderRect(6), 1);
    assertTrue(model.areAllCheckboxesSelected());
    mouse(header, MouseEvent.MOUSE_CLICKED, header.getHeaderRect(6), 1);
    assertEquals(0, model.getCheckedItems().size());
  }

  /**
   * Waits until the file named by BROWSER_LOG exists with at least the given number of lines, then
   * returns all of them; the caller's timeout bounds the wait.
   */
  static String[] browserLog(int lines) throws Exception
  {
    File log = new File(System.getenv("BROWSER_LOG"));
    while (!log.exists() || Files.readAllLines(log.toPath()).size() < lines)
      Thread.sleep(100);
    return (String[]) Files.readAllLines(log.toPath()).toArray(new String[0]);
  }

  @Test(timeout = 30000)
  public void test6ClicksOpenTheAuctionPagesAndAreCounted() throws Exception
  {
    new File(System.getenv("BROWSER_LOG")).delete();
    int clicks = AuctionSieveOptions.instance.viewClicks;
    ResultsTable table = panel.resultsTable;
    // A press on column 0 of row 1, the first nikon auction, must open that auction's URL as the
    // log's first line.
    mouse(table, MouseEvent.MOUSE_PRESSED, table.getCellRect(1, 0, true), 1);
    assertEquals(((EbayItem) model.getRowAt(1)).getUrl(), browserLog(1)[0]);
    // A press on column 2 of the nikon header opens its 5 auctions, so the log reaches 6 lines and
    // viewClicks rises by 6 in all; the press must not leave the cell being edited.
    mouse(table, MouseEvent.MOUSE_PRESSED, table.getCellRect(0, 2, true), 1);
    assertEquals(6, browserLog(6).length);
    assertEquals(clicks + 6, AuctionSieveOptions.instance.viewClicks);
    assertFalse(table.isEditing());
  }

  @Test(timeout = 30000)
  public void test7RenameRunCloseAndDeleteFromTheMenus() throws Exception
  {
    TestApp.click("Sieve");
    TestApp.click("Details of Cameras...");
    ((JTextField) TestApp.find(SwingUtilities.getWindowAncestor(TestApp.find("Name:")), "Cameras")).setText("Film cameras");
    TestApp.click("OK");
    TestApp.find("Details of Film cameras...");
    assertEquals("Film cameras", AuctionSieve.ui.tabbedPane.getTitleAt(2));
    assertEquals("Film cameras", ((JMenu) AuctionSieve.ui.getJMenuBar().getMenu(0).getItem(1)).getItem(0).getText());

    // The search field still holds camera from test2, so the wait below ends when the run started
    // from the menu reports on it.
    panel.sieveControlPanel.statusLabel.setText("");
    TestApp.click("Sieve");
    TestApp.click("Run all open sieves");
    while (!panel.sieveControlPanel.statusLabel.getText().endsWith("camera"))
      Thread.sleep(50);

    // A right press on tab 2 opens that tab's menu, whose Close item must leave only the other 2
    // tabs.
    mouse(AuctionSieve.ui.tabbedPane, MouseEvent.MOUSE_PRESSED, AuctionSieve.ui.tabbedPane.getBoundsAt(2), 3);
    TestApp.click("Close Film cameras");
    assertEquals(2, AuctionSieve.ui.tabbedPane.getTabCount());
    TestApp.click("Sieve");
    TestApp.click("Open");
    TestApp.click("Film cameras");
    TestApp.click("Sieve");
    TestApp.click("Close all sieves");
    assertEquals(2, AuctionSieve.ui.tabbedPane.getTabCount());

    TestApp.onEdt(new Runnable()
    {
      public void run()
      {
        // The sieve is reopened directly so that the Sieve menu offers Delete for it; deleting
        // must remove its tab, its SieveList entry and its saved copy.
        AuctionSieve.ui.openSieve(panel.sieve);
      }
    });
    TestApp.click("Sieve");
    TestApp.click("Delete Film cameras");
    assertEquals(2, AuctionSieve.ui.tabbedPane.getTabCount());
    assertNull(SieveList.getInstance().getSieve("Film cameras"));
    assertEquals(0, ((ArrayList) AuctionSieve.load("sieves")).size());
  }
}
