/*
 * A row with a word field, three buttons and an Auto find check box, all handled by one
 * actionPerformed. Find lists the current results whose titles hold the trimmed word. Catch Word
 * and Trash Word add that word to the sieve when it is not blank and not already there, then
 * refresh the word lists and regroup the results. setHighlightedWord fills the field and runs Find
 * at once when asked to or when Auto find is on. The check box's state is copied into the options.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.sieve.CatchWord;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The word selected in a title, made a Catch Word or Trash Word or found in every title
 */
public class HighlightedWordPanel extends JPanel implements ActionListener
{
  /**
   * Starts from the saved option.
   */
  public JCheckBox autoFindCheckBox = new JCheckBox("Auto find", AuctionSieveOptions.instance.autoFind);
  final JTextField wordField = new JTextField(15);
  private final SievePanel sievePanel;

  public HighlightedWordPanel(SievePanel xSievePanel)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    sievePanel = xSievePanel;
    add(new JLabel("Highlighted word:"));
    add(wordField);
    String[] buttons = {"Catch Word", "Trash Word", "Find"};
    for (int i = 0; i < buttons.length; i++)
    {
      JButton button = new JButton(buttons[i]);
      // A button's label is its action command, which actionPerformed compares against.
      button.addActionListener(this);
      add(button);
    }
    autoFindCheckBox.addActionListener(this);
    add(autoFindCheckBox);
  }

  public void setHighlightedWord(String word, boolean find)
  {
    wordField.setText(word);
    if (find || autoFindCheckBox.isSelected())
      find();
  }

  private void find()
  {
    sievePanel.filteredResultsPanel.showFound(sievePanel.auctionResults.find(wordField.getText().trim()));
  }

  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    String word = wordField.getText().trim();
    // The check box is told apart by its source, before any label is compared.
    if (e.getSource() == autoFindCheckBox)
    {
      AuctionSieveOptions.instance.autoFind = autoFindCheckBox.isSelected();
      AuctionSieve.ui.optionsUpdated();
    }
    else if ("Find".equals(command))
      find();
    else if (word.length() > 0 && !sievePanel.sieve.holds(word))
    {
      // A new catch word starts with weight 0, while trash words are stored as plain Strings.
      if ("Catch Word".equals(command))
        sievePanel.sieve.catchWords.add(new CatchWord(word));
      else
        sievePanel.sieve.trashWords.add(word);
      sievePanel.wordListsPanel.refresh();
      // Regrouping rebuilds the table so that the new word takes effect at once.
      sievePanel.regroup();
    }
  }
}
