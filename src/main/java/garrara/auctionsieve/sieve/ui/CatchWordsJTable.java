/*
 * A two-column table for editing the open sieve's catch words in place. The model reads the
 * sieve's list on every call, so callers only need catchWordsChanged after the list changes.
 * Editing a weight writes it into the CatchWord and asks the SievePanel to regroup the results.
 * The weight column object is kept so that it can be removed from the view and added back as the
 * showWeightColumn option changes.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.sieve.CatchWord;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The catch words and their weights; a changed weight regroups the results
 */
public class CatchWordsJTable extends JTable
{
  private final TableColumn weightColumn;

  public CatchWordsJTable(final SievePanel sievePanel)
  {
    super(new AbstractTableModel()
    {
      public int getRowCount()
      {
        return sievePanel.sieve.catchWords.size();
      }

      public int getColumnCount()
      {
        return 2;
      }

      public String getColumnName(int col)
      {
        return col == 0 ? "Catch Word" : "Weight";
      }

      public Class getColumnClass(int col)
      {
        return col == 0 ? String.class : Integer.class;
      }

      public Object getValueAt(int row, int col)
      {
        CatchWord catchWord = (CatchWord) sievePanel.sieve.catchWords.get(row);
        return col == 0 ? (Object) catchWord.word : Integer.valueOf(catchWord.weight);
      }

      public boolean isCellEditable(int row, int col)
      {
        return col == 1;
      }

      public void setValueAt(Object value, int row, int col)
      {
        ((CatchWord) sievePanel.sieve.catchWords.get(row)).weight = ((Integer) value).intValue();
        sievePanel.regroup();
      }
    });
    // Held here so the column can be added back after removal; index 1 exists because the model
    // has just created both columns.
    weightColumn = getColumnModel().getColumn(1);
    // Narrow, so the results get the room
    setPreferredScrollableViewportSize(new Dimension(250, 300));
    weightColumnVisibilityChanged();
  }

  void catchWordsChanged()
  {
    ((AbstractTableModel) getModel()).fireTableDataChanged();
  }

  /**
   * Shows or hides the weight column, as the options say.
   */
  public void weightColumnVisibilityChanged()
  {
    // Counts view columns, not the model's, which are always 2; a count of 1 means the weight
    // column is hidden.
    boolean shown = getColumnCount() == 2;
    if (AuctionSieveOptions.instance.showWeightColumn && !shown)
      addColumn(weightColumn);
    else if (!AuctionSieveOptions.instance.showWeightColumn && shown)
      removeColumn(weightColumn);
  }
}
