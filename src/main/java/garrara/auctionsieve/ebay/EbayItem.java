/*
 * One auction as parsed from a search page, serializable so that the lists holding it can be
 * saved. Identity rests on the item number alone: equals and hashCode ignore the title, price,
 * bids and end time. ItemList.add and the checked-row set therefore treat a re-fetched auction as
 * the same one.
 */
package garrara.auctionsieve.ebay;

import java.io.Serializable;
import java.util.Locale;

public class EbayItem implements Serializable {
    public String number;
    public String title;
    public double price;
    public int bids;
    // "yyyy-MM-dd HH:mm", so that it sorts as text
    public String endTime;

    public EbayItem(String number, String title, double price, int bids, String endTime) {
        this.number = number;
        this.title = title;
        this.price = price;
        this.bids = bids;
        this.endTime = endTime;
    }

    public String getPriceText() {
        // Locale.US keeps the point as the decimal separator whatever the default locale is, so
        // 3.5 shows as "$3.50".
        return String.format(Locale.US, "$%.2f", price);
    }

    public String getUrl() {
        return "http://cgi.ebay.com/ws/eBayISAPI.dll?ViewItem&item=" + number;
    }

    public boolean equals(Object o) {
        return o instanceof EbayItem && ((EbayItem) o).number.equals(number);
    }

    public int hashCode() {
        return number.hashCode();
    }

    public String toString() {
        return number + "   " + getPriceText() + "   " + title;
    }
}
