package privelix;

/**
  Callback class to intercept exits.

  If the PRIVELIX environment is
  about to terminate because of some fatal error the method
  \ref privelix::Exit::exit is called. 
  The method provides the opportunity to do storage
  housekeeping.
  
  \group callbacks
  \see privelix::Stream
*/

public abstract class Exit extends CallBack
{

  static { System.loadLibrary("mosekjava3_1"); }
  private   native void connectCB(long handle);
  private   native void disconnectCB();
  
  /**
   * Protected, so only subclasses that implement exit can be created.
   */
  protected Exit()   {}
  
  /**
     Connect with the given environment.
     @param env Reference to environment.
     \throws Error
     \throws Warning
     */
  public void connect(Env env) throws Error, Warning
  {
     // The base connect creates the handle, and connectCB then registers it with the environment.
     super.connect(env);
     connectCB(gethandle());
  }
	/**
		 Disconnect currently connected environment and task.
		 */
  public void disconnect()
  {
      // Unregister before the base class frees the handle that the registration uses.
      disconnectCB();
      super.disconnect();
  }

  /**
     This method is intended for storage housekeeping prior to an
     exit from the environment.
  */
  public abstract void exit();
}
