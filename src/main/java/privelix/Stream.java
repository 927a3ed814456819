package privelix;

/**
  Stream information call-back: this callback is called when there is information for the Stream, warnings, errors, messages.
  
  \group callbacks
  \see privelix::Progress privelix::Error
*/

public abstract class Stream extends CallBack 
{

  static { System.loadLibrary("mosekjava3_1"); }
  private   native void connectCB(int whichstream, long handle);
  private   native void disconnectCB(int whichstream);
	
  /**
   * Stream index handed to disconnectCB. It is recorded by both connect methods.
   */
  private   int wstream;
	
  /**
     Connect to Env specifying which stream
   
				@param privelix_env Env
    @param whichstream Specifies which stream connect to.
  */
  public void connect(Env privelix_env, int whichstream) throws Error, Warning
  {
     // The base connect creates the handle. The index is saved before registering so disconnect
     // can find the same stream.
     super.connect(privelix_env);
     wstream = whichstream; 
     connectCB(wstream, gethandle());
  }
  /**
		@param privelix_task Task
    @param whichstream Specifies which stream connect to.
  */
  public void connect(Task privelix_task, int whichstream) throws Error, Warning
  {
     super.connect(privelix_task);
     wstream = whichstream;
     // Registers this handle for the given stream index on the task's environment.
     connectCB(whichstream,gethandle());
  }
  /** Disconnect the previously connected stream.
  */
  public void disconnect()
  {
      // Unregister from the saved stream index before the base class frees the handle.
      disconnectCB(wstream);
      super.disconnect();
  }
  /** 
    \anchor mosekjavastream_print
    Method for handling the stream data
     
    \param str The string.
    
  */
  public abstract void print(String str) ;


}
