/*
 * Checks how linear problem data goes into a Task and comes back out: bulk input through
 * inputdata, step-by-step building with append and put calls, removal, bound changes, names, and
 * the error codes for checked mistakes. small() builds a reference problem. dump() flattens
 * everything the getters report into one string, so two tasks holding the same data compare equal
 * as strings. FileTest reuses dump to compare tasks read from files.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class DataTest
{
  /**
   * Passed as -inf or inf, this value reads back as -1.0E30 or 1.0E30 in dump's output.
   */
  static final double inf = Env.Val.infinity;

  /** min x0 + 2 x1 + 5 s.t. x0 + 2 x1 <= 4, 3 x1 + 4 x2 >= 1, x0 >= 0, 0 <= x1 <= 5, x2 free. */
  static Task small() throws Exception
  {
    Task task = new Task(new Env(), 2, 3);
    // The matrix is given by columns: column j uses entries ptrb[j] up to ptre[j]. So column 1
    // takes entries 1..2, giving row 0 the coefficient 2 and row 1 the coefficient 3.
    task.inputdata(2, 3, 2, 3, new double[] {1, 2, 0}, 5,
                   new int[] {0, 1, 3}, new int[] {1, 3, 4}, new int[] {0, 0, 1, 1},
                   new double[] {1, 2, 3, 4},
                   new int[] {Env.boundkeye.up, Env.boundkeye.lo}, new double[] {-inf, 1},
                   new double[] {4, inf},
                   new int[] {Env.boundkeye.lo, Env.boundkeye.ra, Env.boundkeye.fr},
                   new double[] {0, 0, -inf}, new double[] {inf, 5, inf});
    return task;
  }

  /** Everything the getters tell of the linear data, as text. */
  static String dump(Task task) throws Exception
  {
    int[] m = new int[1], n = new int[1], nz = new int[1];
    task.getnumcon(m);
    task.getnumvar(n);
    task.getaslicenumnz(Env.acckey.con, 0, m[0], nz);
    // Arrays are sized from the counts just read, so the getters fill them exactly; getaslice
    // reads the matrix by rows even though small() supplies it by columns.
    int[] ptrb = new int[m[0]], ptre = new int[m[0]], sub = new int[nz[0]];
    double[] val = new double[nz[0]], c = new double[n[0]], cfix = new double[1];
    task.getaslice(Env.acckey.con, 0, m[0], ptrb, ptre, sub, nz, val);
    int[] bkc = new int[m[0]], bkx = new int[n[0]];
    double[] blc = new double[m[0]], buc = new double[m[0]], blx = new double[n[0]], bux = new double[n[0]];
    task.getboundslice(Env.acckey.con, 0, m[0], bkc, blc, buc);
    task.getboundslice(Env.acckey.var, 0, n[0], bkx, blx, bux);
    task.getc(c);
    task.getcfix(cfix);
    return Arrays.toString(ptrb) + Arrays.toString(ptre) + Arrays.toString(sub) + Arrays.toString(val)
      + Arrays.toString(bkc) + Arrays.toString(blc) + Arrays.toString(buc) + Arrays.toString(bkx)
      + Arrays.toString(blx) + Arrays.toString(bux) + Arrays.toString(c) + cfix[0];
  }

  @Test
  void inputdataReadsBack() throws Exception
  {
    Task task = small();
    // Rows read back as [0, 2) and [2, 4): row 0 holds x0 and x1, and row 1 holds x1 and x2, the
    // transpose of the column input. Bound keys show as numeric codes.
    assertEquals("[0, 2][2, 4][0, 1, 1, 2][1.0, 2.0, 3.0, 4.0][1, 0][-1.0E30, 1.0][4.0, 1.0E30]"
                 + "[0, 4, 3][0.0, 0.0, -1.0E30][1.0E30, 5.0, 1.0E30][1.0, 2.0, 0.0]5.0", dump(task));
    int[] nz = new int[1], sub = new int[2], subi = new int[4], subj = new int[4];
    double[] val = new double[2], tv = new double[4], aij = new double[1];
    task.getavec(Env.acckey.var, 1, nz, sub, val);
    assertEquals(2, nz[0]);
    assertArrayEquals(new int[] {0, 1}, sub);
    assertArrayEquals(new double[] {2, 3}, val);
    task.getaslicetrip(Env.acckey.var, 0, 3, subi, subj, nz, tv);
    assertArrayEquals(new int[] {0, 0, 1, 1}, subi);
    assertArrayEquals(new int[] {0, 1, 1, 2}, subj);
    // Row 1 over columns 0 and 1 holds only the 3 on x1, hence one nonzero.
    task.getapiecenumnz(1, 2, 0, 2, nz);
    assertEquals(1, nz[0]);
    task.getaij(1, 2, aij);
    assertEquals(4, aij[0]);
  }

  @Test
  void appendAndPutGiveTheSameTaskAndRemoveShifts() throws Exception
  {
    Task task = new Task(new Env(), 0, 0);
    task.appendcons(1, new int[] {0}, new int[0], new int[] {0}, new double[0],
                    new int[] {Env.boundkeye.up}, new double[] {0}, new double[] {4});
    task.appendvars(2, new double[] {1, 2}, new int[] {Env.boundkeye.lo, Env.boundkeye.ra},
                    new int[] {1, 2}, new int[] {0, 0}, new double[] {0, 0}, new int[] {0, 1},
                    new double[] {inf, 5}, new double[] {9, 2});
    task.putaij(0, 0, 1);
    task.append(Env.acckey.con, 1);
    task.append(Env.acckey.var, 1);
    task.putbound(Env.acckey.con, 1, Env.boundkeye.lo, 1, inf);
    task.putavec(Env.acckey.var, 2, 1, new int[] {1}, new double[] {4});
    task.putaijlist(1, new int[] {1}, new int[] {1}, new double[] {3});
    task.putclist(1, new int[] {2}, new double[] {0});
    task.putcfix(5);
    // Built piece by piece, the task must dump exactly like small(): same matrix, bounds,
    // objective and constant 5.
    assertEquals(dump(small()), dump(task));

    task.putname(Env.acckey.var, 2, "z");
    // Removing column 1 shifts later columns down: z moves from index 2 to 1, and the coefficient
    // 4 at row 1, column 2 is afterwards found at row 1, column 1.
    task.remove(Env.acckey.var, 1, new int[] {1});
    int[] n = new int[1], asgn = new int[1];
    task.getnumvar(n);
    assertEquals(2, n[0]);
    // n is reused here to receive the index.
    task.getnameindex(Env.proitmkeye.var, "z", asgn, n);
    assertEquals(1, n[0]);
    double[] aij = new double[1];
    task.getaij(1, 1, aij);
    assertEquals(4, aij[0]);
  }

  @Test
  void chgboundTurnsTheKeys() throws Exception
  {
    Task task = small();
    int[] bk = new int[1];
    double[] lo = new double[1], up = new double[1];
    // Starting from free, these calls walk variable 2 through lo, fx, ra, up and back to fr. Each
    // call changes one side, and the key follows from which sides are finite and whether they are
    // equal: two sides of 3 give fx, and 3..7 gives ra.
    task.chgbound(Env.acckey.var, 2, 1, 1, 3);
    task.getbound(Env.acckey.var, 2, bk, lo, up);
    assertEquals(Env.boundkeye.lo, bk[0]);
    task.chgbound(Env.acckey.var, 2, 0, 1, 3);
    task.getbound(Env.acckey.var, 2, bk, lo, up);
    assertEquals(Env.boundkeye.fx, bk[0]);
    task.chgbound(Env.acckey.var, 2, 0, 1, 7);
    task.getbound(Env.acckey.var, 2, bk, lo, up);
    assertEquals(Env.boundkeye.ra, bk[0]);
    task.chgbound(Env.acckey.var, 2, 1, 0, 0);
    task.getbound(Env.acckey.var, 2, bk, lo, up);
    assertEquals(Env.boundkeye.up, bk[0]);
    assertEquals(-inf, lo[0]);
    task.chgbound(Env.acckey.var, 2, 0, 0, 0);
    task.getbound(Env.acckey.var, 2, bk, lo, up);
    assertEquals(Env.boundkeye.fr, bk[0]);
  }

  @Test
  void namesRoundTrip() throws Exception
  {
    Task task = small();
    int[] len = new int[1], asgn = new int[1], index = new int[1];
    StringBuffer s = new StringBuffer();
    task.putname(Env.acckey.con, 1, "demand");
    task.puttaskname("plan");
    task.putobjname("cost");
    task.getname(Env.acckey.con, 1, len, s);
    assertEquals("demand", s.toString());
    assertEquals(6, len[0]);
    task.gettaskname(len, s);
    assertEquals("plan", s.toString());
    task.getobjname(len, s);
    assertEquals("cost", s.toString());
    task.getmaxnamelen(len);
    // The longest name set is "demand", six characters; "plan" and "cost" are shorter.
    assertEquals(6, len[0]);
    task.getnameindex(Env.proitmkeye.con, "demand", asgn, index);
    assertEquals(1, asgn[0]);
    assertEquals(1, index[0]);
    // An unknown name gives asgn 0 instead of an error.
    task.getnameindex(Env.proitmkeye.con, "supply", asgn, index);
    assertEquals(0, asgn[0]);
  }

  @Test
  void checkedMistakesThrow() throws Exception
  {
    Task task = small();
    Error e = assertThrows(Error.class, () -> task.getaij(0, 3, new double[1]));
    assertEquals(Env.reskeye.err_index_is_too_large, e.code);
    e = assertThrows(Error.class, () -> task.getcslice(-1, 2, new double[3]));
    assertEquals(Env.reskeye.err_index_is_too_small, e.code);
    e = assertThrows(Error.class, () -> task.putbound(Env.acckey.con, 0, 7, 0, 0));
    assertEquals(Env.reskeye.err_inv_bk, e.code);
    // With four nonzeros already stored, a capacity of 3 is refused.
    e = assertThrows(Error.class, () -> task.putmaxnumanz(3));
    assertEquals(Env.reskeye.err_maxnumanz, e.code);
    // Three variables need room for three objective coefficients; two is too small.
    e = assertThrows(Error.class, () -> task.getc(new double[2]));
    assertEquals(Env.reskeye.err_java_array_too_small, e.code);
    e = assertThrows(Error.class, () -> task.putname(Env.acckey.var, 0, "x".repeat(256)));
    assertEquals(Env.reskeye.err_name_max_len, e.code);
    e = assertThrows(Error.class, () -> task.readsummary(4));
    assertEquals(Env.reskeye.err_invalid_stream, e.code);
    int[] max = new int[1];
    // The fourth argument sets the nonzero capacity that is read back below.
    task.resizetask(10, 10, 0, 20, 0);
    task.getmaxnumanz(max);
    assertEquals(20, max[0]);
  }
}
