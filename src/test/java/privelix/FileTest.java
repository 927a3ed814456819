/*
 * Covers reading and writing parameters, problems and solutions: parameters by name and through a
 * parameter file, problem files in MPS and LP form, files that are refused, and solution files.
 * Each test writes into the per-test temporary directory. It then compares a task that read the
 * file with the one that wrote it, using DataTest.dump for problem data.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest
{
  @TempDir Path dir;

  @Test
  void parametersByName() throws java.lang.Exception
  {
    Task task = new Task(new Env(), 0, 0);
    int[] i = new int[1], type = new int[1];
    double[] d = new double[1];
    task.putnaintparam("sim_max_iterations", 50);
    // The text "1.5" is parsed for a double-typed parameter.
    task.putparam("optimizer_max_time", "1.5");
    task.putnastrparam("stat_name", "a b");
    task.getintparam(Env.iparkeye.sim_max_iterations, i);
    task.getdouparam(Env.dparkeye.optimizer_max_time, d);
    assertEquals(50, i[0]);
    assertEquals(1.5, d[0]);
    StringBuffer s = new StringBuffer();
    // i is reused to receive the string's length.
    task.getnastrparam("stat_name", i, s);
    assertEquals("a b", s.toString());
    // "log" is an integer parameter, so asking for it as a double reports invalid_type.
    task.isdouparname("log", type);
    assertEquals(Env.partpekeye.invalid_type, type[0]);
    task.isintparname("log", type);
    assertEquals(Env.partpekeye.int_type, type[0]);
    task.getparamname(Env.partpekeye.str_type, Env.sparkeye.stat_key, s);
    assertEquals("stat_key", s.toString());
    Error e = assertThrows(Error.class, () -> task.putnadouparam("log", 1));
    assertEquals(Env.reskeye.err_param_name_dou, e.code);
    e = assertThrows(Error.class, () -> task.getnaintparam("stat_name", i));
    assertEquals(Env.reskeye.err_param_name_int, e.code);
    e = assertThrows(Error.class, () -> task.putparam("no_such_param", "1"));
    assertEquals(Env.reskeye.err_param_name, e.code);
    // A known name, but its text does not parse as that parameter's type.
    e = assertThrows(Error.class, () -> task.putparam("log", "x"));
    assertEquals(Env.reskeye.err_param_value_str, e.code);
  }

  @Test
  void parameterFileRoundTrips() throws java.lang.Exception
  {
    Task task = new Task(new Env(), 0, 0), other = new Task(new Env(), 0, 0);
    task.putintparam(Env.iparkeye.log, 4);
    task.putdouparam(Env.dparkeye.callback_freq, 0.1);
    Path file = dir.resolve("p.par");
    task.writeparamfile(file.toString());
    // A comment line and a blank line go before the written parameters and a commented "# log 9"
    // after them, so reading must skip all three and keep log at 4.
    Files.writeString(file, "# a comment\n\n" + Files.readString(file) + "# log 9\n");
    // readparamfile takes no path; it reads the file named by param_read_file_name.
    other.putstrparam(Env.sparkeye.param_read_file_name, file.toString());
    other.readparamfile();
    int[] i = new int[1];
    double[] d = new double[1];
    other.getintparam(Env.iparkeye.log, i);
    other.getdouparam(Env.dparkeye.callback_freq, d);
    assertEquals(4, i[0]);
    assertEquals(0.1, d[0]);
  }

  @Test
  void problemFilesRoundTrip() throws java.lang.Exception
  {
    // The extension picks the format; a .txt extension is refused further down.
    for (String ext : new String[] {"mps", "lp"}) {
      Task task = OptimizeTest.lp(), other = OptimizeTest.lp();
      task.putname(Env.acckey.var, 0, "x0");
      task.putname(Env.acckey.var, 1, "x1");
      task.putname(Env.acckey.con, 0, "c0");
      task.putname(Env.acckey.con, 1, "c1");
      task.putvartype(1, Env.vartpekeye.type_int);
      Path file = dir.resolve("p." + ext);
      task.writedata(file.toString());
      // A changed coefficient in other shows that readdata replaces existing data, since the dumps
      // must match afterwards.
      other.putaij(0, 0, 7);
      other.readdata(file.toString());
      assertEquals(DataTest.dump(task), DataTest.dump(other));
      int[] asgn = new int[1], index = new int[1];
      other.getnameindex(Env.proitmkeye.con, "c1", asgn, index);
      assertEquals(1, index[0]);
      other.getvartype(1, index);
      assertEquals(Env.vartpekeye.type_int, index[0]);
      task.optimize();
      other.optimize();
      double[] a = new double[1], b = new double[1];
      // Variable 1 is integer, so both objectives are read from the integer solution.
      task.getprimalobj(Env.soltpekeye.sol_int, a);
      other.getprimalobj(Env.soltpekeye.sol_int, b);
      assertEquals(a[0], b[0], 1e-9);

      Collect msg = new Collect();
      other.connectStream(msg, Env.streamkeye.msg);
      other.readsummary(Env.streamkeye.msg);
      assertTrue(msg.text.toString().contains("2 constraints, 2 variables, 1 integer variables, 4 non-zeros"), msg.text.toString());
    }
  }

  @Test
  void badFilesAreRefused() throws java.lang.Exception
  {
    Task task = OptimizeTest.lp();
    Error e = assertThrows(Error.class, () -> task.readdata(dir.resolve("none.mps").toString()));
    assertEquals(Env.reskeye.err_file_open, e.code);
    e = assertThrows(Error.class, () -> task.writedata(dir.resolve("p.txt").toString()));
    assertEquals(Env.reskeye.err_data_file_ext, e.code);
    Files.writeString(dir.resolve("bad.lp"), "minimize this is not\n");
    e = assertThrows(Error.class, () -> task.readdata(dir.resolve("bad.lp").toString()));
    assertEquals(Env.reskeye.err_lp_format, e.code);
    // Once a quadratic objective term is added, writing MPS is expected to fail with
    // err_lp_incompatible.
    task.putqobjij(0, 0, 1);
    e = assertThrows(Error.class, () -> task.writedata(dir.resolve("q.mps").toString()));
    assertEquals(Env.reskeye.err_lp_incompatible, e.code);
  }

  @Test
  void solutionFileRoundTrips() throws java.lang.Exception
  {
    Task task = OptimizeTest.lp(), other = OptimizeTest.lp();
    task.optimize();
    Path file = dir.resolve("s.sol");
    task.writesolution(Env.soltpekeye.sol_bas, file.toString());
    other.readsolution(Env.soltpekeye.sol_bas, file.toString());
    int[] def = new int[1];
    other.solutiondef(Env.soltpekeye.sol_bas, def);
    assertEquals(1, def[0]);
    Collect a = new Collect(), b = new Collect();
    task.connectStream(a, Env.streamkeye.msg);
    other.connectStream(b, Env.streamkeye.msg);
    task.solutionsummary(Env.streamkeye.msg);
    other.solutionsummary(Env.streamkeye.msg);
    assertTrue(a.text.toString().contains("optimal"), a.text.toString());
    assertEquals(a.text.toString(), b.text.toString());
    double[] x = new double[2], y = new double[2];
    other.getsolutionslice(Env.soltpekeye.sol_bas, Env.solitmkeye.y, 0, 2, y);
    other.getsolutionslice(Env.soltpekeye.sol_bas, Env.solitmkeye.xx, 0, 2, x);
    // These values come only from the file, since other was never optimized.
    assertArrayEquals(new double[] {3, 1}, x);
    assertArrayEquals(new double[] {-2, 0}, y, 1e-12);

    Task small = new Task(new Env(), 0, 0);
    small.append(Env.acckey.var, 1);
    // A task with one variable cannot take a two-variable solution, and the failed read leaves its
    // basic solution undefined.
    assertThrows(Error.class, () -> small.readsolution(Env.soltpekeye.sol_bas, file.toString()));
    small.solutiondef(Env.soltpekeye.sol_bas, def);
    assertEquals(0, def[0]);
  }
}
