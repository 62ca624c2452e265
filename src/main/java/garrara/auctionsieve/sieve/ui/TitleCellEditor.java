/*
 * Wraps the title column's text field as a DefaultCellEditor. getTableCellEditorComponent only
 * delegates to the superclass, which loads the cell value into that shared field and returns it.
 */
package garrara.auctionsieve.sieve.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor for the Title column
 */
class TitleCellEditor extends DefaultCellEditor
{
  private final ResultsTable resultsTable;

  TitleCellEditor(ResultsTable resultsTable, JTextField textField)
  {
    super(textField);
    this.resultsTable = resultsTable;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
  {
    return super.getTableCellEditorComponent(table, value, isSelected, row, col);
  }
}
