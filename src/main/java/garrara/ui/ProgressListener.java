/*
 * Receives progress as a byte count; ProgressWindow sets it as the bar's absolute value, not as an
 * increment.
 */
package garrara.ui;

public interface ProgressListener {
    void progressMade(int bytesRead);
}
