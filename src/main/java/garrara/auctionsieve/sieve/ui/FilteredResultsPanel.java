/*
 * Stacks the HighlightedWordPanel above a list of the auctions found for a word. showFound
 * replaces the list's content, and each auction is shown through its toString.
 */
package garrara.auctionsieve.sieve.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The highlighted word and the auctions whose title holds the word last found
 */
public class FilteredResultsPanel extends JPanel
{
  public HighlightedWordPanel highlightedWordPanel;
  final JList foundList = new JList();

  public FilteredResultsPanel(SievePanel sievePanel)
  {
    super(new BorderLayout());
    highlightedWordPanel = new HighlightedWordPanel(sievePanel);
    add(highlightedWordPanel, BorderLayout.NORTH);
    add(new JScrollPane(foundList));
  }

  void showFound(ArrayList items)
  {
    // toArray copies, so later changes to the passed list do not reach the JList.
    foundList.setListData(items.toArray());
  }
}
