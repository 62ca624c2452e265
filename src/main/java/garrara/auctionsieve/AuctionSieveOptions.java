/*
 * Serializable user preferences saved under the key "options": window bounds, split pane divider
 * positions, display flags, counters and the names of the sieves to reopen. load returns the saved
 * object or fresh defaults, and the UI classes read the one shared instance.
 */
package garrara.auctionsieve;

import java.io.Serializable;
import java.util.ArrayList;

public class AuctionSieveOptions implements Serializable {
    public static AuctionSieveOptions instance;

    // Window bounds; a width of -1 means none saved yet
    public int x, y, width = -1, height;
    // Divider locations; -1 means none saved yet
    public int catchAndTrashPaneDividerLocation = -1;
    public int mainAndSinglewWordPaneDividerLocation = -1;
    public int mainAndWordPaneDividerLocation = -1;
    public int leftPaneDividerLocation = -1;
    public int watchlistAndSubresultsPaneDividerLocation = -1;
    public int pricehistoryAndSubresultsPaneDividerLocation = -1;

    public boolean showToolTips = true;
    public boolean autoFind;
    public boolean autoRunSieveOnOpen;
    public boolean showWeightColumn = true;
    // The word results sit beside the main results, else below them
    public boolean wordResultsBeside;
    public boolean metalLookAndFeel;

    public int viewClicks;
    public int auctionsRetrieved;
    /**
     * Raw list of sieve names that main reads to reopen each sieve by name.
     */
    public ArrayList openSieveNames = new ArrayList();

    public static AuctionSieveOptions getInstance() {
        return instance;
    }

    static AuctionSieveOptions load() {
        AuctionSieveOptions options = (AuctionSieveOptions) AuctionSieve.load("options");
        // A missing or unreadable file yields a new object with every field at its initializer.
        return options == null ? new AuctionSieveOptions() : options;
    }

    public void save() {
        AuctionSieve.save("options", this);
    }

    public void setOpenSieveNames(ArrayList openSieveNames) {
        // Stores the reference, not a copy, so later changes to the passed list show here too.
        this.openSieveNames = openSieveNames;
    }
}
