/*
 * Runs on its own thread to add one to the shared view-click counter and then show the given
 * auction item through ViewLauncher.
 */
package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.ebay.ui.ViewLauncher;

/**
 * Counts a view click and shows a single auction item
 */
class OpenItemTask implements Runnable
{
  private final EbayItem ebayItem;
  private final ResultsPressListener pressListener;

  OpenItemTask(ResultsPressListener pressListener, EbayItem ebayItem)
  {
    this.pressListener = pressListener;
    this.ebayItem = ebayItem;
  }

  public void run()
  {
    // The increment is a read-modify-write, so it is done while holding the options instance's
    // lock.
    synchronized (AuctionSieveOptions.instance)
    {
      AuctionSieveOptions.instance.viewClicks++;
    }
    new ViewLauncher().showSingleEbayItem(ebayItem);
  }
}
