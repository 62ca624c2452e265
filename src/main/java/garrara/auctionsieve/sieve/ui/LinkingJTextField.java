package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ui.AuctionSieveUI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Editor of the View links: a press opens the row's auction, or every auction under a Catch Word
 */
class LinkingJTextField extends JTextField
{
  int rowBeingEdited;
  private final ResultsTableModel model;
  private final AuctionSieveUI ui;

  LinkingJTextField(ResultsTableModel xModel, AuctionSieveUI xUi)
  {
    model = xModel;
    ui = xUi;
    setEditable(false);
    setForeground(Color.blue);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent event)
      {
        // A catch word's row opens the auctions that follow it, up to the next catch word
        int row = rowBeingEdited;
        do
        {
          Object rowObject = model.getRowAt(row);
          if (rowObject instanceof EbayItem)
            new Thread(AuctionSieve.myThreadGroup, new OpenItemTask(null, (EbayItem) rowObject)).start();
          row++;
        }
        while (row < model.getRowCount() && model.isCatchWordRow[rowBeingEdited] == Boolean.TRUE
               && model.isCatchWordRow[row] != Boolean.TRUE);
        // Stops editing, so the link shows again
        postActionEvent();
      }
    });
  }
}
