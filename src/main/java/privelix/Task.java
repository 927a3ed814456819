package privelix;

/**
  This class represents the optimization task.
*/
public class Task
{
  /**
   * The environment this task belongs to. getEnv hands it to callbacks connected through this
   * task.
   */
  private Env env;
  /**
   * Native task pointer from createTask. It is zeroed by force_finalize.
   */
  private long task;
  /**
   * One slot per stream index, 0 to 3. Each slot holds the callback currently attached for that
   * index, or null.
   */
  private Stream[] stream;
  /**
   * The attached progress callback, or null when none has been attached.
   */
  private Progress progress;
  /**
   * The attached nonlinear callback, or null when none has been attached.
   */
  private NL       nl;

  /**
     Connects the progress call-back to the task.
		 A connected progress call-back is disconnected by calling connectProgress with null argument.
     \param progress object for handling the Progress.
     \throws Error
     \throws Warning
		*/
  public void connectProgress(Progress progress)  throws Error, Warning 
  {
    // The previous callback is disconnected before a new one is attached, so its native
    // registration and handle are released. With a null argument the method stops once the
    // field is cleared.
    if (this.progress!=null)    this.progress.disconnect();
    this.progress = null;
      
    if (progress!=null) {
      // The field is set before connect, so if connect throws, the task still refers to the new
      // callback.
      this.progress = progress;
      this.progress.connect(this);
    }
  }

  /**
     Connects an object for handling the Stream.
				A connected stream call-back is disconnected by calling connectStream with null argument.
     \param stream object for handling the Stream.
     \param  whichstream the index of the stream, from 0 to 3.
     \throws Error
     \throws Warning
  */
  public void connectStream(Stream stream, int whichstream)  throws Error, Warning 
  {
    // whichstream must be 0 to 3. Any other index throws ArrayIndexOutOfBoundsException here,
    // before anything is disconnected.
    if (this.stream[whichstream]!=null)
      this.stream[whichstream].disconnect();
    this.stream[whichstream] = null;
      
    // A null stream leaves only the disconnect and the cleared slot.
    if (stream!=null) {
      this.stream[whichstream] = stream;
      // connect(Task, int) registers the callback for this index through the task's environment.
      this.stream[whichstream].connect(this,whichstream);
    }
  }
  
  public void printTask()
  {
    // Prints the native task pointer as a number, and 0 after force_finalize.
    System.out.println("taks="+this.task); }
  /**
			Connects an object for handling the nonlinear part of the problem. A connected nl call-back is disconnected by calling connectNL with null argument.
			@param nl nonlinear object.
			\throws Error
			\throws Warning
			*/
  public void connectNL(NL nl)  throws Error, Warning
  {
    // Same order as the other callbacks: detach the old object first so two nonlinear callbacks
    // are never registered at once from here.
    if (this.nl!=null)
      this.nl.disconnect();
    this.nl = null;
    
    if (nl!=null) {
      // Stored before connect, so a connect that throws still leaves this callback in the field.
      this.nl = nl;
      this.nl.connect(this);
    }
  }
  
  /**
   * The native task is created at once. numcon and numvar are passed to createTask unchanged.
   */
  public Task(Env env, int numcon, int numvar)
  {
    this.env  = env;
    // env is passed to createTask, which builds the task inside that environment.
    this.task = createTask(env,numcon,numvar);
    // Four slots, matching the indexes 0 to 3 that connectStream accepts.
    this.stream   = new Stream[Env.dimconkeye.stream_max];
    this.progress = null;
    this.nl = null;
  }

  private native long createTask(Env env, int numcon, int numvar);
  private native void deleteTask(long task);

  /**
   * Releases the native task when the object is collected.
   */
  protected void finalize()
  {
      deleteTask(this.task);
  }

  /**
   * Releases the native task right away instead of waiting for collection.
   */
  public void force_finalize()
  {
      deleteTask(this.task);
      // The pointer is zeroed so the freed address is not kept in the object.
      this.task = 0;
  }

  /**
   * Package-private. CallBack.connect(Task) reads the environment through this.
   */
  Env getEnv()  { return this.env; };

  
  /**
     Initializes a data structure used for computing the solution
     to a basis solve request by the method
     \ref privelix::Task::solvewithbasis.
  */
  public native void initbasissolve() throws Error, Warning;

  /**
     Solves a linear system involving a basis matrix.

     \param transp
     \param numnz
     \param sub
     \param val
     
  */
  public native void solvewithbasis(int transp, int[] numnz, int[] sub, double[] val) throws Error, Warning;
  
  /**
     Appends a number of variables or constraints to the optimization task.

     \param accmode
     \param num
     
  */
  public native void append(int accmode, int num) throws Error, Warning;

  /**
     Removes a number of variables or constraints from the optimization task.

     \param accmode
     \param num
     \param sub
     
  */
  public native void remove(int accmode, int num, int[] sub) throws Error, Warning;
  
  /**
     Appends a new conic constraint to the problem.
     
     \param ct
     \param cpar
     \param nummem
     \param submem
     
  */
  public native void appendcone(int ct, double cpar, int nummem, int[] submem) throws Error, Warning;

  /**
     Removes a cone from task.
     \param k cone.
     
  */
  public native void removecone(int k) throws Error, Warning;

  /**
     Appends a number of variables to the problem.
     
    \param num
    \param c
    \param bkx
    \param aptre
    \param  asub
    \param  blx
    \param  aptrb
    \param  bux
    \param  aval
    
  */
  public native void appendvars(int num, double[] c,int[] bkx, int[] aptre, int[] asub, double[] blx, int[] aptrb, double[] bux, double[] aval) throws Error, Warning;
  
  /**
    Append a number of constraints to the optimization task.

    \param num
    \param aptrb
    \param asub
    \param aptre
    \param aval
    \param bkc
    \param blc
    \param buc

  */
  public native void appendcons(int num, int[] aptrb, int[] asub, int[] aptre, double[] aval, int[] bkc, double[] blc, double[] buc) throws Error, Warning;
  
  /**
     Obtains a string representation of a bound key.

     \param [in] bk Bound key.
     \param [out] str Return a string representing the bound key.
     
  */
  public native void bktostr(int bk, StringBuffer str) throws Error, Warning;
  
  /**
    Changes the lower or the upper bound on a single constraint or variable.

    \param accmode
    \param i
    \param lo
    \param finite
    \param value

  */
  public native void chgbound(int accmode, int i, int lo, int finite, double value) throws Error, Warning;
  
  /**
    Translates a cone type code to a string.

    \param ct
    \param str

  */
  public native void conetypetostr(int ct, StringBuffer str) throws Error, Warning;

  /**
    Obtains a single coefficient in linear constraint matrix.

    \param i
    \param j
    \param aij

  */
  public native void getaij(int i, int j, double[] aij) throws Error, Warning;

  /**
    Compute the number of non-zeros in a sub-block of the
    matrix \f$A\f$.

    \param firsti
    \param lasti
    \param firstj
    \param lastj
    \param nz

  */
  public native void getapiecenumnz(int firsti, int lasti, int firstj, int lastj, int[] nz) throws Error, Warning;

  /**
    Obtains the number of non-zeros in one column or row of the
    linear constraint matrix

    \param mode
    \param j
    \param nzj

  */
  public native void getavecnumnz (int mode, int j, int[] nzj) throws Error, Warning;

  /**
    Obtains one column or row of the linear constraint matrix.

    \param accmode
    \param i
    \param nzi
    \param asubi
    \param avali

  */
  public native void getavec(int accmode, int i, int[] nzi, int[] asubi, double[] avali) throws Error, Warning;

  /**
    Obtains the number of non-zeros in one sub-column or -row of the
    linear constraint matrix
    \param accmode Defines whether slice the rows or the columns of the linear contraints matrix.
    \param first First row or column in the slice.
    \param last Last row or column plus one in the slice.
    \param [out] numnz Number of non-zeros in the slice.

  */
  public native void getaslicenumnz(int accmode, int first, int last, int[] numnz ) throws Error, Warning;

  /**
  Obtains a sub-column or -row of the
  linear constraint matrix

  \param accmode
  \param first
  \param last
  \param [out] ptrb
  \param [out] ptre
  \param [out] asub
  \param nz
  \param [out] aval

  */
  public native void getaslice(int accmode, int first, int last, int[] ptrb, int[] ptre, int[] asub, int[] nz, double[] aval) throws Error, Warning;

  /**
    Obtains a sub-column or -row of the
    linear constraint matrix in triplet form.

    \param accmode
    \param first
    \param last
    \param[out] subi
    \param[out] subj
    \param[out] nz
    \param[out] val

  */
  public native void getaslicetrip(int accmode, int first, int last, int[] subi, int[] subj, int[] nz, double[] val) throws Error, Warning;

  /**
    Obtains bound information for one constraint or variable.

    \param accmode
    \param i
    \param bk
    \param lo
    \param up

  */
  public native void getbound(int accmode, int i, int[] bk, double[] lo, double[] up) throws Error, Warning;

  /**
    Obtains bounds information for a slice of the variables or constraints.

    \param accmode
    \param first
    \param last
    \param bk
    \param lo
    \param up

  */
  public native void getboundslice(int accmode, int first, int last, int[] bk, double[] lo, double[] up) throws Error, Warning;


  /**
    Modifies the bounds of a slice of variable or constraints.

    \param accmode
    \param first
    \param last
    \param bk
    \param lo
    \param up

  */
  public native void putboundslice(int accmode, int first, int last, int[] bk, double[] lo, double[] up) throws Error, Warning;

  /**
    Obtains the objective coefficient \f$c\f$.

    \param c

  */
  public native void getc(double[] c) throws Error, Warning;
  
  /**
    Obtains solution information from within a callback.
  */
  public native void getsolutionincallback(int whichsol, int whichitem, int[] skc, int[] skx, int[] skn, int[] prosta, int[] solsta, double[] xx, double[] xc, double[] y, double[] slc, double[] suc, double[] slx, double[] sux, double[] snx) throws Error, Warning;

  /**
    Obtains the fixed term in the objective.

    \param cfix

  */
  public native void getcfix(double[] cfix) throws Error, Warning;

  /**
    Obtains a conic constraint.

    \param k
    \param ct
    \param conepar
    \param nummem
    \param submem

  */
  public native void getcone(int k, int[] ct, double[] conepar, int[] nummem, int[] submem) throws Error, Warning;

  /**
    Obtains information about a conic constraint.

    \param k
    \param ct
    \param conepar
    \param nummem

  */
  public native void getconeinfo(int k, int[] ct, double[] conepar, int[] nummem) throws Error, Warning;

  /**
    Obtains a sequence of values from the objective coefficient vector \f$c\f$.

    \param first
    \param last
    \param c

  */
  public native void getcslice(int first, int last, double[] c) throws Error, Warning;

  /**
    Obtains a double information item.

    \param param
    \param value

  */
  public native void getdouinf(int param, double[] value) throws Error, Warning;

  /**
    Obtains a double parameter.

    \param param
    \param value

  */
  public native void getdouparam(int param, double[] value) throws Error, Warning;

  /**
    Obtains the dual objective value associated with the solution.

    \param whichsol The solution.
    \param dualobj Objective value corresponding to the dual solution.

  */
  public native void getdualobj(int whichsol, double[] dualobj) throws Error, Warning;

  /**
    This function retrieves the index of information item.

    \param inftype
    \param infname
    \param infindex

  */
  public native void getinfindex(int inftype, String infname, int[] infindex) throws Error, Warning;

  /**
    Obtains the maximum index of an information item of a given information type.

    \param inftype
    \param maxinf

  */
  public native void getinfmax(int inftype, int[] maxinf) throws Error, Warning;

  /**
    Obtains the name of an information item.

    \param inftype
    \param whichinf
    \param infname

  */
  public native void getinfname(int inftype, int whichinf, StringBuffer infname) throws Error, Warning;

  /**
    Obtains an integer information item.

    \param param
    \param value

  */
  public native void getintinf(int param, int[] value) throws Error, Warning;

  /**
    Obtains an integer parameter.

    \param param
    \param value

  */
  public native void getintparam(int param, int[] value) throws Error, Warning;

  /**
    This function returns the maximum name length.

    \param[out] len Length of the name.
  */
  public native void getmaxnamelen(int[] len) throws Error, Warning;

  /**
    Obtains the maximum number of non-zeros in
    the linear constraint matrix that can be stored
    without a reallocation.

    \param maxnumanz

  */
  public native void getmaxnumanz(int[] maxnumanz) throws Error, Warning;

  /**
    Obtains the maximum number of constraints
    that can be stored without a reallocation.

    \param maxnumcon

  */
  public native void getmaxnumcon(int[] maxnumcon) throws Error, Warning;

  /**
    Obtains the maximum number of variables
    allowed.

    \param maxnumvar

  */
  public native void getmaxnumvar(int[] maxnumvar) throws Error, Warning;

  /**
    Obtains a double information item.

    \param infitemname
    \param value

  */
  public native void getnadouinf(String infitemname, double[] value) throws Error, Warning;

  /**
    Obtains a double parameter.

    \param parname
    \param value

  */
  public native void getnadouparam(String parname, double[] value) throws Error, Warning;

  /**
    Obtains an integer information item.

    \param infitemname
    \param value

  */
  public native void getnaintinf(String infitemname, int[] value) throws Error, Warning;

  /**
    Obtains an integer parameter.

    \param parname
    \param value

  */
  public native void getnaintparam(String parname, int[] value) throws Error, Warning;

  /**
    Obtains the name assigned to a variable or constraint.
    \param accmode
    \param i
    \param len
    \param buffer

  */
  public native void getname(int accmode, int i, int[] len, StringBuffer buffer) throws Error, Warning;

  /**
    Obtains the index of a named item.
    \param[in] nametype Name type.
    \param[in] name Specifies the item its index is being retrived.
    \param[out] asgn 1 if the name in 'name' was assigned to some item and 0 otherwise.
    \param[out] index If the name was assigned to some item this will be the index of the item. 
  */
  public native void getnameindex(int nametype, String name, int[] asgn, int[] index) throws Error, Warning;

  /**
    Obtains a string parameter.

    \param parname
    \param len
    \param value

  */
  public native void getnastrparam(String parname, int[] len, StringBuffer value) throws Error, Warning;

  /**
    Obtains the number of non-zero elements in \f$A\f$.

    \param numanz

  */
  public native void getnumanz(int[] numanz) throws Error, Warning;

  /**
    Obtains the number of constraints.

    \param numcon

  */
  public native void getnumcon(int[] numcon) throws Error, Warning;

  /**
    Obtains the number of cones.

    \param numcone

  */
  public native void getnumcone(int[] numcone) throws Error, Warning;

  /**
    Obtains the number of members in a cone.

    \param k
    \param nummem

  */
  public native void getnumconemem(int k, int[] nummem) throws Error, Warning;

  /**
    Obtains the number of integer-constrained variables.

    \param numintvar

  */
  public native void getnumintvar(int[] numintvar) throws Error, Warning;

  /**
    Obtains the number of parameters of a given type.

    \param partype
    \param numparam

  */
  public native void getnumparam(int partype, int[] numparam) throws Error, Warning;

  /**
    Obtains the number of non-zero quadratic terms in a constraint.

    \param i
    \param numqcnz

  */
  public native void getnumqconnz(int i, int[] numqcnz) throws Error, Warning;

  /**
    Obtains the number of non-zero quadratic terms in the objective.

    \param [out] numqonz Number of non-zero elements in the quadratic objective terms.

  */
  public native void getnumqobjnz(int[] numqonz) throws Error, Warning;

  /**
    Obtains the number of variables.

    \param numvar

  */
  public native void getnumvar(int[] numvar) throws Error, Warning;

  /**
    Obtains the name of the objective.

    \param[out] len Length of the objective name.
    \param[out] name Returns the objective name.
  */
  public native void getobjname(int[] len, StringBuffer name) throws Error, Warning;

  /**
    Obtains the name of a parameter.

    \param partype
    \param param
    \param parname

  */
  public native void getparamname(int partype, int param, StringBuffer parname) throws Error, Warning;

  /**
    Obtains the range of a parameter.

    \param partype
    \param parmax

  */
  public native void getparammax(int partype, int[] parmax) throws Error, Warning;

  /**
    Returns the primal objective value corresponding to the solution.
    
    \param[in] whichsol Which solution.
    \param[out] primalobj Objective value corresponding to the primal solution.

  */
  public native void getprimalobj(int whichsol, double[] primalobj) throws Error, Warning;

  /**
    Obtains the problem type.

    \param probtype

  */
  public native void getprobtype(int[] probtype) throws Error, Warning;

  /**
    Obtains all the quadratic terms in a constraint.

    \param k
    \param maxnumqcnz
    \param qcsubi
    \param qcsubj
    \param qcsubk
    \param qcval

  */
  public native void getqconk(int k, int[] maxnumqcnz, int[] qcsubi, int[] qcsubj, int[] qcsubk, double[] qcval ) throws Error, Warning;

  /**
    Obtains all the quadratic terms in the objective.

    \param maxnumqonz
    \param qosubi
    \param qosubj
    \param qosubk
    \param qoval

  */
  public native void getqobj(int[] maxnumqonz, int[] qosubi, int[] qosubj, int[] qosubk, double[] qoval ) throws Error, Warning;

  /**
    Obtains one element in the quadratic term in the objective function.

    \param i
    \param j
    \param qoij

  */
  public native void getqobjij(int i, int j, double[] qoij) throws Error, Warning;

  /**
    Obtains the primal and dual solution.
    \param[in] whichsol Selects a solution.
    \param[out] problemstatus Problem status.
    \param[out] solsta Solution status.
    \param[out] skc Status keys for the constraints.
    \param[out] skx Status keys for the variables.
    \param[out] skn Status keys for the conic constraints.
    \param[out] xc Primal constraint solutions.
    \param[out] xx Primal variable solution.
    \param[out] y Vector of dual variables corresponding to the constraints.
    \param[out] slc Dual variables corresponding to the lower bounds on the constraints.
    \param[out] suc Dual variables corresponding to the upper bounds on the constraints.
    \param[out] slx Dual variables corresponding to the lower bounds on the variables.
    \param[out] sux Dual variables corresponding to the upper bounds on the variables.
    \param[out] snx Dual variables in dual conic infeasibility certificates.
  */
  public native void getsolution(int whichsol, int[] problemstatus, int[] solsta, int[] skc, int[] skx, int[] skn, double[] xc, double[] xx, double[] y, double[] slc, double[] suc, double[] slx, double[] sux, double[] snx) throws Error, Warning;

  /**
    Obtains the primal and dual solution for a single constraint or variable.

    \param whichsol
    \param isdef
    \param i
    \param sk
    \param sl
    \param su
    \param x
    \param sn

  */
  public native void getsolutioni(int whichsol, int isdef, int i, int[] sk, double[] sl, double[] su, double[] x, double[] sn) throws Error, Warning;

  /**
    Obtains information about the solution.

    \param whichsol
    \param[out] prosta Problem status.
    \param[out] solsta Solution status.
    \param[out] primalobj Primal objective value.
    \param[out] maxpbi Maximal primal bound infeasibility.
    \param[out] maxpcni Maximal primal cone infeasibility.
    \param[out] maxpeqi Maximal primal equality infeasibility.
    \param[out] maxpiti Maximal primal integer infeasibility.
    \param[out] dualobj Dual objective value.
    \param[out] maxdbi Maximal dual bound infeasibility.
    \param[out] maxdci Maximal dual cone infeasibility in dual solution.
    \param[out] maxdeqi Maximal dual equality infeasibility in dual solution. 

  */
  public native void getsolutioninf(int whichsol, int[] prosta, int[] solsta, double[] primalobj, double[] maxpbi, double[] maxpcni, double[] maxpeqi,double[] maxpiti, double[] dualobj, double[] maxdbi, double[] maxdci, double[] maxdeqi) throws Error, Warning;

  /**
    Obtains a sequence of values from a solution.

    \param whichsol
    \param sol
    \param first
    \param last
    \param vals

  */
  public native void getsolutionslice(int whichsol, int sol, int first, int last, double[] vals) throws Error, Warning;

  /**
    Obtains a string parameter.

    \param param
    \param len
    \param value

  */
  public native void getstrparam(int param, int[] len, StringBuffer value) throws Error, Warning;

  /**
    Obtains the name and type of a symbolic constant
    
    
    \param i
    \param len
    \param name
    \param value

  */
  public native void getsymbcon(int i, int len, StringBuffer name,int[] value) throws Error, Warning;

  /**
    Obtains the name assigned to the task.

    \param len
    \param taskname

  */
  public native void gettaskname(int[] len, StringBuffer taskname) throws Error, Warning;

  /**
    Gets the variable type of one variable.

    \param i
    \param vartype

  */
  public native void getvartype(int i, int[] vartype) throws Error, Warning;

  /**
    Obtains the variable type for a part of the variables.

    \param num
    \param subj
    \param vartype

  */
  public native void getvartypelist(int num, int[] subj, int[] vartype) throws Error, Warning;

  /**
    Inputs the linear part of an optimization problem.

    \param maxnumcon
    \param maxnumvar
    \param numcon
    \param numvar
    \param  c
    \param cfix
    \param aptrb
    \param aptre
    \param asub
    \param aval
    \param bkc
    \param blc
    \param buc
    \param bkx
    \param blx
    \param bux
    
  */
  public native void inputdata(int maxnumcon, int maxnumvar,
 			int numcon, int numvar,
 			double[] c, double cfix,
 			int[] aptrb, int[] aptre, 
 			int[] asub, double[] aval,
 			int[] bkc, double[] blc, double[] buc,
 			int[] bkx, double[] blx, double[] bux )  throws Error, Warning;

  /**  
    Checks whether the input name is a valid parameter name.

    \param parname
		 \param[out] partype If the name was recognized as a name for a specific type then this argument will indicate this type.
  */
  public native void isdouparname(String parname, int[] partype) throws Error, Warning;

  /**
    Checks whether the input name is a valid parameter name.

    \param parname
		 \param[out]  partype If the name was recognized as a name for a specific type then this argument will indicate this type.

  */
  public native void isintparname(String parname, int[] partype) throws Error, Warning;

  /**
    Checks whether the input name is a valid parameter name.

    \param parname
		 \param[out]  partype If the name was recognized as a name for a specific type then this argument will indicate this type.

  */
  public native void isstrparname(String parname, int[] partype) throws Error, Warning;

  /**
    This function invokes the optimizer for the task.
  */
  public native void optimize() throws Error, Warning;

  /**
    Obtains a string representation of a problem type.

    \param probtype
    \param str

  */
  public native void probtypetostr(int probtype, StringBuffer str) throws Error, Warning;

  /**
    Obtains a string representation of a problem status.

    \param prosta
    \param str

  */
  public native void prostatostr(int prosta, StringBuffer str) throws Error, Warning;

  /**
    Changes a single value in \f$A\f$.

    \param i
    \param j
    \param aij

  */
  public native void putaij(int i, int j, double aij) throws Error, Warning;
  
  /**
    Changes A, one element at a time.

    \param[in] num Number of elements in the list.
    \param[in] subi Constraint index.
    \param[in] subj Variable index.
    \param[in] valij New values.
  */
  public native void putaijlist(int num, int[] subi, int[] subj, double[] valij) throws Error, Warning;
  
  /**
    Replaces all elements in one constraint (row) or one variable
    (column) of the linear constraint matrix.

    \param accmode
    \param i
    \param nzi
    \param asub
    \param aval

 		*/
  public native void putavec(int accmode, int i, int nzi, int[] asub, double[] aval) throws Error, Warning;
  
  /**
    sets one or more rows or columns of the linear constraint matrix

    \param accmode Defines whether sets the rows or the columns of the linear constraint matrix.
    \param num
    \param sub
    \param subptr
    \param nz
    \param subj
    \param val

  */
  public native void putaveclist(int accmode, int num, int[] sub, int[] subptr, int[] nz, int[] subj, double[] val) throws Error, Warning;

  /**
    Changes the bounds for one constraint or variable.

    \param whichacc Defines whether sets the bounds associated with the variables or constraints.
    \param i The index of the item to be modified.
    \param bk New bound key.
    \param bl New lower bound.
    \param bu New upper bound.

  */
  public native void putbound(int whichacc, int i, int bk, double bl, double bu) throws Error, Warning;
  
  /**
    Modifies the bounds of a list of variables or constraints.

    \param[in] accmode Defines whether sets the bounds associated with the variables or constraints.
    \param[in] num Number of elements in the list.
    \param[in] sub List of constraint or variable indexes. 
    \param[in] bk New bound keys.
    \param[in] bl New lower bound values.
    \param[in] bu New upper bound values.
  */
  public native void putboundlist(int accmode, int num, int[] sub, int[] bk, double[] bl, double[] bu) throws Error, Warning;

  /**
    Replaces the fixed term in the objective by a new value.
    \param cfix

  */
  public native void putcfix(double cfix) throws Error, Warning;
  
  /**
    Modifies one coefficient in the linear part of the objective vector \f$c\f$.

    \param j
    \param cj

  */
  public native void putcj(int j, double cj) throws Error, Warning;

  /**
    Modifies a sequence of elements in the
    linear objective vector \f$c\f$.

    \param num
    \param subj
    \param val

  */
  public native void putclist(int num, int[] subj, double[] val) throws Error, Warning;

  /**
    This function replaces a conic constraint.

    \param k
    \param ct
    \param conepar
    \param nummem
    \param submem

  */
  public native void putcone(int k, int ct, double conepar, int nummem, int[] submem) throws Error, Warning;

  /**
    Sets a double parameter.

    \param param
    \param parvalue

  */
  public native void putdouparam(int param, double parvalue) throws Error, Warning;

  /**
    Sets an integer parameter.

    \param param
    \param parvalue

  */
  public native void putintparam(int param, int parvalue) throws Error, Warning;

  /**
    Sets a new maximum number of constraints.

    \param maxnumcon

  */
  public native void putmaxnumcon(int maxnumcon) throws Error, Warning;

  /**
    Sets a new maximum number of cones.

    \param maxnumcone

  */
  public native void putmaxnumcone(int maxnumcone) throws Error, Warning;

  /**
    Sets a new maximum number of variables.

    \param maxnumvar

  */
  public native void putmaxnumvar(int maxnumvar) throws Error, Warning;

  /**
    Sets the maximum number of non-zeros stored
    in the linear constraint matrix.

    \param maxnumanz

  */
  public native void putmaxnumanz(int maxnumanz) throws Error, Warning;

  /**
    Sets the maximum number of non-zero elements in
    the quadratic terms in the constraints.

    \param maxnumqnz

  */
  public native void putmaxnumqnz(int maxnumqnz) throws Error, Warning;

  /**
    Sets a double parameter.

    \param parname
    \param parvalue

  */
  public native void putnadouparam(String parname, double parvalue) throws Error, Warning;

  /**
    Sets an integer parameter.

    \param parname
    \param parvalue

  */
  public native void putnaintparam(String parname, int parvalue) throws Error, Warning;

  /**
    Assigns a new name to the variable or constraint.

    \param accmode
    \param i
    \param name

  */
  public native void putname(int accmode, int i, String name) throws Error, Warning;

  /**
    Sets a string parameter.

    \param parname
    \param parvalue

  */
  public native void putnastrparam(String parname, String parvalue)  throws Error, Warning;

  /**
    Assigns a new name to the objective.

    \param objname New name assigned to the objective.
  */
  public native void putobjname(String objname) throws Error, Warning;

  /**
    Sets a parameter.

    \param parname
    \param parvalue

  */
  public native void putparam(String parname, String parvalue)  throws Error, Warning;

  /**
     Sets all the quadratic terms of all the constraints.

    \param numqcnz
    \param qcsubk
    \param qcsubi
    \param qcsubj
    \param qcval

  */
  public native void putqcon(int numqcnz, int[] qcsubk, int[] qcsubi, int[] qcsubj, double[] qcval) throws Error, Warning;

  /**
    Replaces all the quadratic terms in a single constraint term in the problem.

    \param k
    \param numqcnz
    \param qcsubi
    \param qcsubj
    \param qcval

  */
  public native void putqconk(int k, int numqcnz, int[] qcsubi, int[] qcsubj, double[] qcval)  throws Error, Warning; 

  /**
    Sets all the quadratic terms of the objective.

    \param numqonz
    \param qosubi
    \param qosubj
    \param qoval

  */
  public native void putqobj(int numqonz, int[] qosubi, int[] qosubj, double[] qoval)  throws Error, Warning; 

  /**
     Sets one element in the quadratic term in the objective function. 

    \param i
    \param j
    \param qoij

  */
  public native void putqobjij(int i, int j, double qoij)  throws Error, Warning; 

  /**
    Inputs a solution.

    \param whichtype
    \param skc
    \param skx
    \param skn
    \param xc
    \param xx
    \param y
    \param slc
    \param suc
    \param slx
    \param sux
    \param snx

  */
  public native void putsolution(int whichtype, int[] skc, int[] skx, int[] skn, double[] xc, double[] xx, double[] y, double[] slc, double[] suc, double[] slx, double[] sux, double[] snx)  throws Error, Warning; 

  /**
    Sets a string parameter.

    \param param
    \param parvalue

  */
  public native void putstrparam(int param, String parvalue)  throws Error, Warning; 

  /**
    Assigns a new name to the task.

    \param taskname

  */
  public native void puttaskname(String taskname)  throws Error, Warning; 

  /**
    Sets the variable type of one variable.

    \param j
    \param vartype

  */
  public native void putvartype(int j, int vartype)  throws Error, Warning; 

  /**
    Sets the variable type for one or more variables.

    \param num
    \param subj
    \param vartype

  */
  public native void putvartypelist(int num, int[] subj, int[] vartype)  throws Error, Warning; 

  /**
    Reads problem data from a file.

    \param filename String
  */
  public native void readdata(String filename) throws Error,Warning  ;

  /**
    Reads a parameter file.
  */
  public native void readparamfile()  throws Error, Warning; 

  /**
    Reads a task solution file.

    \param whichsol
    \param filename

  */
  public native void readsolution(int whichsol, String filename)  throws Error, Warning; 

  /**
    Prints a summary to the given stream.
   
    \param whichstream
  */
  public native void readsummary(int whichstream)  throws Error, Warning; 

  /**
    Adapts an optimization tasks storage allocation.

    \param maxnumcon
    \param maxnumvar
    \param maxnumcone
    \param maxnumanz
    \param maxnumqnz

  */
  public native void resizetask(int maxnumcon, int maxnumvar, int maxnumcone, int maxnumanz, int maxnumqnz)  throws Error, Warning; 

  /**
    Checks the memory allocated by the task.

  */
  public native void checkmemtask()  throws Error, Warning; 
  
  /**
   Resets all parameters to their default value.
  */
  public native void setdefaults()  throws Error, Warning; 

  /**
    Obtains a string representation of a status key.

    \param sk
    \param skstr

  */
  public native void sktostr(int sk, StringBuffer skstr)  throws Error, Warning; 

  /**
    Obtains a string representation of a solution status.

    \param solsta
    \param str

  */
  public native void solstatostr(int solsta, StringBuffer str)  throws Error, Warning; 

  /**
    Obtains the definition of a solution.

    \param whichsol
    \param isdef

  */
  public native void solutiondef (int whichsol, int[] isdef)  throws Error, Warning; 

  /**
    This function deletes the content of whichsol solution.

    \param whichsol

  */
  public native void deletesolution(int whichsol)  throws Error, Warning; 

  /**
    Undefines a solution.

    \param whichsol

  */
  public native void undefsolution(int whichsol)  throws Error, Warning; 
  
  /**
    Resets all the timers and the number of optimizer calls.

  */
  public native void startstat()  throws Error, Warning; 

  /**
    Stops all timers.

  */
  public native void stopstat()  throws Error, Warning; 
 
  /**
    Appends time and number of calls for each timer.

  */
  public native void appendstat()  throws Error, Warning; 
  
  /**
    Prints a short summary of the current solutions.

    \param whichstream

  */
  public native void solutionsummary(int whichstream) throws Error, Warning; 

  /**
    Obtains the cone type code corresponding to a cone type string.

    \param str
    \param ct

  */
  public native void strtoconetype(String str, int[] ct) throws Error, Warning; 

  /**
    Obtains a status key corresponding to a status string.

    \param str
    \param sk

  */
  public native void strtosk(String str, int[] sk) throws Error, Warning; 

  /**
    Writes problem data to a file.

    \param filename

  */
  public native void writedata(String filename) throws Error, Warning; 
  
  /**
    Writes all the parameters to a parameter file.

    \param filename
  */
  public native void writeparamfile( String filename ) throws Error, Warning ;


  /**
    Writes a solution to a file.

    \param whichsol
    \param filename
    
  */
  public native void writesolution(int whichsol, String filename) throws Error, Warning;

  static { 
	  // Loads the native library that backs every native method declared in this class.
	  System.loadLibrary("mosekjava3_1");  
	}

}
