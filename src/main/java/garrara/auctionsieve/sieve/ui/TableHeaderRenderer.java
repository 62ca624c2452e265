/*
 * Paints each header cell with the header's own font, colours and border, and adds the look and
 * feel's sort arrow to the column the results table is sorted by.
 */
package garrara.auctionsieve.sieve.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header cell with the column name and an arrow on the sorted column
 */
class TableHeaderRenderer extends DefaultTableCellRenderer
{
  private final ResultsTable resultsTable;
  private final JTableHeader tableHeader;

  TableHeaderRenderer(ResultsTable resultsTable, JTableHeader tableHeader)
  {
    this.resultsTable = resultsTable;
    this.tableHeader = tableHeader;
    setHorizontalAlignment(CENTER);
    // Puts the text to the left of the arrow.
    setHorizontalTextPosition(LEFT);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    // Selection and focus are passed as false, so a header cell never takes on selected colours.
    super.getTableCellRendererComponent(table, value, false, false, row, column);
    setFont(tableHeader.getFont());
    setBackground(tableHeader.getBackground());
    setForeground(tableHeader.getForeground());
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    // The sorted index is a model index, so a column dragged elsewhere keeps its arrow; one
    // renderer draws every header cell, so the other cells must clear the icon.
    if (table.convertColumnIndexToModel(column) == resultsTable.sortedColumnIndex)
      setIcon(UIManager.getIcon(resultsTable.sortedAscending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
    else
      setIcon(null);
    return this;
  }
}
