package privelix;

/**
  CallBack class.
  
  Each user callback class derives from class <b>CallBack</b>.
  <b>mosekjava</b> contains several different call-back interfaces. The following table 
  lists all the types. More details can be found in the specific documentation for the given 
  interfaces.
   
  <ul>
  <li>Printing messages</li>
  <div><b>Stream</b> is used to receive printing information such as log messages

   
  <li>Catching ctrl-c</li>
  <div><b>CtrlC</b> is used to call user-defined code if Ctrl-C pressed 
  
  <li>Catching exit</li>
  <div><b>Exit</b> is intended to be called in case the environment is forced to 
       exit because of some error.
       
  
  <li>Progress</li> 
  <div><b>Progress</b> is a call-back function to observe the optimization process

  </ul>
  
  \group mosekstguide PRIVELIX APIs
*/

public abstract class  CallBack  {
   /**
    * Both fields stay null until the first connect. Once either is set, any later connect is
    * ignored and keeps the existing binding and handle.
    */
   private   Task    _privelix_task;
   private   Env     _privelix_env;
   /**
    * Holds the native handle. It is 0 until connect creates one, and disconnect and finalize hand
    * it back to deleteHandle.
    */
   private   long    _handle;
   private   native  long createHandle();
   private   native  void deleteHandle(long handle);
   
   /**
     Connect a task with the given callback class.
     @param privelix_task task
     \throws Error
     \throws Warning
   */
   public void connect(Task privelix_task) throws Error, Warning
   {
      int r=0;
      // Only the first connect takes effect. Connecting to a task or an environment both count as
      // connected.
      if (_privelix_task==null && _privelix_env==null) {
          _privelix_task = privelix_task;
          // The environment comes from the task, so a task-connected callback also refuses a later
          // environment connect.
          _privelix_env  = _privelix_task.getEnv();
         _handle=createHandle();
      }else{
		r= Env.reskeye.err_java_cb_connect;	
         // Already connected; the code is not reported.
      }
   }
	
   protected void connect(Env privelix_env) throws Error, Warning
   {
      int r=0;
      if (_privelix_task==null && _privelix_env==null) {
          _privelix_task = null;
          _privelix_env  = privelix_env;
         _handle=createHandle();
      }else{
		r= Env.reskeye.err_java_cb_connect;	 
		// Already connected; the code is not reported.
      }
   }
	
   /**
     Disconnect callback from any task, stream, or environment to
     which it has been connected.
   */
   protected void disconnect()
   {
      // Clearing both fields lets connect run again later and create a fresh handle.
      _privelix_task = null;
     _privelix_env = null;
     deleteHandle(_handle);
     _handle=0;
   }
    
   public final long gethandle() {
      return _handle;
   }
	
   public native void printHandle();
	
   protected CallBack()
   {
     _privelix_env = null;
     _handle=0;
   }
   /**
    * Frees the native handle when the object is collected, including a handle that was never
    * explicitly disconnected.
    */
   protected void finalize() {
     deleteHandle(_handle);
   }

   
   // Load shared library.
   static { 
		// Each class in the package loads the same native library in its static initializer, so
		// the native methods are available whichever class is touched first.
		System.loadLibrary("mosekjava3_1"); 
   }
	
}
