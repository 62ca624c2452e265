/*
 * Turns a click on the header of model column 6, the checkbox column, into a call to the model's
 * flipAllCheckboxes, then repaints the header so its checkbox renderer can show the new state.
 */
package garrara.auctionsieve.sieve.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Listens to mouse clicks on Checkbox column header
 */
class CheckboxHeaderMouseListener extends MouseAdapter
{
  private final JTableHeader tableHeader;
  private final ResultsTable resultsTable;

  CheckboxHeaderMouseListener(ResultsTable resultsTable, JTableHeader tableHeader)
  {
    this.resultsTable = resultsTable;
    this.tableHeader = tableHeader;
  }

  public void mouseClicked(MouseEvent event)
  {
    int viewCol = resultsTable.columnAtPoint(event.getPoint());
    // Converting to the model index keeps this check on the checkbox column even after the user
    // drags columns into a new view order.
    int modelCol = resultsTable.convertColumnIndexToModel(viewCol);
    if (modelCol == 6)
    {
      resultsTable.resultsTableModel.flipAllCheckboxes();
      tableHeader.repaint();
    }
  }
}
