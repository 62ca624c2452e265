package garrara.auctionsieve.sieve.ui;

/**
 * Presses on a Catch Word's label go to its word in the Catch Word list
 */
class CatchWordLabelMouseListener extends ResultsPressListener
{
  CatchWordLabelMouseListener(ResultsTable resultsTable)
  {
    super(resultsTable);
  }
}
