/*
 * Checks the non-linear parts of a task: a quadratic objective, a quadratic constraint, quadratic
 * and rotated cones, an objective term supplied through an NL callback, and how such terms follow
 * variable removal. task() builds free variables and empty rows, and each test adds its own terms.
 * solve() then optimizes and reads the interior-point solution and its primal objective.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NonlinearTest
{
  static final double inf = Env.Val.infinity;

  /** n free variables, and one constraint row per given key, lo and up. */
  static Task task(int n, int[] bk, double[] lo, double[] up) throws Exception
  {
    Task task = new Task(new Env(), 0, 0);
    task.putintparam(Env.iparkeye.log, 0);
    task.append(Env.acckey.var, n);
    // Zero pointer arrays and empty coefficient arrays leave every row empty; coefficients are
    // added afterwards with putavec.
    task.appendcons(bk.length, new int[bk.length], new int[0], new int[bk.length],
                    new double[0], bk, lo, up);
    return task;
  }

  static double[] solve(Task task, int n, double[] obj) throws Exception
  {
    task.optimize();
    double[] x = new double[n];
    task.getsolutionslice(Env.soltpekeye.sol_itr, Env.solitmkeye.xx, 0, n, x);
    task.getprimalobj(Env.soltpekeye.sol_itr, obj);
    return x;
  }

  @Test
  void convexQp() throws Exception
  {
    // min x0^2 + x1^2 - x1 s.t. x0 + x1 >= 1: x = (0.25, 0.75)
    Task task = task(2, new int[] {Env.boundkeye.lo}, new double[] {1}, new double[] {inf});
    task.putavec(Env.acckey.con, 0, 2, new int[] {0, 1}, new double[] {1, 1});
    task.putcj(1, -1);
    // Diagonal entries 2 give x0^2 + x1^2, so the term is half of x'Qx. Optimality needs 2 x0 = 2
    // x1 - 1 with x0 + x1 = 1, giving x1 = 0.75 and x0 = 0.25.
    task.putqobj(2, new int[] {0, 1}, new int[] {0, 1}, new double[] {2, 2});
    double[] obj = new double[1], dual = new double[1];
    assertArrayEquals(new double[] {0.25, 0.75}, solve(task, 2, obj), 1e-6);
    // 0.0625 + 0.5625 - 0.75 = -0.125, and the dual objective below matches it.
    assertEquals(-0.125, obj[0], 1e-6);
    task.getdualobj(Env.soltpekeye.sol_itr, dual);
    assertEquals(-0.125, dual[0], 1e-6);
  }

  @Test
  void quadraticConstraint() throws Exception
  {
    // max x0 + x1 s.t. x0^2 + x1^2 <= 1
    Task task = task(2, new int[] {Env.boundkeye.up}, new double[] {-inf}, new double[] {1});
    task.putclist(2, new int[] {0, 1}, new double[] {1, 1});
    task.putqconk(0, 2, new int[] {0, 1}, new int[] {0, 1}, new double[] {2, 2});
    task.putintparam(Env.iparkeye.objective_sense, Env.Val.objective_sense_max);
    double[] obj = new double[1], x = solve(task, 2, obj), dual = new double[1], deqi = new double[1];
    // The best point on the circle is x0 = x1 = 1/sqrt(2), worth sqrt(2).
    assertEquals(Math.sqrt(2), obj[0], 1e-6);
    assertEquals(x[0], x[1], 1e-6);
    // obj serves as a throwaway for outputs not checked, since its own check is already done.
    task.getsolutioninf(Env.soltpekeye.sol_itr, new int[1], new int[1], obj, obj, obj, obj, obj, dual,
                        obj, obj, deqi);
    assertEquals(Math.sqrt(2), dual[0], 1e-6);
    assertEquals(0, deqi[0], 1e-6);
  }

  @Test
  void conesGiveTheLeastNormPointOnALine() throws Exception
  {
    // min t s.t. x + y = 1 and t >= ||(x, y)||
    Task task = task(3, new int[] {Env.boundkeye.fx}, new double[] {1}, new double[] {1});
    task.putavec(Env.acckey.con, 0, 2, new int[] {1, 2}, new double[] {1, 1});
    task.putcj(0, 1);
    task.appendcone(Env.conetpekeye.quad, 0, 3, new int[] {0, 1, 2});
    double[] obj = new double[1];
    solve(task, 3, obj);
    // The least-norm point on x + y = 1 is (0.5, 0.5), with norm sqrt(0.5).
    assertEquals(Math.sqrt(0.5), obj[0], 1e-6);
    double[] pcni = new double[1], deqi = new double[1], none = new double[1], snx = new double[3];
    task.getsolutioninf(Env.soltpekeye.sol_itr, new int[1], new int[1], none, none, pcni, none,
                        none, none, none, none, deqi);
    assertEquals(0, pcni[0], 1e-6);
    assertEquals(0, deqi[0], 1e-6);
    task.getsolutionslice(Env.soltpekeye.sol_itr, Env.solitmkeye.snx, 0, 3, snx);
    assertArrayEquals(new double[] {1, -Math.sqrt(0.5), -Math.sqrt(0.5)}, snx, 1e-6);

    // min t s.t. x + y = 1 and 2 t s >= x^2 + y^2 with s = 1/2
    task.append(Env.acckey.var, 1);
    task.putbound(Env.acckey.var, 3, Env.boundkeye.fx, 0.5, 0.5);
    // putcone replaces cone 0 with a rotated cone on (t, s, x, y); at x = y = 0.5, 2 t (1/2) >=
    // 0.5 gives t = 0.5.
    task.putcone(0, Env.conetpekeye.rquad, 0, 4, new int[] {0, 3, 1, 2});
    solve(task, 4, obj);
    assertEquals(0.5, obj[0], 1e-6);
  }

  @Test
  void nlTermIsAddedToTheObjective() throws Exception
  {
    // min x0 + (x0 - 3)^2 + x1 s.t. x1 >= 1: x0 = 2.5, objective 3.75
    Task task = task(2, new int[0], new double[0], new double[0]);
    task.putclist(2, new int[] {0, 1}, new double[] {1, 1});
    task.putbound(Env.acckey.var, 1, Env.boundkeye.lo, 1, inf);
    int[] sparsity = new int[1];
    double[] seen = new double[1];
    task.connectNL(new NL() {
        public void getsp(int subi[], int subj[], int nz, int ptrb[], int ptre[], int sub[], int numcon,
                          int aptrb[], int aptre[], int asub[], int aval[]) {
          // Declares one nonzero, on variable 0, for the added term.
          sparsity[0]++;
          sub[0] = 0;
          ptre[0] = 1;
        }
        public void getva(double aval[], double cfix, double c[], double bkc[], int bkx[], int blc[],
                          double blx[], int buc[], double bux[], int asub[], int aptre[], double xx[],
                          double y[], int numvar, int bkxout[], int ptrb[], int ptre2[], double vals[]) {
          // The value and the derivative of (x0 - 3)^2 at the current point.
          vals[0] = (xx[0] - 3) * (xx[0] - 3);
          vals[1] = 2 * (xx[0] - 3);
          seen[0] = c[1];
        }
      });
    int[] type = new int[1];
    task.getprobtype(type);
    assertEquals(Env.protpekeye.geco, type[0]);
    double[] obj = new double[1], x = solve(task, 2, obj);
    // Setting 1 + 2 (x0 - 3) to zero gives x0 = 2.5; with x1 at its bound 1 the objective is 2.5 +
    // 0.25 + 1 = 3.75.
    assertEquals(2.5, x[0], 1e-5);
    assertEquals(3.75, obj[0], 1e-5);
    assertEquals(1, sparsity[0]);
    // The callback received the linear objective coefficient of x1.
    assertEquals(1, seen[0]);

    task.connectNL(new NL() {
        public void getsp(int subi[], int subj[], int nz, int ptrb[], int ptre[], int sub[], int numcon,
                          int aptrb[], int aptre[], int asub[], int aval[]) {
          throw new IllegalStateException("from getsp");
        }
        public void getva(double aval[], double cfix, double c[], double bkc[], int bkx[], int blc[],
                          double blx[], int buc[], double bux[], int asub[], int aptre[], double xx[],
                          double y[], int numvar, int bkxout[], int ptrb[], int ptre2[], double vals[]) {
        }
      });
    // An exception thrown in getsp comes out of optimize with its own type.
    assertThrows(IllegalStateException.class, task::optimize);
  }

  @Test
  void termsAndConesReadBackAndFollowRemove() throws Exception
  {
    Task task = task(3, new int[] {Env.boundkeye.fr}, new double[] {-inf}, new double[] {inf});
    task.putqobj(2, new int[] {0, 1}, new int[] {2, 1}, new double[] {4, 5});
    task.putqconk(0, 1, new int[] {2}, new int[] {2}, new double[] {6});
    task.appendcone(Env.conetpekeye.quad, 0, 3, new int[] {2, 0, 1});
    int[] room = {2}, subi = new int[2], subj = new int[2], ct = new int[1], nummem = new int[1], mem = new int[3];
    double[] val = new double[2], q = new double[1];
    // room is both input and output: capacity 2 on entry, count on return. The entry given as (0,
    // 2) reads back as (2, 0), below the diagonal.
    task.getqobj(room, subi, subj, null, val);
    assertEquals(2, room[0]);
    assertArrayEquals(new int[] {2, 1}, subi);
    assertArrayEquals(new int[] {0, 1}, subj);
    assertArrayEquals(new double[] {4, 5}, val);
    task.getcone(0, ct, new double[1], nummem, mem);
    assertArrayEquals(new int[] {2, 0, 1}, mem);

    // Removing variable 0 drops the objective entry at (2, 0), moves (1, 1) to (0, 0), turns the
    // constraint entry (2, 2) into (1, 1), and leaves the cone with its other two members
    // renumbered 1 and 0.
    task.remove(Env.acckey.var, 1, new int[] {0});
    task.getnumqobjnz(room);
    assertEquals(1, room[0]);
    task.getqobjij(0, 0, q);
    assertEquals(5, q[0]);
    task.getnumqconnz(0, room);
    assertEquals(1, room[0]);
    task.getcone(0, ct, new double[1], nummem, mem);
    assertEquals(2, nummem[0]);
    assertEquals(1, mem[0]);
    assertEquals(0, mem[1]);
    // Only cone 0 exists, so index 1 is refused.
    Error e = assertThrows(Error.class, () -> task.removecone(1));
    assertEquals(Env.reskeye.err_cone_index, e.code);
  }
}
