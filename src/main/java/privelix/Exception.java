package privelix;

/**
  Exception class. 

  Base class of the PRIVELIX errors and warnings.

  The function \ref privelix::Exception::getMessage 
  returns an informative message containing a description of the error and an error code.
*/
public class Exception extends java.lang.Exception
{
  private native void codetomsg(int i);

  /**
   * Set to placeholders in the constructor, then overwritten by codetomsg.
   */
  public final int code;
  public final String msg;
  public final String name;

  public String getMessage() 
  {
    // Format is "Privelix/Java, code=<code>(<name>), <msg>". A field that codetomsg left unset prints
    // as null.
    return "Privelix/Java, code="+code+"("+name+"), "+msg; }
  ;

  // The fields are filled in by the native codetomsg.
  public Exception(int i)  
  {
      // Final fields must be assigned before the constructor ends, so placeholders go in first.
      this.code  = 0;
      this.msg   = null;
      this.name  = null;
      codetomsg(i);
  }  

  static
  { System.loadLibrary("mosekjava3_1"); }
};
