package garrara.auctionsieve.sieve;

import java.io.Serializable;

public class CatchWord implements Serializable {
    // Heads the auctions that no catch word caught; never stored in a sieve
    public static final CatchWord THE_REST = new CatchWord("the rest");

    public String word;
    public int weight;

    public CatchWord(String word) {
        this.word = word;
    }

    public String toString() {
        return word;
    }
}
