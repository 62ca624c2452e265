/*
 * The Price History tab over the shared PriceHistory, with its divider taken from the options;
 * both must be set before the tab is built.
 */
package garrara.auctionsieve.itemdb;

import garrara.auctionsieve.AuctionSieveOptions;

public class PriceHistoryPanel extends ItemListPanel {
    public PriceHistoryPanel() {
        super(PriceHistory.instance, "Price History", AuctionSieveOptions.instance.pricehistoryAndSubresultsPaneDividerLocation);
    }
}
