/*
 * Handles presses on the results table. If model column 1 of the pressed row holds a Catch Word
 * other than THE_REST, that word is selected in the word lists panel. Otherwise, a press on model
 * column 0 of a row holding an EbayItem starts an OpenItemTask on a new thread in the
 * application's thread group.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.CatchWord;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for presses on Catch Word rows and auction numbers
 */
class ResultsPressListener extends MouseAdapter
{
  private final ResultsTable resultsTable;

  ResultsPressListener(ResultsTable resultsTable)
  {
    this.resultsTable = resultsTable;
  }

  public void mousePressed(MouseEvent event)
  {
    int row = resultsTable.rowAtPoint(event.getPoint());
    // Column 1 is read straight from the model, so this test does not depend on where the title
    // column sits in the view.
    Object object = resultsTable.getModel().getValueAt(row, 1);
    if (object instanceof CatchWord)
    {
      CatchWord catchWord = (CatchWord) object;
      if (catchWord != CatchWord.THE_REST)
      {
        resultsTable.sievePanel.wordListsPanel.selectCatchWord(catchWord);
      }
    }
    else
    {
      int col = resultsTable.columnAtPoint(event.getPoint());
      int modelCol = resultsTable.convertColumnIndexToModel(col);
      if (modelCol == 0)
      {
        // auction number clicked
        Object rowObject = resultsTable.resultsTableModel.getRowAt(row);
        if (rowObject instanceof EbayItem)
        {
          EbayItem ebayItem = (EbayItem) rowObject;

          OpenItemTask openItemTask = new OpenItemTask(this, ebayItem);
          Thread viewThread = new Thread(AuctionSieve.myThreadGroup, openItemTask);
          viewThread.start();
        }
      }
    }
  }
}
