/*
 * Shows one ItemList in a read-only table above a text area with the selected auction's details,
 * inside a split pane whose divider position comes from the options. addItems merges new auctions
 * into the list, saves it, reloads the table from a copy and retitles the tab with the count. It
 * reuses the results table model and hides that model's View and checkbox columns.
 */
package garrara.auctionsieve.itemdb;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.sieve.ui.ResultsTableModel;
import garrara.auctionsieve.sieve.ui.SievePanel;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// The tab of a saved list: a table of its auctions above the details of the selected one
public class ItemListPanel extends JPanel {
    public JSplitPane resultsPane;
    private ItemList itemList;
    private String title;
    private ResultsTableModel model = new ResultsTableModel();
    private JTextArea details = new JTextArea();

    ItemListPanel(ItemList itemList, String title, int dividerLocation) {
        super(new GridLayout(1, 1));
        this.itemList = itemList;
        this.title = title;
        // No cell opens an editor, not even the title editor the results model allows.
        final JTable table = new JTable(model) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        // No View links nor checkboxes here
        table.removeColumn(table.getColumnModel().getColumn(6));
        table.removeColumn(table.getColumnModel().getColumn(2));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // No row is selected, as after the model reloads its data.
                if (row == -1) {
                    details.setText("");
                } else {
                    // The list gains only EbayItems through ItemList.add, so the cast holds.
                    EbayItem item = (EbayItem) model.getRowAt(row);
                    details.setText(item.title + "\nItem: " + item.number + "\nPrice: " + item.getPriceText()
                        + "\nBids: " + item.bids + "\nEnds: " + item.endTime + "\n" + item.getUrl());
                }
            }
        });
        details.setEditable(false);
        refresh();
        resultsPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(details));
        SievePanel.setDividerLocation(resultsPane, dividerLocation);
        add(resultsPane);
    }

    private void refresh() {
        // Passes a copy, so the table's rows change only at the next refresh.
        model.setData(new ArrayList(itemList.items));
    }

    // Adds the auctions, saves the list and retitles the tab with the new count
    public void addItems(ArrayList items) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            itemList.add((EbayItem) it.next());
        }
        itemList.save();
        refresh();
        // AuctionSieve.ui must already exist. The title reads, for example, "Watchlist (12)".
        AuctionSieve.ui.updateTabTitle(this, title + " (" + itemList.getCount() + ")");
    }
}
