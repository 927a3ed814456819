/*
 * Builds a two-variable linear program through privelix, solves it as a maximization and prints
 * the basic solution's status, objective and variable values. The Env is created first and carries
 * a log stream. The Task is then given its rows, columns, objective, matrix and bounds. After
 * optimize, results are read through one-element output arrays, and the task is released before
 * its Env.
 */
import privelix.Env;
import privelix.Stream;
import privelix.Task;

/**
  Maximizes 3 x0 + 2 x1 subject to x0 + x1 <= 4, x0 + 3 x1 <= 6, 0 <= x0 <= 3 and x1 >= 0,
  and prints the optimizer's log, the solution status, the objective and the variables.
*/
public class LinearExample
{
  public static void main(String[] args) throws Exception
  {
    double inf = Env.Val.infinity;
    Stream log = new Stream() { public void print(String str) { System.out.print(str); } };
    Env env = new Env(log, null, null, null, false);
    Task task = new Task(env, 2, 2);
    task.append(Env.acckey.con, 2);
    task.append(Env.acckey.var, 2);
    task.putcj(0, 3);
    task.putcj(1, 2);
    // Packed data for both rows: row 0 takes entries 0–1 (1 on x0, 1 on x1) and row 1 takes
    // entries 2–3 (1 on x0, 3 on x1).
    task.putaveclist(Env.acckey.con, 2, new int[] {0, 1}, new int[] {0, 2}, new int[] {2, 2},
                     new int[] {0, 1, 0, 1}, new double[] {1, 1, 1, 3});
    task.putbound(Env.acckey.con, 0, Env.boundkeye.up, -inf, 4);
    task.putbound(Env.acckey.con, 1, Env.boundkeye.up, -inf, 6);
    task.putbound(Env.acckey.var, 0, Env.boundkeye.ra, 0, 3);
    task.putbound(Env.acckey.var, 1, Env.boundkeye.lo, 0, inf);
    task.putintparam(Env.iparkeye.objective_sense, Env.Val.objective_sense_max);
    task.optimize();

    int[] solsta = new int[1];
    double[] obj = new double[1], x = new double[2];
    StringBuffer status = new StringBuffer();
    task.getsolutioninf(Env.soltpekeye.sol_bas, new int[1], solsta, obj, new double[1],
                        new double[1], new double[1], new double[1], new double[1],
                        new double[1], new double[1], new double[1]);
    task.solstatostr(solsta[0], status);
    // At the optimum x0 sits at its bound 3, x0 + x1 <= 4 leaves x1 = 1, and the objective is 3·3
    // + 2·1 = 11.
    task.getsolutionslice(Env.soltpekeye.sol_bas, Env.solitmkeye.xx, 0, 2, x);
    System.out.println("status: " + status);
    System.out.println("objective: " + obj[0]);
    System.out.println("x0 = " + x[0] + ", x1 = " + x[1]);
    task.force_finalize();
    env.force_finalize();
  }
}
