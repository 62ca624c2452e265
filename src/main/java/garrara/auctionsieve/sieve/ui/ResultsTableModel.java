/*
 * Table model for the results, whose rows mix CatchWord headings and EbayItems in the order
 * setData gives. Column 6 holds check boxes, kept as a set of row objects rather than indices, so
 * checks survive a resort and are dropped only for rows that are no longer present. A Boolean per
 * row, rebuilt in setData, marks the heading rows for the View link editor. setJTable must be
 * called before any check box edit.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.CatchWord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the results: CatchWords heading the EbayItems they caught
 */
public class ResultsTableModel extends AbstractTableModel
{
  /**
   * The indices matter: 2 is the View link and 6 the unnamed checkbox column, and other classes
   * remove or skip these columns by number.
   */
  private static final String[] columnNames = {"Item", "Title", "View", "Price", "Bids", "Ends", ""};
  private ArrayList rows = new ArrayList();
  /**
   * The checked rows, kept across a resort
   */
  private HashSet checkedRows = new HashSet();
  /**
   * Starts empty to match the empty row list before the first setData.
   */
  public Boolean[] isCatchWordRow = new Boolean[0];
  private ResultsTable jTable;

  public void setJTable(ResultsTable jTable)
  {
    this.jTable = jTable;
  }

  public void setData(ArrayList rows)
  {
    // An editor left open would show the old row's title over the new one
    if (jTable != null && jTable.isEditing())
      jTable.getCellEditor().cancelCellEditing();
    this.rows = rows;
    // EbayItem equality is by number, so a re-fetched auction keeps its check; headings match only
    // by identity.
    checkedRows.retainAll(rows);
    isCatchWordRow = new Boolean[rows.size()];
    for (int i = 0; i < isCatchWordRow.length; i++)
    {
      isCatchWordRow[i] = Boolean.valueOf(rows.get(i) instanceof CatchWord);
    }
    fireTableDataChanged();
  }

  public Object getRowAt(int row)
  {
    return rows.get(row);
  }

  /**
   * The checked auctions, in table order
   */
  public ArrayList getCheckedItems()
  {
    ArrayList items = new ArrayList();
    for (Iterator it = rows.iterator(); it.hasNext(); )
    {
      Object row = it.next();
      // Headings can be checked, for example by flipAllCheckboxes, but are left out here.
      if (row instanceof EbayItem && checkedRows.contains(row))
        items.add(row);
    }
    return items;
  }

  public boolean areAllCheckboxesSelected()
  {
    // containsAll on an empty list is true, so the isEmpty test makes an empty table report false.
    return !rows.isEmpty() && checkedRows.containsAll(rows);
  }

  public void flipAllCheckboxes()
  {
    // If every row is checked, all checks are cleared; otherwise every row is checked, headings
    // included.
    if (areAllCheckboxesSelected())
      checkedRows.clear();
    else
      checkedRows.addAll(rows);
    fireTableDataChanged();
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    Object o = rows.get(row);
    if (col == 6)
      return Boolean.valueOf(checkedRows.contains(o));
    if (o instanceof CatchWord)
      return col == 1 ? o : col == 2 ? Boolean.TRUE : null;
    EbayItem item = (EbayItem) o;
    switch (col)
    {
      case 0: return item.number;
      case 1: return item.title;
      case 2: return Boolean.FALSE;
      case 3: return item.getPriceText();
      case 4: return Integer.valueOf(item.bids);
      // The default covers column 5; column 6 returned earlier.
      default: return item.endTime;
    }
  }

  public boolean isCellEditable(int row, int col)
  {
    // A heading's title stays read-only, and only auction titles open an editor.
    return col == 6 || col == 2 || (col == 1 && rows.get(row) instanceof EbayItem);
  }

  /**
   * Only the checkbox takes a value; the title and view editors only select or link.
   */
  public void setValueAt(Object value, int row, int col)
  {
    if (col == 6)
    {
      if (Boolean.TRUE.equals(value))
        checkedRows.add(rows.get(row));
      else
        checkedRows.remove(rows.get(row));
      fireTableCellUpdated(row, col);
      // jTable must have been set through setJTable, or this line throws.
      jTable.getTableHeader().repaint();
    }
  }
}
