/*
 * Opens an auction's page, or any URL, in the system browser.
 */
package garrara.auctionsieve.ebay.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.EbayItem;

import java.awt.Desktop;
import java.net.URI;

public class ViewLauncher {
    public void showSingleEbayItem(EbayItem ebayItem) {
        showUrl(ebayItem.getUrl());
    }

    // Opens the page in the browser: through Desktop where it can, else xdg-open
    public void showUrl(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed URI or a failed launch goes to the catch below and is reported in a
                // dialog rather than thrown.
                Desktop.getDesktop().browse(new URI(url));
            } else {
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            }
        } catch (Exception e) {
            AuctionSieve.showGenericExceptionMessage("opening " + url + " in the browser.", e);
        }
    }
}
