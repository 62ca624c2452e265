/*
 * Holds a trimmed dotted version string and orders two versions by comparing their numeric parts
 * from left to right.
 */
package garrara.app;

public class Version {
    private String text;

    public Version(String text) {
        this.text = text.trim();
    }

    // Compares the dotted numbers one by one, so "1.10" is more recent than "1.9"
    public boolean moreRecentThan(Version other) {
        String[] mine = text.split("\\."), theirs = other.text.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int difference = number(mine, i) - number(theirs, i);
            if (difference != 0) {
                return difference > 0;
            }
        }
        // When every place has the same number, as with "1.0" against "1", the version is not more
        // recent.
        return false;
    }

    private static int number(String[] parts, int i) {
        // A missing part counts as 0. Each part keeps only its leading digits, and the "0" prefix
        // turns an empty result into 0, so "2rc1" gives 2 and "rc" gives 0.
        return i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D.*", "")) : 0;
    }

    public String toString() {
        return text;
    }
}
