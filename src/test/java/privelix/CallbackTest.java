/*
 * Exercises the hooks through which the solver reports back: a progress callback that watches and
 * can stop a mixed-integer solve, reading the incumbent from inside that callback, Ctrl-C and exit
 * handlers, basis solves after an LP solve, and statistics written to a file. Tests build a small
 * problem with mip() or OptimizeTest.lp(), connect a hook, optimize, and check what the hook saw
 * or what optimize threw. The exit test reruns this class's main in a child JVM, so that a fatal
 * error ends that process and not the test runner.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CallbackTest
{
  /** A knapsack with several improving integer solutions: max 5 x0 + 4 x1 + 3 x2, 2 x0 + 3 x1 + 1.5 x2 <= 4, x binary-like. */
  static Task mip() throws java.lang.Exception
  {
    Task task = new Task(new Env(), 0, 0);
    task.putintparam(Env.iparkeye.log, 0);
    // Three empty columns with objective 5, 4, 3, each ranged 0..1; their coefficients come from
    // the single row appended next.
    task.appendvars(3, new double[] {5, 4, 3}, new int[] {Env.boundkeye.ra, Env.boundkeye.ra, Env.boundkeye.ra},
                    new int[] {0, 0, 0}, new int[0], new double[] {0, 0, 0}, new int[] {0, 0, 0},
                    new double[] {1, 1, 1}, new double[0]);
    task.appendcons(1, new int[] {0}, new int[] {0, 1, 2}, new int[] {3}, new double[] {2, 3, 1.5},
                    new int[] {Env.boundkeye.up}, new double[] {0}, new double[] {4});
    task.putvartypelist(3, new int[] {0, 1, 2}, new int[] {1, 1, 1});
    task.putintparam(Env.iparkeye.objective_sense, Env.Val.objective_sense_max);
    return task;
  }

  @Test
  void progressSeesTheOptimizerAndStopsIt() throws java.lang.Exception
  {
    Task task = mip();
    List<Integer> seen = new ArrayList<>();
    task.connectProgress(new Progress() {
        public int progress(int where) { seen.add(where); return 0; }
      });
    task.optimize();
    assertEquals(Env.callbackkeye.begin_mio, seen.get(0));
    assertTrue(seen.contains(Env.callbackkeye.new_int_mio), seen.toString());
    assertEquals(Env.callbackkeye.end_mio, seen.get(seen.size() - 1));

    // Returning 1 at the first new integer point halts the search, and optimize then ends with a
    // Warning carrying trm_user_callback rather than an Error.
    task.connectProgress(new Progress() {
        public int progress(int where) { return where == Env.callbackkeye.new_int_mio ? 1 : 0; }
      });
    Warning w = assertThrows(Warning.class, task::optimize);
    assertEquals(Env.reskeye.trm_user_callback, w.code);
  }

  @Test
  void solutionInCallbackIsTheNewIntegerPoint() throws java.lang.Exception
  {
    Task task = mip();
    List<double[]> points = new ArrayList<>();
    task.connectProgress(new Progress() {
        public int progress(int where) {
          // A fresh array per call makes each entry of points its own snapshot; reusing one array
          // would make every entry show the last point.
          double[] x = new double[3];
          try {
            task.getsolutionincallback(Env.soltpekeye.sol_int, 0, new int[1], new int[3], new int[0],
                                       new int[1], new int[1], x, new double[1], new double[1],
                                       new double[1], new double[1], new double[3], new double[3], new double[3]);
            points.add(x);
          } catch (Exception e) {
            assertNotEquals(Env.callbackkeye.new_int_mio, where);
            assertEquals(Env.reskeye.err_no_solution_in_callback, ((Error)e).code);
          }
          return 0;
        }
      });
    task.optimize();
    assertFalse(points.isEmpty());
    double[] last = points.get(points.size() - 1);
    // Best choice: x0 and x2 weigh 2 + 1.5 = 3.5 <= 4 and are worth 8, any pair with x1 weighs
    // over 4, and a single item is worth at most 5.
    assertArrayEquals(new double[] {1, 0, 1}, last, 1e-9);
  }

  @Test
  void ctrlCStopsOptimize() throws java.lang.Exception
  {
    Env env = new Env();
    boolean[] called = new boolean[1];
    env.connectCtrlC(new CtrlC() { public void ctrlc() { called[0] = true; } });
    Task other = new Task(env, 0, 0);
    // Sends SIGINT to this JVM through the kill command before optimize, so the break is already
    // pending when the solve starts.
    new ProcessBuilder("kill", "-INT", "" + ProcessHandle.current().pid()).start().waitFor();
    other.putintparam(Env.iparkeye.log, 0);
    Warning w = assertThrows(Warning.class, other::optimize);
    assertEquals(Env.reskeye.trm_user_break, w.code);
    assertTrue(called[0]);
    env.connectCtrlC(null);
  }

  /** Run in a child JVM: duplicate subscripts in putavec are fatal in GLPK. */
  public static void main(String[] args) throws java.lang.Exception
  {
    Env env = new Env();
    env.connectExit(new Exit() { public void exit() { System.out.println("exit callback ran"); } });
    Task task = new Task(env, 1, 2);
    task.append(Env.acckey.con, 1);
    task.append(Env.acckey.var, 2);
    // Column subscript 0 appears twice in the one row; the parent reads the exit callback's
    // message as proof it ran, and "not reached" must never print.
    task.putavec(Env.acckey.con, 0, 2, new int[] {0, 0}, new double[] {1, 2});
    System.out.println("not reached");
  }

  @Test
  void exitRunsBeforeAFatalErrorEndsTheProcess() throws java.lang.Exception
  {
    // Uses the same java binary, class path and native library path as the running test, so the
    // child loads the same library; stderr is merged so a single read sees all output.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                                   "-cp", System.getProperty("java.class.path"),
                                   "-Djava.library.path=" + System.getProperty("java.library.path"),
                                   "privelix.CallbackTest").redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    // A normal return from main would give status 0, so status 1 shows the process was ended by
    // the fatal error.
    assertEquals(1, p.waitFor());
    assertTrue(out.contains("exit callback ran"), out);
    assertFalse(out.contains("not reached"), out);
  }

  @Test
  void basisSolvesMatchTheMatrix() throws java.lang.Exception
  {
    // max x0 + x1 s.t. x0 + 2 x1 <= 4, 3 x0 + x1 <= 6, x >= 0: both variables basic
    Task task = new Task(new Env(), 0, 0);
    task.putintparam(Env.iparkeye.log, 0);
    task.append(Env.acckey.var, 2);
    task.appendcons(2, new int[] {0, 2}, new int[] {0, 1, 0, 1}, new int[] {2, 4}, new double[] {1, 2, 3, 1},
                    new int[] {Env.boundkeye.up, Env.boundkeye.up}, new double[2], new double[] {4, 6});
    task.putboundslice(Env.acckey.var, 0, 2, new int[2], new double[2], new double[2]);
    task.putclist(2, new int[] {0, 1}, new double[] {1, 1});
    task.putintparam(Env.iparkeye.objective_sense, Env.Val.objective_sense_max);
    assertThrows(Error.class, task::initbasissolve);
    task.optimize();
    task.initbasissolve();
    // nz, sub and val form a sparse vector going in and out: nz[0] entries, their indices in sub
    // and values in val. solvewithbasis overwrites them with the result, which the loop scatters
    // into a dense array.
    int[] nz = {1}, sub = {0, 0};
    double[] val = {1, 0};
    // With B = [[1, 2], [3, 1]], B x = (1, 0) means x0 + 2 x1 = 1 and 3 x0 + x1 = 0, so x1 = -3 x0
    // and x = (-0.2, 0.6).
    task.solvewithbasis(0, nz, sub, val);   // B x = e0
    double[] x = new double[2];
    for (int k = 0; k < nz[0]; k++) x[sub[k]] = val[k];
    assertArrayEquals(new double[] {-0.2, 0.6}, x, 1e-12);
    nz[0] = 1; sub[0] = 1; val[0] = 1;
    task.solvewithbasis(1, nz, sub, val);   // B' y = e1
    double[] y = new double[2];
    for (int k = 0; k < nz[0]; k++) y[sub[k]] = val[k];
    // Transposed system: y0 + 3 y1 = 0 and 2 y0 + y1 = 1 give y = (0.6, -0.2).
    assertArrayEquals(new double[] {0.6, -0.2}, y, 1e-12);
    nz[0] = 1;
    // Index 5 is past both rows, so the call must fail and leave nz[0] as it was.
    assertThrows(Error.class, () -> task.solvewithbasis(0, nz, new int[] {5}, val));
    assertEquals(1, nz[0]);
  }

  @Test
  void appendstatWritesTheCallCount(@TempDir Path dir) throws java.lang.Exception
  {
    Task task = OptimizeTest.lp();
    Path file = dir.resolve("stat.txt");
    task.putstrparam(Env.sparkeye.stat_file_name, file.toString());
    task.putstrparam(Env.sparkeye.stat_key, "k");
    task.putstrparam(Env.sparkeye.stat_name, "lp");
    // The statistics cover the two optimize calls between startstat and stopstat. Each appendstat
    // adds one line, and the first line begins with the key, the name and the count 2.
    task.startstat();
    task.optimize();
    task.optimize();
    task.stopstat();
    task.appendstat();
    task.appendstat();
    List<String> lines = Files.readAllLines(file);
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).startsWith("k lp 2 "), lines.get(0));
  }
}
