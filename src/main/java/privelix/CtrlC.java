package privelix;

/**
  Callback class for Ctrl-C interrupts. 
  
  The callback \ref privelix::CtrlC::ctrlc
  is called in case Ctrl-C is pressed.

  \see privelix::Progress
  \group callbacks
*/
public abstract class CtrlC extends CallBack
{

  static { System.loadLibrary("mosekjava3_1"); }
  private   native void connectCB(long handle);
  private   native void disconnectCB();
   
  protected CtrlC()    {}
  
  /**
     Connect with the given environment.
     @param env Reference to environment.
     \throws Error
     \throws Warning
     */
  public void connect(Env env) throws Error, Warning {
     // The base connect must run first because it creates the handle that connectCB registers.
     super.connect(env);
     connectCB(gethandle());
  }

  /**
     Disconnect currently connected environment and task.
   */
  public void disconnect() {
      // Unregister the native callback before the base class frees the handle it was registered
      // with.
      disconnectCB();
      super.disconnect();
  }

  /**
     Method \ref privelix::CtrlC::ctrlc is called in case Ctrl-C is pressed.
  */
  public abstract void ctrlc();
}
