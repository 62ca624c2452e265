package garrara.auctionsieve.sieve.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTextField;

/**
 * Hands the text selected in a title to the highlighted word while the mouse drags
 */
class TitleFieldMouseMotionListener extends MouseMotionAdapter
{
  private final ResultsTable resultsTable;
  private final JTextField textField;

  TitleFieldMouseMotionListener(ResultsTable resultsTable, JTextField textField)
  {
    this.resultsTable = resultsTable;
    this.textField = textField;
  }

  public void mouseDragged(MouseEvent event)
  {
    resultsTable.transferHighlightedText(textField);
  }
}
