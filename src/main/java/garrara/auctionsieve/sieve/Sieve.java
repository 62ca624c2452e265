package garrara.auctionsieve.sieve;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Sieve implements Serializable, Comparable {
    public String name;
    public String searchWords = "";
    public ArrayList catchWords = new ArrayList();  // CatchWords
    public ArrayList trashWords = new ArrayList();  // Strings

    public Sieve(String name) {
        this.name = name;
    }

    // Whether the word is already a catch word or a trash word of this sieve
    public boolean holds(String word) {
        for (Iterator it = catchWords.iterator(); it.hasNext(); ) {
            if (((CatchWord) it.next()).word.equals(word)) {
                return true;
            }
        }
        return trashWords.contains(word);
    }

    public int compareTo(Object o) {
        return name.compareToIgnoreCase(((Sieve) o).name);
    }
}
