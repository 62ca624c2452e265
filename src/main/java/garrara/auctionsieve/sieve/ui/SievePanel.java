/*
 * Assembles one sieve's tab: the control panel sits above a split of the results table and the
 * filtered results, and that column sits left of the catch and trash word lists. The sub-panels
 * receive this panel and reach its sieve, its retrieved auctions and its results table through its
 * fields. Divider positions come from the saved options. setSieve swaps in another sieve under the
 * same widgets and regroups the auctions already held, without retrieving again.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.sieve.AuctionResults;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The tab of one sieve
 */
public class SievePanel extends JPanel
{
  public Sieve sieve;
  public AuctionResults auctionResults;
  public SieveControlPanel sieveControlPanel;
  public WordListsPanel wordListsPanel;
  public FilteredResultsPanel filteredResultsPanel;
  public JSplitPane leftPanel;
  public JSplitPane resultsPane;
  ResultsTable resultsTable;
  ResultsTableModel resultsTableModel = new ResultsTableModel();

  public SievePanel(Sieve xSieve)
  {
    super(new BorderLayout());
    sieve = xSieve;
    // AuctionResults keeps its own reference to the sieve, so setSieve must update that reference
    // too.
    auctionResults = new AuctionResults(sieve);
    resultsTable = new ResultsTable(resultsTableModel, this);
    sieveControlPanel = new SieveControlPanel(this);
    wordListsPanel = new WordListsPanel(this);
    filteredResultsPanel = new FilteredResultsPanel(this);
    resultsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(resultsTable), filteredResultsPanel);
    leftPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sieveControlPanel, resultsPane);
    JSplitPane mainAndWordPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, wordListsPanel.getPanel());
    add(mainAndWordPane);
    // Uses resultsPane, so it can only run after the splits exist.
    updateResultsLocation();

    AuctionSieveOptions options = AuctionSieveOptions.instance;
    setDividerLocation(mainAndWordPane, options.mainAndWordPaneDividerLocation);
    setDividerLocation(leftPanel, options.leftPaneDividerLocation);
    setDividerLocation(resultsPane, options.mainAndSinglewWordPaneDividerLocation);
    // The word-lists panel is itself a split, between the catch words and the trash words.
    setDividerLocation(wordListsPanel.getPanel(), options.catchAndTrashPaneDividerLocation);
  }

  /**
   * Applies a saved divider location; -1 means none was saved.
   */
  public static void setDividerLocation(JSplitPane pane, int location)
  {
    if (location != -1)
      pane.setDividerLocation(location);
  }

  public void setSieve(Sieve s)
  {
    sieve = s;
    // Both references change together, or grouping would still use the old sieve's words.
    auctionResults.sieve = s;
    sieveControlPanel.searchWordsField.setText(s.searchWords);
    wordListsPanel.refresh();
    regroup();
  }

  /**
   * Groups the results anew after the sieve's words changed, keeping the current sort.
   */
  void regroup()
  {
    resultsTable.resort(resultsTable.sortedColumnIndex, resultsTable.sortedAscending);
  }

  public void close()
  {
    // Words typed but never run are saved as well.
    sieve.searchWords = sieveControlPanel.searchWordsField.getText().trim();
    SieveList.getInstance().save();
  }

  public void updateResultsLocation()
  {
    // Beside puts the word results to the right of the main table; otherwise they go below it.
    resultsPane.setOrientation(AuctionSieveOptions.instance.wordResultsBeside ? JSplitPane.HORIZONTAL_SPLIT
                               : JSplitPane.VERTICAL_SPLIT);
  }

  public void updateLookAndFeel()
  {
    resultsTable.updateLookAndFeel();
  }

  /**
   * Metal draws its dividers flat, so they get the arrows that fold a pane away.
   */
  public void lnfChangedToMetal()
  {
    // The outer split between the results and the word lists does not get the arrows.
    leftPanel.setOneTouchExpandable(true);
    resultsPane.setOneTouchExpandable(true);
  }
}
