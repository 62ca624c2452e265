/*
 * Builds the top of a sieve's tab: the first row holds the search field and the Run sieve button,
 * and the second holds the buttons for checked auctions and a status line. One listener serves the
 * field and all three buttons and tells them apart by action command. Running stores the words in
 * the sieve and fetches auctions on a worker thread. It then returns to the event thread to
 * regroup the results table and report the count. The checked-auction buttons pass the results
 * model's checked items to the watch list or the price history panel.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The search words, "Run sieve", the status line and the buttons for checked auctions
 */
public class SieveControlPanel extends JPanel implements ActionListener
{
  private final SievePanel sievePanel;
  /**
   * Package-visible so that SievePanel can fill it from a loaded sieve and read it back on close.
   */
  final JTextField searchWordsField = new JTextField(30);
  final JLabel statusLabel = new JLabel(" ");

  public SieveControlPanel(SievePanel xSievePanel)
  {
    super(new GridLayout(2, 1));
    sievePanel = xSievePanel;
    JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
    controls.add(new JLabel("Search words:"));
    controls.add(searchWordsField);
    searchWordsField.addActionListener(this);
    JPanel checkedControls = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Only index 0, Run sieve, goes on the first row beside the field; the other two go on the
    // second row, before the status label.
    String[] buttons = {"Run sieve", "Watch checked", "Record checked prices"};
    for (int i = 0; i < buttons.length; i++)
    {
      JButton button = new JButton(buttons[i]);
      button.addActionListener(this);
      (i == 0 ? controls : checkedControls).add(button);
    }
    checkedControls.add(statusLabel);
    add(controls);
    add(checkedControls);
  }

  /**
   * Pressing Enter in the search field also lands here, with the field's text as the command, so
   * any command other than the two checked-auction ones runs the sieve.
   */
  public void actionPerformed(ActionEvent e)
  {
    if ("Watch checked".equals(e.getActionCommand()))
      AuctionSieve.ui.watchListPanel.addItems(sievePanel.resultsTableModel.getCheckedItems());
    else if ("Record checked prices".equals(e.getActionCommand()))
      AuctionSieve.ui.priceHistoryPanel.addItems(sievePanel.resultsTableModel.getCheckedItems());
    else
      startRetrieving();
  }

  /**
   * Retrieves the auctions for the search words off the event thread, then shows them grouped.
   */
  public void startRetrieving()
  {
    final String words = searchWordsField.getText().trim();
    // Stored before the empty check, so clearing the field also clears the sieve's saved words.
    sievePanel.sieve.searchWords = words;
    if (words.length() == 0)
    {
      statusLabel.setText("Enter the words to search for first");
      return;
    }
    statusLabel.setText("Retrieving auctions for " + words + "...");
    new Thread(AuctionSieve.myThreadGroup, new Runnable()
    {
      public void run()
      {
        try
        {
          final int count = sievePanel.auctionResults.retrieve(words);
          // Each call starts its own thread, so several retrievals can add to the shared total at
          // once; the options object serves as the lock.
          synchronized (AuctionSieveOptions.instance)
          {
            AuctionSieveOptions.instance.auctionsRetrieved += count;
          }
          // Regrouping and the label touch Swing, so they are queued for the event thread.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              sievePanel.regroup();
              statusLabel.setText(count + " auctions retrieved for " + words);
            }
          });
        }
        catch (IOException e)
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              statusLabel.setText("Could not retrieve auctions for " + words);
            }
          });
          AuctionSieve.showGenericExceptionMessage("retrieving auctions for " + words + ".", e);
        }
      }
    }).start();
  }
}
