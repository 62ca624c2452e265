/*
 * Keeps every sieve in one static list saved under the key "sieves"; getInstance returns null
 * until load runs. Creation and renaming re-sort by name, ignoring case, and save at once.
 * Deletion saves without re-sorting, since the order stays correct.
 */
package garrara.auctionsieve.sieve;

import garrara.auctionsieve.AuctionSieve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

// All sieves, kept sorted by name and saved
public class SieveList {
    private static SieveList instance;
    public ArrayList sieves;

    public static SieveList getInstance() {
        return instance;
    }

    public static void load() {
        instance = new SieveList();
        instance.sieves = (ArrayList) AuctionSieve.load("sieves");
        if (instance.sieves == null) {
            instance.sieves = new ArrayList();
        }
    }

    public void save() {
        AuctionSieve.save("sieves", sieves);
    }

    public Sieve getSieve(String name) {
        // A linear scan with an exact, case-sensitive name match, while sorting ignores case; if
        // two names are equal the first one wins.
        for (Iterator it = sieves.iterator(); it.hasNext(); ) {
            Sieve sieve = (Sieve) it.next();
            if (sieve.name.equals(name)) {
                return sieve;
            }
        }
        return null;
    }

    public void newSieveCreated(Sieve sieve) {
        sieves.add(sieve);
        // Appends the sieve, then goes through the rename path so that it is sorted into place and
        // saved.
        sieveNameChanged(sieve);
    }

    public void sieveDeleted(Sieve sieve) {
        // Sieve does not override equals, so this removes the very object passed.
        sieves.remove(sieve);
        save();
    }

    public void sieveNameChanged(Sieve sieve) {
        Collections.sort(sieves);
        save();
    }
}
