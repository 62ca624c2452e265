/*
 * Sets the table's cursor on each mouse move, based on the model column under the pointer. Columns
 * 0 and 2 get a hand. In column 1, a Catch Word row other than THE_REST gets a hand, THE_REST gets
 * the default cursor, and any other title value gets a text cursor. All other columns get the
 * default cursor.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.sieve.CatchWord;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Listens to mouse moves to manage the cursor
 */
class CursorMouseMotionListener extends MouseMotionAdapter
{
  private final ResultsTable resultsTable;

  CursorMouseMotionListener(ResultsTable resultsTable)
  {
    this.resultsTable = resultsTable;
  }

  public void mouseMoved(MouseEvent e)
  {
    int col = resultsTable.columnAtPoint(e.getPoint());
    int modelCol = resultsTable.convertColumnIndexToModel(col);

    if (modelCol == 1)
    {
      int row = resultsTable.rowAtPoint(e.getPoint());
      // getValueAt takes a view column index, so it is passed col rather than modelCol.
      Object object = resultsTable.getValueAt(row, col);
      if (object instanceof CatchWord)
      {
        if (object != CatchWord.THE_REST)
        {
          resultsTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else
        {
          resultsTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
      else
      {
        resultsTable.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      }
    }
    else if (modelCol == 2 || modelCol == 0)
    {
      resultsTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else
    {
      resultsTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
