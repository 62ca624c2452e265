package garrara.auctionsieve.sieve.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Sorts the results by the clicked column; a second click on it reverses the order
 */
class ColumnSortingMouseListener extends MouseAdapter
{
  private final ResultsTable resultsTable;
  private final JTableHeader tableHeader;

  ColumnSortingMouseListener(ResultsTable resultsTable, JTableHeader tableHeader)
  {
    this.resultsTable = resultsTable;
    this.tableHeader = tableHeader;
  }

  public void mouseClicked(MouseEvent event)
  {
    int modelCol = resultsTable.convertColumnIndexToModel(tableHeader.columnAtPoint(event.getPoint()));
    // The View and checkbox columns do not sort
    if (modelCol == -1 || modelCol == 2 || modelCol == 6)
      return;
    resultsTable.sortedAscending = modelCol != resultsTable.sortedColumnIndex || !resultsTable.sortedAscending;
    resultsTable.sortedColumnIndex = modelCol;
    resultsTable.resort(modelCol, resultsTable.sortedAscending);
    resultsTable.sortingChanged();
    tableHeader.repaint();
  }
}
