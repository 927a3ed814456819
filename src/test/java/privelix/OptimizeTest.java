/*
 * Tests the optimizer of Task end to end. Each test builds a small problem, either through lp() or
 * by appending variables and constraints, and calls optimize. It then reads results back through
 * the solution and information getters and compares them with values worked out by hand. The
 * getters return results through arrays the caller allocates, with one-element arrays for scalars.
 * A solution type can only be read after an optimize that defines it, and a later edit such as
 * appending a variable makes it unreadable again.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OptimizeTest
{
  static final double inf = Env.Val.infinity;

  /** min -3 x0 - 2 x1 s.t. x0 + x1 <= 4, x0 + 3 x1 <= 7, 0 <= x0 <= 3, x1 >= 0: x = (3, 1). */
  static Task lp() throws Exception
  {
    Task task = new Task(new Env(), 2, 2);
    // The matrix is given by column: column j spans asub/aval from ptrb[j] to ptre[j], so column 0
    // holds 1 in both rows and column 1 holds 1 and 3, giving rows x0 + x1 and x0 + 3 x1. Rows
    // with an up key take -inf as their unused lower bound.
    task.inputdata(2, 2, 2, 2, new double[] {-3, -2}, 0,
                   new int[] {0, 2}, new int[] {2, 4}, new int[] {0, 1, 0, 1},
                   new double[] {1, 1, 1, 3},
                   new int[] {Env.boundkeye.up, Env.boundkeye.up}, new double[] {-inf, -inf},
                   new double[] {4, 7},
                   new int[] {Env.boundkeye.ra, Env.boundkeye.lo}, new double[] {0, 0},
                   new double[] {3, inf});
    task.putintparam(Env.iparkeye.log, 0);
    return task;
  }

  @Test
  void simplexGivesTheOptimumAndDuals() throws Exception
  {
    Task task = lp();
    task.optimize();
    int[] prosta = new int[1], solsta = new int[1], skc = new int[2], skx = new int[2];
    double[] xc = new double[2], xx = new double[2], y = new double[2], slc = new double[2],
      suc = new double[2], slx = new double[2], sux = new double[2], snx = new double[2];
    // The empty array is passed for snx's companion status list, since the problem has no conic
    // part.
    task.getsolution(Env.soltpekeye.sol_bas, prosta, solsta, skc, skx, new int[0], xc, xx, y,
                     slc, suc, slx, sux, snx);
    assertEquals(Env.prostakeye.prim_and_dual_feas, prosta[0]);
    assertEquals(Env.solstakeye.optimal, solsta[0]);
    assertArrayEquals(new double[] {3, 1}, xx, 1e-9);
    assertArrayEquals(new double[] {4, 6}, xc, 1e-9);
    // Row 1 has slack (6 < 7), so its dual is 0. x1 is basic, so its reduced cost -2 - (y0 + 3 y1)
    // is 0, giving y0 = -2 and suc0 = 2. x0 sits at its upper bound with reduced cost -3 - y0 =
    // -1, reported as sux0 = 1.
    assertArrayEquals(new double[] {-2, 0}, y, 1e-9);
    assertArrayEquals(new double[] {2, 0}, suc, 1e-9);
    assertArrayEquals(new double[] {1, 0}, sux, 1e-9);
    assertArrayEquals(new int[] {Env.stakeye.upr, Env.stakeye.bas}, skx);
    double[] obj = new double[1];
    task.getprimalobj(Env.soltpekeye.sol_bas, obj);
    assertEquals(-11, obj[0], 1e-9);
    // The dual objective -(4 suc0 + 3 sux0) = -(8 + 3) = -11 equals the primal one, so there is no
    // gap.
    task.getdualobj(Env.soltpekeye.sol_bas, obj);
    assertEquals(-11, obj[0], 1e-9);
    int[] def = new int[1];
    // Only the basic solution is produced by this run, so the interior solution reports as
    // undefined.
    task.solutiondef(Env.soltpekeye.sol_itr, def);
    assertEquals(0, def[0]);
  }

  @Test
  void interiorPointGivesTheSameObjective() throws Exception
  {
    Task task = lp();
    task.putintparam(Env.iparkeye.optimizer, Env.Val.optimizer_intpnt);
    task.optimize();
    double[] obj = new double[1], x = new double[2];
    // The interior point result is read from sol_itr, not sol_bas.
    task.getprimalobj(Env.soltpekeye.sol_itr, obj);
    assertEquals(-11, obj[0], 1e-6);
    task.getsolutionslice(Env.soltpekeye.sol_itr, Env.solitmkeye.xx, 0, 2, x);
    assertArrayEquals(new double[] {3, 1}, x, 1e-6);
  }

  @Test
  void mipGivesAnIntegerOptimumBelowItsRelaxation() throws Exception
  {
    // max x1 s.t. -x0 + x1 <= 1, 3 x0 + 2 x1 <= 12, 2 x0 + 3 x1 <= 12, x >= 0
    Task task = new Task(new Env(), 0, 0);
    task.putintparam(Env.iparkeye.log, 0);
    task.append(Env.acckey.var, 2);
    // Here constraints are given by row: row i spans ptrb[i] to ptre[i], so the rows are -x0 + x1,
    // 3 x0 + 2 x1 and 2 x0 + 3 x1.
    task.appendcons(3, new int[] {0, 2, 4}, new int[] {0, 1, 0, 1, 0, 1}, new int[] {2, 4, 6},
                    new double[] {-1, 1, 3, 2, 2, 3}, new int[] {Env.boundkeye.up, Env.boundkeye.up, Env.boundkeye.up},
                    new double[] {0, 0, 0}, new double[] {1, 12, 12});
    task.putboundslice(Env.acckey.var, 0, 2, new int[] {Env.boundkeye.lo, Env.boundkeye.lo},
                       new double[] {0, 0}, new double[] {inf, inf});
    task.putcj(1, 1);
    task.putintparam(Env.iparkeye.objective_sense, Env.Val.objective_sense_max);
    task.optimize();
    double[] obj = new double[1];
    task.getprimalobj(Env.soltpekeye.sol_bas, obj);
    // The relaxation peaks where -x0 + x1 = 1 meets 2 x0 + 3 x1 = 12, at x0 = 1.8 and x1 = 2.8,
    // with 3 x0 + 2 x1 = 11 still under 12.
    assertEquals(2.8, obj[0], 1e-9);
    // Marking both variables integer turns the next optimize into an integer solve, whose result
    // is read from sol_int.
    task.putvartypelist(2, new int[] {0, 1}, new int[] {Env.vartpekeye.type_int, Env.vartpekeye.type_int});
    task.optimize();
    int[] prosta = new int[1], solsta = new int[1];
    // inf1 only receives infeasibility measures that are not checked, so one array is shared among
    // those outputs.
    double[] x = new double[2], inf1 = new double[9];
    task.getsolutioninf(Env.soltpekeye.sol_int, prosta, solsta, obj, inf1, inf1, inf1, inf1,
                        new double[1], inf1, inf1, inf1);
    assertEquals(Env.solstakeye.integer_optimal, solsta[0]);
    assertEquals(2, obj[0], 1e-9);
    task.getsolutionslice(Env.soltpekeye.sol_int, Env.solitmkeye.xx, 0, 2, x);
    // With x1 = 2, both x0 = 1 and x0 = 2 are feasible, while x0 = 3 gives 9 + 4 = 13 > 12.
    // Because of that, only the integrality of x0 is checked.
    assertEquals(2, x[1], 1e-9);
    assertEquals(Math.rint(x[0]), x[0], 1e-9);
  }

  @Test
  void infeasibleProblemIsReported() throws Exception
  {
    Task task = lp();
    // Requiring x0 + x1 >= 10 is infeasible, because x0 <= 3 and x0 + 3 x1 <= 7 cap x0 + x1 at 3 +
    // 4/3.
    task.putbound(Env.acckey.con, 0, Env.boundkeye.lo, 10, inf);
    task.optimize();
    int[] prosta = new int[1], solsta = new int[1];
    task.getsolutioninf(Env.soltpekeye.sol_bas, prosta, solsta, new double[1], new double[1],
                        new double[1], new double[1], new double[1], new double[1], new double[1],
                        new double[1], new double[1]);
    assertEquals(Env.prostakeye.prim_infeas, prosta[0]);
    assertEquals(Env.solstakeye.unknown, solsta[0]);

    // unbounded: GLPK's interior point does not tell it from infeasible
    task.putbound(Env.acckey.con, 0, Env.boundkeye.fr, -inf, inf);
    task.putbound(Env.acckey.con, 1, Env.boundkeye.fr, -inf, inf);
    task.putintparam(Env.iparkeye.optimizer, Env.Val.optimizer_intpnt);
    task.optimize();
    task.getsolutioninf(Env.soltpekeye.sol_itr, prosta, solsta, new double[1], new double[1],
                        new double[1], new double[1], new double[1], new double[1], new double[1],
                        new double[1], new double[1]);
    assertEquals(Env.prostakeye.prim_infeas_or_unbounded, prosta[0]);
  }

  @Test
  void undefinedSolutionCannotBeRead() throws Exception
  {
    Task task = lp();
    // Before any optimize no basic solution exists, so the read fails with err_undef_solution in
    // Error.code.
    Error e = assertThrows(Error.class, () -> task.getprimalobj(Env.soltpekeye.sol_bas, new double[1]));
    assertEquals(Env.reskeye.err_undef_solution, e.code);
    task.optimize();
    // Appending a variable after optimize makes the stored solution undefined, so the same read
    // fails again.
    task.append(Env.acckey.var, 1);
    e = assertThrows(Error.class, () -> task.getprimalobj(Env.soltpekeye.sol_bas, new double[1]));
    assertEquals(Env.reskeye.err_undef_solution, e.code);
    Collect msg = new Collect();
    task.connectStream(msg, Env.streamkeye.msg);
    task.solutionsummary(Env.streamkeye.msg);
    // With no defined solution, the summary writes nothing to the connected message stream.
    assertEquals("", msg.text.toString());
  }

  @Test
  void putsolutionReportsTheInfeasibilitiesOfThePoint() throws Exception
  {
    Task task = lp();
    // x = (3.5, 1): x0 is 0.5 above its bound; xc is given as 4 where A x is 4.5
    task.putsolution(Env.soltpekeye.sol_itr, new int[2], new int[2], new int[0],
                     new double[] {4, 6.5}, new double[] {3.5, 1}, new double[] {-1, 0},
                     new double[2], new double[] {1, 0}, new double[] {0, -0.25}, new double[2], new double[2]);
    double[] pobj = new double[1], pbi = new double[1], peqi = new double[1], dbi = new double[1],
      deqi = new double[1], none = new double[1];
    task.getsolutioninf(Env.soltpekeye.sol_itr, new int[1], new int[1], pobj, pbi, none, peqi,
                        none, none, dbi, none, deqi);
    // The objective is -3 * 3.5 - 2 * 1 = -12.5. pbi is 0.5 because x0 is over 3. For peqi, row 0
    // has A x = 4.5 against xc 4, while row 1 matches at 6.5.
    assertEquals(-12.5, pobj[0], 1e-12);
    assertEquals(0.5, pbi[0], 1e-12);
    assertEquals(0.5, peqi[0], 1e-12);
    // slx1 = -0.25 is a negative bound dual, measured as 0.25.
    assertEquals(0.25, dbi[0], 1e-12);
    // The residual c_j - column·y - slx + sux is -3 + 1 = -2 for x0 and -2 + 1 + 0.25 = -0.75 for
    // x1, so its maximum size is 2.
    assertEquals(2, deqi[0], 1e-12);
  }

  @Test
  void informationItemsAreSetAndFoundByName() throws Exception
  {
    Task task = lp();
    task.optimize();
    int[] i = new int[1], index = new int[1];
    double[] d = new double[1];
    // Integer items can be read by name, and the simplex run leaves sim_iter positive.
    task.getnaintinf("sim_iter", i);
    assertTrue(i[0] > 0);
    task.getintinf(Env.iinfkeye.sol_bas_solsta, i);
    assertEquals(Env.solstakeye.optimal, i[0]);
    task.getnadouinf("sol_bas_primal_obj", d);
    assertEquals(-11, d[0], 1e-9);
    // getinfindex maps a name to the numeric key that getintinf takes. opt_numcon is 2, matching
    // the two constraints from lp().
    task.getinfindex(Env.infkeye.int_type, "opt_numcon", index);
    assertEquals(Env.iinfkeye.opt_numcon, index[0]);
    task.getintinf(index[0], i);
    assertEquals(2, i[0]);
    StringBuffer name = new StringBuffer();
    task.getinfname(Env.infkeye.dou_type, Env.dinfkeye.optimizer_realtime, name);
    assertEquals("optimizer_realtime", name.toString());
    task.getinfmax(Env.infkeye.int_type, i);
    assertEquals(37, i[0]);
    // Name lookup is per item type: sim_iter is an integer item, so asking for it as a double
    // fails with err_inf_dou_name.
    Error e = assertThrows(Error.class, () -> task.getnadouinf("sim_iter", d));
    assertEquals(Env.reskeye.err_inf_dou_name, e.code);
  }
}
