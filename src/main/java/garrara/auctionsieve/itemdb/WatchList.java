/*
 * The shared watch list, saved under the key "watchlist".
 */
package garrara.auctionsieve.itemdb;

public class WatchList extends ItemList {
    public static WatchList instance;

    public WatchList() {
        super("watchlist");
    }
}
