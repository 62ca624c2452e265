package garrara.auctionsieve.sieve.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Hands the text selected in a title to the highlighted word when the mouse is released
 */
class TitleFieldMouseListener extends MouseAdapter
{
  private final ResultsTable resultsTable;
  private final JTextField textField;

  TitleFieldMouseListener(ResultsTable resultsTable, JTextField textField)
  {
    this.resultsTable = resultsTable;
    this.textField = textField;
  }

  public void mouseReleased(MouseEvent event)
  {
    resultsTable.transferHighlightedText(textField);
  }
}
