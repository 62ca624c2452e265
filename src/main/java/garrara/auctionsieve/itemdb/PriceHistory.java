/*
 * The shared price history list, saved under the key "pricehistory".
 */
package garrara.auctionsieve.itemdb;

public class PriceHistory extends ItemList {
    public static PriceHistory instance;

    public PriceHistory() {
        super("pricehistory");
    }
}
