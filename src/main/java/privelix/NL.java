/*
 * Binds a user object for a problem's nonlinear part to one Task: connect stores the task, creates
 * a native handle and registers it, and disconnect unregisters it before the handle is freed.
 */
package privelix;

/**
  NonLinear call-back interface.

  \group callbacks
  \see privelix.Task
*/

public abstract class NL extends CallBack
{
  static { System.loadLibrary("mosekjava3_1"); }
  private   native void connectCB(long handle);
  private   native void disconnectCB();
   
   
  public void connect(Task privelix_task) throws Error, Warning
  {
     super.connect(privelix_task);
     connectCB(gethandle());
  }

  public void disconnect()
  {
      // Runs first because super.disconnect deletes the handle and zeroes it.
      disconnectCB();
      super.disconnect();
  }

  public abstract void getva(double aval[],double cfix,double c[],double bkc[],int bkx[],int blc[],double blx[],int buc[],double bux[],int asub[],int aptre[],double xx[],double y[],int numvar,int bkxout[],int ptrb[],int ptre2[],double vals[]) throws Error, Warning;

  public abstract void getsp(int subi[],int subj[],int nz,int ptrb[],int ptre[],int sub[],int numcon,int aptrb[],int aptre[],int asub[],int aval[]) throws Error, Warning;
}
