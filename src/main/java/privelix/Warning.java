package privelix;

/**
  Warning class. 
   
  Thrown when a PRIVELIX call reports a warning rather than an error.
*/
public class Warning extends Exception
{
	/**
	 * Uses the same code-to-message lookup as Error. Only the exception type differs, so callers
	 * can catch warnings separately.
	 */
	public Warning(int i)
	{
    super(i); }
};
