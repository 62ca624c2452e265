/*
 * Fetches one eBay search page for a sieve's search words, extracts the auction rows into
 * EbayItems with a regex, and arranges them into table rows grouped under catch words. retrieve
 * replaces items as a whole, while find and resort only read items and the sieve's word lists.
 * resort drops auctions whose title holds any trash word. It places each remaining auction under
 * the first catch word its title holds, in order of descending weight, and sorts each group by a
 * table column.
 */
package garrara.auctionsieve.sieve;

import garrara.auctionsieve.ebay.EbayItem;
import garrara.auctionsieve.net.ProxyManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The auctions retrieved for one sieve, and their grouping by its words
public class AuctionResults {
    /**
     * The groups are item number, title, price without the dollar sign, bid count and end time.
     * Rows in any other markup are simply not matched.
     */
    private static final Pattern itemRow = Pattern.compile(
        "<tr class=\"item\"><td>(\\d+)</td><td>(.*?)</td><td>\\$([\\d.]+)</td><td>(\\d+)</td><td>(.*?)</td></tr>");

    public Sieve sieve;
    public ArrayList items = new ArrayList();

    public AuctionResults(Sieve sieve) {
        this.sieve = sieve;
    }

    // Retrieves the auctions for the words from eBay's search page; returns their count
    public int retrieve(String words) throws IOException {
        String html = ProxyManager.instance().getRawHtml(
            "http://search.ebay.com/search/search.dll?query=" + URLEncoder.encode(words, "UTF-8"));
        ArrayList found = new ArrayList();
        for (Matcher m = itemRow.matcher(html); m.find(); ) {
            found.add(new EbayItem(m.group(1), unescape(m.group(2)), Double.parseDouble(m.group(3)),
                Integer.parseInt(m.group(4)), unescape(m.group(5))));
        }
        // Items are replaced only after the fetch and every parse succeed, so a failure leaves the
        // previous results in place.
        items = found;
        return found.size();
    }

    private static String unescape(String html) {
        return html.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
            .replaceAll("&#39;", "'").replaceAll("&amp;", "&");
    }

    private static boolean holds(EbayItem item, String word) {
        // A case-insensitive substring test, so "car" also matches "Scarf".
        return item.title.toLowerCase().indexOf(word.toLowerCase()) != -1;
    }

    // The auctions whose title holds the word
    public ArrayList find(String word) {
        ArrayList found = new ArrayList();
        // An empty word finds nothing rather than every auction.
        for (Iterator it = items.iterator(); word.length() > 0 && it.hasNext(); ) {
            EbayItem item = (EbayItem) it.next();
            if (holds(item, word)) {
                found.add(item);
            }
        }
        return found;
    }

    // The table's rows: each catch word that caught auctions, highest weight first, followed by its
    // auctions, then THE_REST and the rest. Auctions holding a trash word are left out.
    public ArrayList resort(final int column, final boolean ascending) {
        ArrayList catchWords = new ArrayList(sieve.catchWords);
        Collections.sort(catchWords, new Comparator() {
            public int compare(Object a, Object b) {
                // Collections.sort is stable, so catch words with equal weight keep the sieve's
                // order.
                return ((CatchWord) b).weight - ((CatchWord) a).weight;
            }
        });
        // THE_REST is the last group. The scan below stops before it, so its word "the rest" is
        // never tested and it takes every auction that no catch word caught.
        catchWords.add(CatchWord.THE_REST);
        ArrayList[] groups = new ArrayList[catchWords.size()];
        for (int g = 0; g < groups.length; g++) {
            groups[g] = new ArrayList();
        }
        items:
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            EbayItem item = (EbayItem) it.next();
            for (Iterator t = sieve.trashWords.iterator(); t.hasNext(); ) {
                // The labelled continue skips to the next auction, leaving this one in no group.
                if (holds(item, (String) t.next())) {
                    continue items;
                }
            }
            int g = 0;
            // With catch words "lens" (weight 5) and "canon" (weight 2), "Canon lens kit" goes
            // only under "lens".
            while (g < groups.length - 1 && !holds(item, ((CatchWord) catchWords.get(g)).word)) {
                g++;
            }
            groups[g].add(item);
        }

        Comparator byColumn = new Comparator() {
            public int compare(Object a, Object b) {
                EbayItem x = (EbayItem) a, y = (EbayItem) b;
                int result = 0;
                switch (column) {
                    // The regex guarantees digits in the item number. Columns 2 and 6 leave the
                    // result at 0, so the stable sort keeps the existing order.
                    case 0: result = Long.valueOf(x.number).compareTo(Long.valueOf(y.number)); break;
                    case 1: result = x.title.compareToIgnoreCase(y.title); break;
                    case 3: result = Double.compare(x.price, y.price); break;
                    case 4: result = x.bids - y.bids; break;
                    case 5: result = x.endTime.compareTo(y.endTime); break;
                }
                // Negating the result gives descending order.
                return ascending ? result : -result;
            }
        };
        ArrayList rows = new ArrayList();
        for (int g = 0; g < groups.length; g++) {
            // Empty groups, including the rest, add no heading row.
            if (!groups[g].isEmpty()) {
                Collections.sort(groups[g], byColumn);
                rows.add(catchWords.get(g));
                rows.addAll(groups[g]);
            }
        }
        return rows;
    }
}
