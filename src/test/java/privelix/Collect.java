package privelix;

/** A stream that keeps what it is given, for the tests. */
class Collect extends Stream
{
  /**
   * Keeps accumulating; tests call setLength(0) to start a fresh check.
   */
  final StringBuilder text = new StringBuilder();

  public void print(String str) { text.append(str); }
}
