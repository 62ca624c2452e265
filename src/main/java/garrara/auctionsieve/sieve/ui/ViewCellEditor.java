/*
 * Returns one shared LinkingJTextField for every View cell edit. The superclass method is not
 * called, so the cell value is never loaded into the field; only the row index changes.
 */
package garrara.auctionsieve.sieve.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cell editor for the View links. Records the row being edited in the linking field.
 */
class ViewCellEditor extends DefaultCellEditor
{
  private final LinkingJTextField viewTextFieldEditor;
  private final ResultsTable resultsTable;

  ViewCellEditor(ResultsTable resultsTable, JTextField textField, LinkingJTextField viewTextFieldEditor)
  {
    super(textField);
    this.resultsTable = resultsTable;
    this.viewTextFieldEditor = viewTextFieldEditor;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowBeingEdited,
                                               int column)
  {
    // The row must be stored before the field is returned, because the same field serves every row
    // and would otherwise still hold the previous row.
    viewTextFieldEditor.rowBeingEdited = rowBeingEdited;
    return viewTextFieldEditor;
  }
}
