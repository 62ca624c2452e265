/*
 * The Watchlist tab over the shared WatchList, with its divider position taken from the options.
 */
package garrara.auctionsieve.itemdb;

import garrara.auctionsieve.AuctionSieveOptions;

public class WatchListPanel extends ItemListPanel {
    public WatchListPanel() {
        super(WatchList.instance, "Watchlist", AuctionSieveOptions.instance.watchlistAndSubresultsPaneDividerLocation);
    }
}
