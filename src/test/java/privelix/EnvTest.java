/*
 * Checks Env and Task behaviour that involves no solving: connecting and disconnecting streams,
 * the text of Error, converting between constant codes and their names, getting and setting
 * parameters and restoring defaults, and repeated finalization. Collect streams capture output, so
 * each check can assert on exactly what a slot received.
 */
package privelix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EnvTest
{
  @Test
  void envWritesItsStartLineToTheLogStream() throws Exception
  {
    Collect log = new Collect(), err = new Collect();
    Env env = new Env(log, err, null, null, false);
    // Creating the Env writes a start line mentioning GLPK to log and nothing to err.
    assertTrue(log.text.toString().contains("GLPK"), log.text.toString());
    assertEquals("", err.text.toString());
    env.force_finalize();
  }

  @Test
  void taskStreamGetsOutputUntilItIsDisconnected() throws Exception
  {
    Env env = new Env();
    Task task = new Task(env, 0, 0);
    Collect err = new Collect();
    task.connectStream(err, Env.streamkeye.err);
    assertThrows(Error.class, () -> task.putintparam(-1, 0));
    // The bad parameter index is reported on the connected err stream under its error name.
    assertTrue(err.text.toString().contains("err_param_index"), err.text.toString());
    // Passing null disconnects the stream, so the cleared buffer must stay empty after the next
    // error.
    task.connectStream(null, Env.streamkeye.err);
    err.text.setLength(0);
    assertThrows(Error.class, () -> task.putintparam(-1, 0));
    assertEquals("", err.text.toString());

    // one stream in two slots: disconnecting it from one leaves neither holding it
    Collect both = new Collect();
    Env shared = new Env(both, both, null, null, false);
    shared.connectStream(null, Env.streamkeye.err);
    // Clearing after construction drops the start line, so only later output is measured.
    both.text.setLength(0);
    Task other = new Task(shared, 0, 0);
    assertThrows(Error.class, () -> other.putintparam(-1, 0));
    other.readsummary(Env.streamkeye.log);
    assertEquals("", both.text.toString());
  }

  @Test
  void errorMessageNamesTheCode()
  {
    Error e = new Error(Env.reskeye.err_file_open);
    // The message gives the product, the code, the code's name in parentheses and its text; an
    // unknown code keeps its number but has no name or text.
    assertEquals("Privelix/Java, code=1052(err_file_open), file open", e.getMessage());
    Error unknown = new Error(7);
    assertEquals(7, unknown.code);
    assertNull(unknown.name);
    assertNull(unknown.msg);
  }

  @Test
  void constantNamesRoundTrip() throws Exception
  {
    Task task = new Task(new Env(), 0, 0);
    // The buffer starts as "old", and the result shows that sktostr replaces its content rather
    // than appending to it.
    StringBuffer s = new StringBuffer("old");
    int[] v = new int[1];
    task.sktostr(Env.stakeye.supbas, s);
    assertEquals("supbas", s.toString());
    task.strtosk(s.toString(), v);
    assertEquals(Env.stakeye.supbas, v[0]);
    task.bktostr(Env.boundkeye.ra, s);
    assertEquals("ra", s.toString());
    task.getsymbcon(1, 4, s, v);
    assertEquals("bi_a", s.toString());
    assertEquals(Env.Val.bi_always, v[0]);
    Error e = assertThrows(Error.class, () -> task.strtosk("basic", v));
    assertEquals(Env.reskeye.err_inv_sk_str, e.code);
    e = assertThrows(Error.class, () -> task.bktostr(9, s));
    assertEquals(Env.reskeye.err_inv_bk, e.code);
  }

  @Test
  void parametersReadBackAndDefaultsRestore() throws Exception
  {
    Task task = new Task(new Env(), 0, 0);
    int[] i = new int[1];
    double[] d = new double[1];
    int[] len = new int[1];
    StringBuffer s = new StringBuffer();
    task.putintparam(Env.iparkeye.log, 0);
    task.putdouparam(Env.dparkeye.optimizer_max_time, 2.5);
    task.putstrparam(Env.sparkeye.stat_name, "run");
    task.getintparam(Env.iparkeye.log, i);
    task.getdouparam(Env.dparkeye.optimizer_max_time, d);
    task.getstrparam(Env.sparkeye.stat_name, len, s);
    assertEquals(0, i[0]);
    assertEquals(2.5, d[0]);
    assertEquals("run", s.toString());
    assertEquals(3, len[0]);
    // setdefaults brings back log 1, a time limit of 0.0 and the comment sign "#".
    task.setdefaults();
    task.getintparam(Env.iparkeye.log, i);
    task.getdouparam(Env.dparkeye.optimizer_max_time, d);
    task.getstrparam(Env.sparkeye.param_comment_sign, len, s);
    assertEquals(1, i[0]);
    assertEquals(0.0, d[0]);
    assertEquals("#", s.toString());
    // An index one past the last double parameter is rejected with err_param_index.
    Error e = assertThrows(Error.class, () -> task.getdouparam(Env.dparkeye.nonconvex_tol_opt + 1, d));
    assertEquals(Env.reskeye.err_param_index, e.code);
  }

  @Test
  void forceFinalizeTwiceIsSafe()
  {
    Env env = new Env();
    Task task = new Task(env, 2, 2);
    // Finalizing twice, task before env, must not throw.
    task.force_finalize();
    task.force_finalize();
    env.force_finalize();
    env.force_finalize();
  }
}
