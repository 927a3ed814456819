package privelix;

/**
  Error class. 

  If a method returns a PRIVELIX error
  code this exception is thrown. 

  The function \ref privelix::Exception::getMessage 
  returns an informative message containing a description of the error and an error code.
*/
public class Error extends Exception
{
  /**
   * The Exception constructor turns the code into a name and a message.
   */
  public Error(int i)
  {
    super(i);
  }
};
