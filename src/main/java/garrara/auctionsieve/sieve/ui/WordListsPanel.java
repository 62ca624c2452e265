/*
 * Shows a sieve's catch words in a table above its trash words in a list, inside a vertical split
 * that getPanel hands to SievePanel for layout. refresh reloads both from the current sieve.
 * selectCatchWord selects a word's row and scrolls to it.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.sieve.CatchWord;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The sieve's catch words above its trash words
 */
public class WordListsPanel
{
  public CatchWordsJTable catchWordsJTable;
  private final JList trashWordsList = new JList();
  private final JSplitPane panel;
  private final SievePanel sievePanel;

  public WordListsPanel(SievePanel xSievePanel)
  {
    sievePanel = xSievePanel;
    catchWordsJTable = new CatchWordsJTable(sievePanel);
    JScrollPane catchWords = new JScrollPane(catchWordsJTable);
    catchWords.setBorder(BorderFactory.createTitledBorder("Catch Words"));
    JScrollPane trashWords = new JScrollPane(trashWordsList);
    trashWords.setBorder(BorderFactory.createTitledBorder("Trash Words"));
    panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, catchWords, trashWords);
  }

  public JSplitPane getPanel()
  {
    return panel;
  }

  /**
   * Shows the sieve's words anew after they changed.
   */
  void refresh()
  {
    catchWordsJTable.catchWordsChanged();
    trashWordsList.setListData(sievePanel.sieve.trashWords.toArray());
  }

  public void selectCatchWord(CatchWord catchWord)
  {
    // The row is the word's position in the sieve's list, which relies on the table listing words
    // in that order; a word not in the sieve gives -1, and nothing is selected.
    int row = sievePanel.sieve.catchWords.indexOf(catchWord);
    if (row != -1)
    {
      catchWordsJTable.setRowSelectionInterval(row, row);
      catchWordsJTable.scrollRectToVisible(catchWordsJTable.getCellRect(row, 0, true));
    }
  }
}
