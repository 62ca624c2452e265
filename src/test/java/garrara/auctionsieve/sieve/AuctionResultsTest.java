/*
 * Checks how AuctionResults groups and orders auctions: resort returns a flat list in which each
 * catch word is followed by the items it took, and CatchWord.THE_REST heads the items that no word
 * took.
 */
package garrara.auctionsieve.sieve;

import static org.junit.Assert.assertEquals;

import garrara.auctionsieve.ebay.EbayItem;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class AuctionResultsTest {
    static EbayItem item(String number, String title, double price, int bids, String endTime) {
        return new EbayItem(number, title, price, bids, endTime);
    }

    @Test
    public void trashWordsDropAuctionsAndTheHeaviestCatchWordTakesThemFirst() {
        Sieve sieve = new Sieve("s");
        CatchWord canon = new CatchWord("canon"), lens = new CatchWord("lens"), nikon = new CatchWord("nikon");
        lens.weight = 2;
        sieve.catchWords.addAll(Arrays.asList(canon, nikon, lens));
        sieve.trashWords.add("broken");
        AuctionResults results = new AuctionResults(sieve);
        EbayItem canonLens = item("1", "Canon LENS", 1, 0, ""), canonBody = item("2", "Canon body", 1, 0, "");
        EbayItem brokenLens = item("3", "BROKEN lens", 1, 0, ""), zenit = item("4", "Zenit", 1, 0, "");
        results.items.addAll(Arrays.asList(zenit, brokenLens, canonBody, canonLens));
        // lens outweighs canon and comes first, so Canon LENS joins lens, not canon; matching
        // ignores case; BROKEN lens is dropped by the trash word; nikon takes nothing and gets no
        // entry.
        assertEquals(Arrays.asList(lens, canonLens, canon, canonBody, CatchWord.THE_REST, zenit), results.resort(1, true));
    }

    static String order(AuctionResults results, int column, boolean ascending) {
        StringBuilder numbers = new StringBuilder();
        Iterator it = results.resort(column, ascending).iterator();
        // The first element is skipped because, with no catch words, it is the THE_REST header.
        for (it.next(); it.hasNext(); ) numbers.append(((EbayItem) it.next()).number).append(' ');
        return numbers.toString().trim();
    }

    @Test
    public void eachColumnSortsWithinTheGroupsBothWays() {
        AuctionResults results = new AuctionResults(new Sieve("s"));
        results.items.addAll(Arrays.asList(item("10", "b", 5, 1, "2026-12-20 10:00"),
            item("9", "A", 20, 3, "2026-12-19 10:00"), item("100", "c", 1.5, 2, "2026-12-21 09:00")));
        // Column 0 compares numbers as numbers, giving 9, 10, 100, where text order would give 10,
        // 100, 9.
        assertEquals("9 10 100", order(results, 0, true));
        assertEquals("100 10 9", order(results, 0, false));
        assertEquals("9 10 100", order(results, 1, true));
        // Columns 3 and 4 order by price (1.5, 5, 20) and by bids (1, 2, 3); column 5 descending
        // puts the auction that ends latest first.
        assertEquals("100 10 9", order(results, 3, true));
        assertEquals("10 100 9", order(results, 4, true));
        assertEquals("100 10 9", order(results, 5, false));
        assertEquals("10 9 100", order(results, 2, false));
    }
}
