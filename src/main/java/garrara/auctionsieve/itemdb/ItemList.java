/*
 * A list of auctions kept as one ArrayList under a file key. It is loaded in the constructor and
 * written back only when save is called. add skips an auction that is already present, judged by
 * item number through EbayItem.equals.
 */
package garrara.auctionsieve.itemdb;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;

import java.util.ArrayList;

// A saved list of auctions, each at most once
public class ItemList {
    private String fileName;
    /**
     * Package-private so that ItemListPanel can copy it directly.
     */
    ArrayList items;

    ItemList(String fileName) {
        this.fileName = fileName;
        items = (ArrayList) AuctionSieve.load(fileName);
        if (items == null) {
            items = new ArrayList();
        }
    }

    public int getCount() {
        return items.size();
    }

    public void add(EbayItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void save() {
        AuctionSieve.save(fileName, items);
    }
}
