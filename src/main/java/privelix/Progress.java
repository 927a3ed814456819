package privelix;

/**
  Progress call-back.
  
  When a call-back occurs it is possible to extract some
  statistical information like the current upper- and lower bound.
  
  It is possible to stop the optimization 
  process by returning a non-zero value from a progress callback.
  
  \group callbacks
  \see privelix::Stream
*/
public abstract class  Progress extends CallBack
{
  static { System.loadLibrary("mosekjava3_1"); }
  private   native void connectCB(long handle);
  private   native void disconnectCB();
   
  /**
   * Protected, so only subclasses that implement progress can be created.
   */
  protected Progress() {}
 
  public void connect(Task privelix_task) throws Error, Warning
  {
     // The handle must exist before connectCB, so the base connect runs first.
     super.connect(privelix_task);
     connectCB(gethandle());
  }

  public void disconnect()
  {
     // Unregister before the base class frees the handle and clears the task and environment.
     disconnectCB();
     super.disconnect();
  }

  /**
    \anchor mosekjavaprogress_method
    Called with a numeric value telling where the optimizer is.
    
    @return 0 to continue
  */
  public abstract int progress(int where);
}
