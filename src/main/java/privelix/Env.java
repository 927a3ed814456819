/*
 * Wraps one native optimizer environment, held as a long handle, and keeps the Java objects
 * attached to it for output streams, exit handling and Ctrl-C handling. The static initializer
 * loads the native library. Field initializers then create the handle and the stream table. The
 * argument-taking constructor attaches the log and error streams and runs native initialization;
 * the no-argument constructor leaves init to the caller. Each connect method swaps a handler by
 * disconnecting the old one first, and nested classes hold plain int constants that index the
 * stream table, name parameter and information items, and encode result, status and bound codes.
 */
package privelix;

/**
 * Final, so no subclass can override finalize or change how the native handle is released.
 */
public final class Env {
    static {
	// Runs once when the class is initialized, before any instance exists, so the native methods
	// below are bound before createEnv3 runs in a field initializer; if the library cannot be
	// found, class initialization fails with UnsatisfiedLinkError and no Env can be built.
	System.loadLibrary( "mosekjava3_1" );
    }

    /**
     * Static, so it can run from the env field initializer before any constructor body; its result
     * becomes the handle stored in env.
     */
    private native static long createEnv3();
    /**
     * Instance method, so the native side receives this object rather than a bare handle; within
     * this class it is called only through init.
     */
    private native void initEnv();
    /**
     * Takes the raw handle rather than this object, so force_finalize and finalize can both pass
     * whatever env holds at that moment.
     */
    private native static void deleteEnv(long e);

    /**
     * Field initializers run before this body, so env already holds a fresh handle and the stream
     * table is allocated when connectStream is called. Streams are connected before init, so a
     * non-null out sits in the log slot and a non-null err in the error slot by the time native
     * initialization runs. A failure in either connect propagates before init is reached.
     */
    public Env(Stream out, Stream err,
	       String debugfile, int[] timeinfo,
	       boolean flush_freq)
	throws Error, Warning {
	// streamkeye.log is 0 and streamkeye.err is 2, both inside the table length of 4.
	if (out != null) connectStream(out, streamkeye.log);
	if (err != null) connectStream(err, streamkeye.err);
	// Runs last; if it throws Error or Warning, the constructor fails after the streams were
	// already connected.
	init();
    }

    private static long msk;
    /**
     * Created per instance in the field initializer, ahead of either constructor body, so even new
     * Env() owns a native handle; force_finalize later overwrites it with 0L.
     */
    private long env = createEnv3();
    /**
     * One slot per streamkeye code. With stream_max at 4, the codes log 0, msg 1, err 2 and wrn 3
     * all index inside it. Slots stay null until connectStream fills them.
     */
    private Stream[] stream = new Stream[dimconkeye.stream_max];
    /**
     * Currently attached exit handler, or null; only connectExit changes it.
     */
    private Exit exit;
    /**
     * Currently attached Ctrl-C handler, or null; only connectCtrlC changes it.
     */
    private CtrlC ctrlc;

    /**
     * Unlike the other constructor, this one connects no stream and does not call init. A caller
     * that needs native initialization must call init itself, after attaching any streams it wants
     * in place first.
     */
    public Env() {
    }

    /**
     * Public so that a caller of the no-argument constructor can run native initialization once
     * its own streams are attached; failures surface as the declared Error or Warning.
     */
    public void init() throws Error, Warning {
	initEnv();
    }

    /**
     * whichstream picks the slot and should be one of the streamkeye codes. A value outside 0 to 3
     * throws ArrayIndexOutOfBoundsException on the first read, before anything is disconnected.
     * Example: connectStream(s, streamkeye.wrn) disconnects whatever sits in slot 3, stores s
     * there and connects it.
     */
    public void connectStream(Stream stream, int whichstream) throws Error, Warning {
	// The old stream is detached before its slot is reused. If disconnect throws, the slot still
	// holds the old stream, because the clearing below has not run yet.
	if (this.stream[whichstream] != null)
	    this.stream[whichstream].disconnect();
	// Cleared before the new stream is stored, so with a null argument the slot ends empty rather
	// than holding a disconnected stream.
	this.stream[whichstream] = null;
	// A null argument only disconnects the current stream and clears its slot.
	if (stream != null) {
	    // Stored before connect. If connect throws, the slot already holds the new stream, and the
	    // next connectStream call for that slot will try to disconnect it.
	    this.stream[whichstream] = stream;
	    // The stream is handed both this Env and the slot code. Passing the stream that already
	    // occupies the slot disconnects it above and connects it again here.
	    stream.connect(this, whichstream);
	}
    }

    /**
     * Same order as connectStream: the old handler is disconnected before the new one is stored
     * and connected, and a null argument only disconnects and clears the field.
     */
    public void connectExit(Exit exit) throws Error, Warning {
	if (this.exit != null)
	    this.exit.disconnect();
	this.exit = null;
	if (exit != null) {
	    this.exit = exit;
	    // As in connectStream, the field is assigned before connect, so a connect that throws
	    // still leaves this.exit referring to the new handler.
	    exit.connect(this);
	}
    }

    /**
     * Follows the same disconnect, clear, store, connect order as connectExit, applied to the
     * ctrlc field; passing null only detaches the current handler.
     */
    public void connectCtrlC(CtrlC ctrlc) throws Error, Warning {
	if (this.ctrlc != null)
	    this.ctrlc.disconnect();
	this.ctrlc = null;
	if (ctrlc != null) {
	    this.ctrlc = ctrlc;
	    // Connects through the field just assigned, which refers to the same object as the
	    // argument, so a throwing connect leaves the new handler stored.
	    this.ctrlc.connect(this);
	}
    }

    // Releases the native environment explicitly instead of
    // waiting for finalization.
    public void force_finalize() {
	// Passes whatever env holds now, so on a second call deleteEnv receives 0L instead of the
	// handle released by the first call.
	deleteEnv(env);
	// After zeroing, finalize and any later native call that reads env receive 0L instead of the
	// handle already released.
	env = 0L;
    }

    /**
     * The garbage collector calls this when it reclaims the object, if it ever does. It neither
     * zeroes env nor disconnects the streams and handlers.
     */
    protected void finalize() {
	deleteEnv(env);
    }

    /* constants for enum types */
    public final static class stakeye {
	/**
	 * Seven consecutive codes, from unk at 0 to inf at 6.
	 */
	public static final int
	    unk    = 0,
	    bas    = 1,
	    supbas = 2,
	    low    = 3,
	    upr    = 4,
	    fix    = 5,
	    inf    = 6;
    }

    /**
     * Two codes, var 0 and con 1, the same numbers proitmkeye gives to var and con.
     */
    public final static class acckey {
	public static final int
	    var = 0,
	    con = 1;
    }

    /**
     * The codes run from 0 to 56 with none missing, 57 in all, which equals callback_max. List
     * order is not code order: update_presolve is 48 though it is listed second, and
     * begin_infeas_ana is 56 while end_infeas_ana is 49.
     */
    public final static class callbackkeye {
	public static final int
	    begin_presolve        = 0,
	    update_presolve       = 48,
	    im_presolve           = 1,
	    end_presolve          = 2,
	    begin_intpnt          = 3,
	    intpnt                = 4,
	    im_intpnt             = 5,
	    end_intpnt            = 6,
	    begin_conic           = 7,
	    conic                 = 8,
	    im_conic              = 9,
	    end_conic             = 10,
	    primal_simplex        = 11,
	    dual_simplex          = 12,
	    qcone                 = 13,
	    begin_bi              = 14,
	    im_bi                 = 15,
	    end_bi                = 16,
	    begin_primal_bi       = 17,
	    im_primal_bi          = 18,
	    update_primal_bi      = 19,
	    end_primal_bi         = 20,
	    begin_dual_bi         = 21,
	    im_dual_bi            = 22,
	    update_dual_bi        = 23,
	    end_dual_bi           = 24,
	    begin_simplex_bi      = 25,
	    im_simplex_bi         = 26,
	    update_simplex_bi     = 27,
	    end_simplex_bi        = 28,
	    begin_mio             = 29,
	    im_mio                = 30,
	    new_int_mio           = 31,
	    end_mio               = 32,
	    begin_simplex         = 33,
	    begin_dual_simplex    = 34,
	    im_dual_simplex       = 35,
	    update_dual_simplex   = 36,
	    end_dual_simplex      = 37,
	    begin_primal_simplex  = 38,
	    im_primal_simplex     = 39,
	    update_primal_simplex = 40,
	    end_primal_simplex    = 41,
	    end_simplex           = 42,
	    begin_nonconvex       = 43,
	    noncovex              = 44,
	    update_nonconvex      = 45,
	    im_nonconvex          = 46,
	    end_nonconvex         = 47,
	    begin_infeas_ana      = 56,
	    end_infeas_ana        = 49,
	    begin_sensitivity_ana = 50,
	    im_sensivity_ana      = 51,
	    end_sensivity_ana     = 52,
	    im_mio_intpnt         = 53,
	    im_mio_primal_simplex = 54,
	    im_mio_dual_simplex   = 55;
    }

    /**
     * Integer parameter indices. List position does not give the value: bi_clean_optimizer is 128
     * though it sits among the entries numbered 9 to 12, and the list ends at intpnt_new_alg with
     * 135.
     */
    public final static class iparkeye {
	public static final int
	    num_processors                = 0,
	    cache_size_l1                 = 1,
	    cache_size_l2                 = 2,
	    cpu_type                      = 3,
	    check_ctrl_c                  = 4,
	    max_num_warnings              = 5,
	    warning_level                 = 6,
	    optimizer                     = 7,
	    objective_sense               = 8,
	    bi_max_iterations             = 9,
	    log_bi                        = 10,
	    bi_log_freq                   = 11,
	    bi_clean_optimizer            = 128,
	    intpnt_starting_point         = 12,
	    intpnt_diff_step              = 13,
	    intpnt_scaling                = 14,
	    intpnt_solve_form             = 15,
	    log_intpnt                    = 16,
	    intpnt_max_iterations         = 17,
	    intpnt_off_col_trh            = 18,
	    intpnt_order_method           = 19,
	    intpnt_basis                  = 20,
	    presolve_use                  = 21,
	    log_presolve                  = 22,
	    presolve_check_lindep         = 23,
	    presolve_eliminator           = 24,
	    presolve_elim_fill            = 25,
	    sim_primal_crash              = 26,
	    log_sim                       = 27,
	    sim_log_freq                  = 28,
	    sim_primal_selection          = 29,
	    sim_dual_selection            = 30,
	    sim_max_iterations            = 31,
	    sim_refactor_freq             = 32,
	    mio_mode                      = 33,
	    log_mio                       = 34,
	    mio_print_freq                = 35,
	    mio_max_num_relaxs            = 36,
	    mio_max_num_branches          = 37,
	    mio_presolve_level            = 38,
	    mio_node_selection            = 39,
	    mio_cut_level                 = 40,
	    mio_heuristic_level           = 41,
	    mio_strong_branch             = 42,
	    mio_branch_dir                = 43,
	    mio_root_optimizer            = 44,
	    mio_node_optimizer            = 45,
	    mio_solver_type               = 46,
	    mio_keep_basis                = 47,
	    mio_cont_sol                  = 48,
	    alloc_add_con                 = 49,
	    alloc_add_var                 = 50,
	    alloc_add_anz                 = 51,
	    alloc_add_qnz                 = 52,
	    alloc_add_cone                = 53,
	    read_data_format              = 54,
	    read_data_compressed          = 55,
	    read_keep_free_con            = 56,
	    read_q_mode                   = 57,
	    read_mps_format               = 58,
	    read_mps_width                = 59,
	    read_mps_relax                = 60,
	    read_mps_quoted_names         = 61,
	    read_mps_fast                 = 62,
	    read_mps_keep_int             = 63,
	    read_con                      = 64,
	    read_var                      = 65,
	    read_anz                      = 66,
	    read_qnz                      = 67,
	    read_cone                     = 68,
	    read_add_con                  = 69,
	    read_add_var                  = 70,
	    read_add_anz                  = 71,
	    read_add_qnz                  = 72,
	    read_add_cone                 = 73,
	    read_lp_quoted_names          = 74,
	    read_lp_line_width            = 75,
	    write_data_format             = 76,
	    write_data_param              = 77,
	    write_free_con                = 78,
	    write_generic_names           = 79,
	    write_generic_names_io        = 80,
	    write_data_compressed         = 81,
	    write_mps_quoted_names        = 82,
	    write_mps_strict              = 83,
	    write_mps_int                 = 84,
	    write_lp_strict_format        = 85,
	    write_lp_quoted_names         = 86,
	    write_lp_line_width           = 87,
	    write_lp_terms_per_obj        = 88,
	    write_lp_terms_per_con        = 89,
	    write_precision               = 90,
	    write_sol_head                = 91,
	    write_sol_constraints         = 92,
	    write_sol_variables           = 93,
	    write_bas_head                = 94,
	    write_bas_constraints         = 95,
	    write_bas_variables           = 96,
	    write_int_head                = 97,
	    write_int_constraints         = 98,
	    write_int_variables           = 99,
	    sol_quoted_names              = 100,
	    sol_read_name_width           = 101,
	    sol_read_width                = 102,
	    infeas_report_auto            = 103,
	    infeas_report_level           = 104,
	    infeas_generic_names          = 105,
	    log_infeas_ana                = 106,
	    wait_for_license              = 107,
	    license_pause_time            = 108,
	    license_debug                 = 109,
	    filter_keep_sk_bas            = 110,
	    filter_keep_ranged            = 111,
	    log                           = 112,
	    log_file                      = 113,
	    log_head                      = 114,
	    log_optimizer                 = 115,
	    log_factor                    = 116,
	    log_order                     = 117,
	    log_sensitivity               = 118,
	    log_sensitivity_opt           = 119,
	    flush_stream_freq             = 120,
	    read_task_ignore_param        = 121,
	    write_task_inc_sol            = 122,
	    log_param                     = 123,
	    param_read_case_name          = 124,
	    nonconvex_max_iterations      = 125,
	    solution_callback             = 126,
	    sim_scaling                   = 127,
	    sim_max_num_setbacks          = 129,
	    sim_hotstart                  = 130,
	    sim_dual_crash                = 131,
	    log_storage                   = 132,
	    infeas_prefer_primal          = 133,
	    maxnumanz_double_trh          = 134,
	    intpnt_new_alg                = 135;
    }

    /**
     * Six consecutive codes, from lo at 0 to mixed at 5.
     */
    public final static class protpekeye {
	public static final int
	    lo    = 0,
	    qo    = 1,
	    qcqo  = 2,
	    geco  = 3,
	    conic = 4,
	    mixed = 5;
    }

    /**
     * Two codes, type_cont 0 and type_int 1.
     */
    public final static class vartpekeye {
	public static final int
	    type_cont = 0,
	    type_int  = 1;
    }

    /**
     * The codes fall into bands by size: ok is 0, the Warnings group lies between 50 and 501, the
     * Errors group between 1000 and 3999, and the termination codes between 4000 and 4030, so a
     * band can be tested with a range check. Within a band the list is not sorted: err_inv_skn is
     * 1274 among 1267 to 1270, err_java_internal 3999 comes before 3001, and trm_mio_num_relaxs
     * 4008 precedes trm_user_break 4005.
     */
    public final static class reskeye {
	// MSK_RES_ definitions
	public static final int
	    ok = 0,

	// Warnings
	    wrn_open_param_file		    =            50,
	    wrn_large_bound		    =            51,
	    wrn_large_lo_bound		    =            52,
	    wrn_large_up_bound		    =            53,
	    wrn_large_aij		    =            54,
	    wrn_zero_aij		    =            55,
	    wrn_name_max_len		    =            56,
	    wrn_spar_max_len		    =            57,
	    wrn_mps_split_rhs_vector	    =            70,
	    wrn_mps_split_ran_vector	    =            71,
	    wrn_mps_split_bou_vector	    =            72,
	    wrn_lp_old_quad_format	    =            80,
	    wrn_nz_in_upr_tri		    =           200,
	    wrn_dropped_nz_qobj		    =           201,
	    wrn_ignore_integer		    =           250,
	    wrn_no_global_optimizer	    =           251,
	    wrn_mio_infeasible_final	    =           270,
	    wrn_fixed_bound_values	    =           280,
	    wrn_sol_filter		    =           300,
	    wrn_undef_sol_file_name	    =           350,
	    wrn_too_few_basis_vars	    =           400,
	    wrn_too_many_basis_vars	    =           405,
	    wrn_license_expire		    =           500,
	    wrn_license_server		    =           501,

	// Errors
	    err_license			    =          1000,
	    err_expired_license		    =          1001,
	    err_version_license		    =          1002,
	    err_num_env_license		    =          1003,
	    err_num_procs_license	    =          1004,
	    err_size_license		    =          1005,
	    err_prob_license		    =          1006,
	    err_file_license		    =          1007,
	    err_missing_license_file	    =          1008,
	    err_platform_license	    =          1009,
	    err_size_license_con	    =          1010,
	    err_size_license_var	    =          1011,
	    err_size_license_intvar	    =          1012,
	    err_optimizer_license	    =          1013,
	    err_flexlm			    =          1014,
	    err_license_server		    =          1015,
	    err_license_max		    =          1016,
	    err_license_moseklm_daemon	    =          1017,
	    err_license_feature		    =          1018,
	    err_platform_not_licensed	    =          1019,
	    err_license_cannot_allocate	    =          1020,
	    err_license_cannot_connect	    =          1021,
	    err_open_dl			    =          1030,
	    err_older_dll		    =          1035,
	    err_newer_dll		    =          1036,
	    err_link_file_dll		    =          1049,
	    err_unknown			    =          1050,
	    err_space			    =          1051,
	    err_file_open		    =          1052,
	    err_file_read		    =          1053,
	    err_file_write		    =          1054,
	    err_data_file_ext		    =          1055,
	    err_invalid_file_name	    =          1056,
	    err_invalid_mbt_file	    =          1057,
	    err_end_of_file		    =          1058,
	    err_null_env		    =          1060,
	    err_null_task		    =          1061,
	    err_invalid_stream		    =          1062,
	    err_no_init_env		    =          1063,
	    err_null_pointer		    =          1065,
	    err_null_name		    =          1070,
	    err_dup_name		    =          1071,
	    err_mps_file		    =          1100,
	    err_mps_inv_field		    =          1101,
	    err_mps_inv_marker		    =          1102,
	    err_mps_null_con_name	    =          1103,
	    err_mps_null_var_name	    =          1104,
	    err_mps_undef_con_name	    =          1105,
	    err_mps_undef_var_name	    =          1106,
	    err_mps_inv_con_key		    =          1107,
	    err_mps_inv_bound_key	    =          1108,
	    err_mps_inv_sec_name	    =          1109,
	    err_mps_no_objective	    =          1110,
	    err_mps_splitted_var	    =          1111,
	    err_mps_mul_con_name	    =          1112,
	    err_mps_mul_qsec		    =          1113,
	    err_mps_mul_qobj		    =          1114,
	    err_mps_inv_sec_order	    =          1115,
	    err_mps_mul_csec		    =          1116,
	    err_mps_cone_type		    =          1117,
	    err_mps_cone_overlap	    =          1118,
	    err_mps_cone_repeat		    =          1119,
	    err_mps_tab_in_field2	    =          1125,
	    err_mps_tab_in_field3	    =          1126,
	    err_mps_tab_in_field5	    =          1127,
	    err_lp_incompatible		    =          1150,
	    err_lp_invalid_var_name	    =          1151,
	    err_lp_dup_slack_name	    =          1152,
	    err_write_mps_invalid_name	    =          1153,
	    err_lp_format		    =          1160,
	    err_write_lp_non_unique_name    =          1161,
	    err_write_lp_nonexisting_name   =          1162,
	    err_name_max_len		    =          1165,
	    err_invalid_sol_name	    =          1170,
	    err_argument_lenneq		    =          1197,
	    err_in_argument		    =          1200,
	    err_argument_dimension	    =          1201,
	    err_index_is_too_small	    =          1203,
	    err_index_is_too_large	    =          1204,
	    err_param_name		    =          1205,
	    err_param_name_dou		    =          1206,
	    err_param_name_int		    =          1207,
	    err_param_name_str		    =          1208,
	    err_param_index		    =          1210,
	    err_param_is_too_large	    =          1215,
	    err_param_is_too_small	    =          1216,
	    err_param_value_str		    =          1217,
	    err_param_type		    =          1218,
	    err_inf_dou_index		    =          1219,
	    err_inf_int_index		    =          1220,
	    err_index_arr_is_too_small	    =          1221,
	    err_index_arr_is_too_large	    =          1222,
	    err_inf_dou_name		    =          1230,
	    err_inf_int_name		    =          1231,
	    err_inf_type		    =          1232,
	    err_index			    =          1235,
	    err_whichsol		    =          1236,
	    err_solitem			    =          1237,
	    err_whichitem_not_allowed	    =          1238,
	    err_maxnumcon		    =          1240,
	    err_maxnumvar		    =          1241,
	    err_maxnumanz		    =          1242,
	    err_maxnumqnz		    =          1243,
	    err_numconlim		    =          1250,
	    err_numvarlim		    =          1251,
	    err_too_small_maxnumanz	    =          1252,
	    err_inv_aptre		    =          1253,
	    err_mul_a_element		    =          1254,
	    err_inv_bk			    =          1255,
	    err_inv_bkc			    =          1256,
	    err_inv_bkx			    =          1257,
	    err_inv_var_type		    =          1258,
	    err_solver_probtype		    =          1259,
	    err_objective_range		    =          1260,
	    err_first			    =          1261,
	    err_last			    =          1262,
	    err_negative_surplus	    =          1263,
	    err_negative_append		    =          1264,
	    err_undef_solution		    =          1265,
	    err_basis			    =          1266,
	    err_inv_skc			    =          1267,
	    err_inv_skx			    =          1268,
	    err_inv_skn			    =          1274,
	    err_inv_sk_str		    =          1269,
	    err_inv_sk			    =          1270,
	    err_inv_cone_type_str	    =          1271,
	    err_inv_cone_type		    =          1272,
	    err_inv_name_item		    =          1280,
	    err_pro_item		    =          1281,
	    err_firsti			    =          1285,
	    err_lasti			    =          1286,
	    err_firstj			    =          1287,
	    err_lastj			    =          1288,
	    err_nl_equality		    =          1290,
	    err_nonconvex		    =          1291,
	    err_nl_ranged		    =          1292,
	    err_cone_index		    =          1300,
	    err_cone_size		    =          1301,
	    err_cone_overlap		    =          1302,
	    err_cone_rep_var		    =          1303,
	    err_maxnumcone		    =          1304,
	    err_cone_type		    =          1305,
	    err_cone_type_str		    =          1306,
	    err_remove_cone_variable	    =          1310,
	    err_sol_file_number		    =          1350,
	    err_infinite_bound		    =          1400,
	    err_inv_qobj_subi		    =          1401,
	    err_inv_qobj_subj		    =          1402,
	    err_inv_qobj_val		    =          1403,
	    err_inv_qcon_subk		    =          1404,
	    err_inv_qcon_subi		    =          1405,
	    err_inv_qcon_subj		    =          1406,
	    err_inv_qcon_val		    =          1407,
	    err_qcon_subi_too_small	    =          1408,
	    err_qcon_subi_too_large	    =          1409,
	    err_user_func_ret		    =          1410,
	    err_user_func_ret_data	    =          1411,
	    err_user_nlo_func		    =          1412,
	    err_user_nlo_eval		    =          1413,
	    err_inv_problem		    =          1500,
	    err_mixed_problem		    =          1501,
	    err_inv_optimizer		    =          1550,
	    err_mio_no_optimizer	    =          1551,
	    err_no_optimizer_var_type	    =          1552,
	    err_mio_not_loaded		    =          1553,
	    err_no_basis_sol		    =          1600,
	    err_basis_factor		    =          1610,
	    err_no_primal_infeas_cer	    =          2000,
	    err_no_dual_infeas_cer	    =          2001,
	    err_no_solution_in_callback	    =          2500,
	    err_inv_marki		    =          2501,
	    err_inv_markj		    =          2502,
	    err_inv_numi		    =          2503,
	    err_inv_numj		    =          2504,
	    err_mbt_incompatible	    =          2550,
	    err_internal		    =          3000,
	    err_java_internal		    =          3999,
	    err_java_array_too_small	    =          3001,
	    err_java_cb_connect		    =          3002,
	    err_java_nl_data		    =          3003,
	    err_sen_format		    =          3050,
	    err_sen_undef_name		    =          3051,
	    err_sen_index_range		    =          3052,
	    err_sen_bound_invalid_up	    =          3053,
	    err_sen_bound_invalid_lo	    =          3054,
	    err_sen_index_invalid	    =          3055,
	    err_sen_invalid_regexp	    =          3056,
	    err_sen_solution_status	    =          3057,
	    err_sen_numerical		    =          3058,

	// Termination codes
	    trm_max_iterations		    =          4000,
	    trm_max_time		    =          4001,
	    trm_objective_range		    =          4002,
	    trm_mio_near_rel_gap	    =          4003,
	    trm_mio_near_abs_gap	    =          4004,
	    trm_mio_num_relaxs		    =          4008,
	    trm_mio_num_branches	    =          4009,
	    trm_user_break		    =          4005,
	    trm_stall			    =          4006,
	    trm_user_callback		    =          4007,
	    trm_max_num_setbacks	    =          4020,
	    trm_internal		    =          4030;
    }

    /**
     * String parameter indices, 0 to 19 in list order.
     */
    public final static class sparkeye {
	public static final int
	    data_file_name        = 0,
	    param_read_file_name  = 1,
	    param_write_file_name = 2,
	    param_comment_sign    = 3,
	    debug_file_name       = 4,
	    bas_sol_file_name     = 5,
	    itr_sol_file_name     = 6,
	    int_sol_file_name     = 7,
	    sol_filter_xc_low     = 8,
	    sol_filter_xc_upr     = 9,
	    sol_filter_xx_low     = 10,
	    sol_filter_xx_upr     = 11,
	    read_mps_obj_name     = 12,
	    read_mps_ran_name     = 13,
	    read_mps_rhs_name     = 14,
	    read_mps_bou_name     = 15,
	    stat_file_name        = 16,
	    stat_name             = 17,
	    stat_key              = 18,
	    write_lp_gen_var_name = 19;
    }

    /**
     * Bit flags, each a distinct power of two, so several combine with OR into one mask and are
     * tested with AND. Example: leftrange_finite | rightprice_finite is 1 + 8 = 9, and 9 &
     * leftprice_finite is 0, so that flag is clear.
     */
    public final static class senskey {
	public static final int
	    leftrange_finite    = 1,
	    rightrange_finite   = 2,
	    leftprice_finite    = 4,
	    rightprice_finite   = 8;
    }

    /**
     * Five consecutive codes, from ok at 0 to unk at 4; nothing in this class maps a reskeye value
     * onto one of them.
     */
    public final static class restpekeye {
	public static final int
	    ok  = 0,
	    wrn = 1,
	    trm = 2,
	    err = 3,
	    unk = 4;
    }

    /**
     * sol_itr is 0 though listed second, sol_bas is 1 and sol_int is 2. All three are below
     * sol_max of 3, so they can index an array of that length.
     */
    public final static class soltpekeye {
	public static final int
	    sol_bas = 1,
	    sol_itr = 0,
	    sol_int = 2;
    }

    /**
     * Codes var 0, con 1 and cone 2; var and con carry the same numbers as in acckey.
     */
    public final static class proitmkeye {
	public static final int
	    var  = 0,
	    con  = 1,
	    cone = 2;
    }

    /**
     * Two codes, quad 0 and rquad 1.
     */
    public final static class conetpekeye {
	public static final int
	    quad  = 0,
	    rquad = 1;
    }

    /**
     * Fifteen codes between 0 and 15, with 7 unused, all below sol_sta_max of 16. near_optimal
     * through near_prim_and_dual_feas are 8 to 11 and come before the certificate codes 5 and 6 in
     * the list, so list order differs from numeric order.
     */
    public final static class solstakeye {
	public static final int
	    unknown                    = 0,
	    optimal                    = 1,
	    prim_feas                  = 2,
	    dual_feas                  = 3,
	    prim_and_dual_feas         = 4,
	    near_optimal               = 8,
	    near_prim_feas             = 9,
	    near_dual_feas             = 10,
	    near_prim_and_dual_feas    = 11,
	    prim_infeas_cer            = 5,
	    dual_infeas_cer            = 6,
	    near_prim_infeas_cer       = 12,
	    near_dual_infeas_cer       = 13,
	    integer_optimal            = 14,
	    near_integer_optimal       = 15;
    }

    /**
     * Sizes and limits. For every code family this class shows, the matching size is one past its
     * largest code. For example, bk_max 5 covers boundkeye 0 to 4, sol_item_max 8 covers
     * solitmkeye 0 to 7, callback_max 57 covers callbackkeye 0 to 56, and optimizer_max 8 covers
     * Val.optimizer_free 0 to optimizer_nonconvex 7. mio_branch_max 3 covers the out-of-order
     * mio_branch values 0, 2 and 1.
     */
    public final static class dimconkeye {
	public static final int
	    bi_max               = 5,
	    pi_max               = 3,
	    ct_max               = 2,
	    solve_max            = 3,
	    order_method_max     = 6,
	    optimizer_max        = 8,
	    mio_mode_max         = 3,
	    mio_cont_sol_max     = 4,
	    mio_branch_max       = 3,
	    mps_format_max       = 3,
	    data_format_max      = 4,
	    q_read_drop_max      = 3,
	    sim_selection_max    = 5,
	    mio_node_selection_max = 6,
	    scaling_max          = 4,
	    starting_point_max   = 2,
	    stream_max           = 4,
	    callback_max         = 57,
	    cpu_max              = 9,
	    bk_max               = 5,
	    pro_sta_max          = 12,
	    sol_sta_max          = 16,
	    sol_item_max         = 8,
	    sol_max              = 3,
	    max_str_len          = 1024,
	    max_sk_str_len       = 3;
    }

    /**
     * Double information indices, 0 to 40 in list order.
     */
    public final static class dinfkeye {
	public static final int
	    bi_cputime           = 0,
	    bi_primal_cputime    = 1,
	    bi_dual_cputime      = 2,
	    bi_clean_cputime     = 3,
	    intpnt_cputime       = 4,
	    intpnt_realtime      = 5,
	    intpnt_order_cputime = 6,
	    intpnt_primal_obj    = 7,
	    intpnt_dual_obj      = 8,
	    intpnt_primal_feas   = 9,
	    intpnt_dual_feas     = 10,
	    intpnt_kap_div_tau   = 11,
	    sim_cputime          = 12,
	    sim_obj              = 13,
	    sim_feas             = 14,
	    mio_cputime          = 15,
	    mio_obj_int          = 16,
	    mio_obj_bound        = 17,
	    optimizer_cputime    = 18,
	    optimizer_realtime   = 19,
	    rd_cputime           = 20,
	    sol_itr_primal_obj   = 21,
	    sol_itr_dual_obj     = 22,
	    sol_itr_max_pbi      = 23,
	    sol_itr_max_pinti    = 24,
	    sol_itr_max_pcni     = 25,
	    sol_itr_max_peqi     = 26,
	    sol_itr_max_dbi      = 27,
	    sol_itr_max_dcni     = 28,
	    sol_itr_max_deqi     = 29,
	    sol_bas_primal_obj   = 30,
	    sol_bas_dual_obj     = 31,
	    sol_bas_max_pbi      = 32,
	    sol_bas_max_pinti    = 33,
	    sol_bas_max_peqi     = 34,
	    sol_bas_max_dbi      = 35,
	    sol_bas_max_deqi     = 36,
	    sol_int_primal_obj   = 37,
	    sol_int_max_pbi      = 38,
	    sol_int_max_pinti    = 39,
	    sol_int_max_peqi     = 40;
    }

    /**
     * invalid_type is 0 and the real kinds start at 1. infkeye gives the same names other numbers
     * (dou_type 0, int_type 1), so values from the two classes must not be mixed.
     */
    public final static class partpekeye {
	public static final int
	    invalid_type = 0,
	    dou_type     = 1,
	    int_type     = 2,
	    str_type     = 3;
    }

    /**
     * Five consecutive codes, lo 0 to ra 4, all below bk_max of 5.
     */
    public final static class boundkeye {
	public static final int
	    lo = 0,
	    up = 1,
	    fx = 2,
	    fr = 3,
	    ra = 4;
    }

    /**
     * Integer information indices from 0 to 36. sol_itr_prosta is 36 though it is listed just
     * before sol_itr_solsta at 22, so list order is not code order.
     */
    public final static class iinfkeye {
	public static final int
	    bi_iter                 = 0,
	    intpnt_iter             = 1,
	    intpnt_factor_num_nz    = 2,
	    intpnt_factor_num_offcol= 3,
	    intpnt_solve_dual       = 4,
	    mio_numcon              = 5,
	    mio_numvar              = 6,
	    mio_numint              = 7,
	    mio_num_int_solutions   = 8,
	    mio_num_relax           = 9,
	    mio_num_branch          = 10,
	    mio_num_active_nodes    = 11,
	    rd_protype              = 12,
	    rd_numcon               = 13,
	    rd_numvar               = 14,
	    rd_numintvar            = 15,
	    rd_numanz               = 16,
	    rd_numq                 = 17,
	    rd_numqnz               = 18,
	    sim_iter                = 19,
	    sim_deg_iter            = 20,
	    num_processors          = 21,
	    sol_itr_prosta          = 36,
	    sol_itr_solsta          = 22,
	    sol_bas_prosta          = 23,
	    sol_bas_solsta          = 24,
	    sol_int_prosta          = 25,
	    sol_int_solsta          = 26,
	    sim_numcon              = 27,
	    sim_numvar              = 28,
	    mio_num_simplex_iter    = 29,
	    mio_num_intpnt_iter     = 30,
	    opt_numcon              = 31,
	    opt_numvar              = 32,
	    sto_num_a_realloc       = 33,
	    sto_num_a_cache_flushes = 34,
	    sto_num_a_transposes    = 35;
    }

    /**
     * Slot indices for the stream table and the whichstream argument of connectStream; the
     * constructor uses log and err.
     */
    public final static class streamkeye {
	public static final int
	    log = 0,
	    msg = 1,
	    err = 2,
	    wrn = 3;
    }

    /**
     * Only two codes, dou_type 0 and int_type 1, with no invalid entry.
     */
    public final static class infkeye {
	public static final int
	    dou_type = 0,
	    int_type = 1;
    }

    /**
     * Twelve codes from 0 to 11 with none missing, matching pro_sta_max. The near_ codes 8 to 10
     * are listed before the infeasibility codes 4 to 7.
     */
    public final static class prostakeye {
	public static final int
	    unknown                 = 0,
	    prim_and_dual_feas      = 1,
	    prim_feas               = 2,
	    dual_feas               = 3,
	    near_prim_and_dual_feas = 8,
	    near_prim_feas          = 9,
	    near_dual_feas          = 10,
	    prim_infeas             = 4,
	    dual_infeas             = 5,
	    prim_and_dual_infeas    = 6,
	    ill_posed               = 7,
	    prim_infeas_or_unbounded= 11;
    }

    /**
     * Eight codes, 0 to 7 in list order, matching sol_item_max.
     */
    public final static class solitmkeye {
	public static final int
	    xc  = 0,
	    xx  = 1,
	    y   = 2,
	    slc = 3,
	    suc = 4,
	    slx = 5,
	    sux = 6,
	    snx = 7;
    }

    /**
     * Double parameter indices, 0 to 51 in list order.
     */
    public final static class dparkeye {
	public static final int
	    data_tol_aij                     = 0,
	    data_tol_aij_large               = 1,
	    data_tol_bound_inf               = 2,
	    data_tol_bound_wrn               = 3,
	    data_tol_qij                     = 4,
	    data_tol_x                       = 5,
	    optimizer_max_time               = 6,
	    lower_obj_cut                    = 7,
	    upper_obj_cut                    = 8,
	    intpnt_tol_rel_gap               = 9,
	    intpnt_nl_tol_rel_gap            = 10,
	    bi_lu_tol_rel_piv                = 11,
	    intpnt_tol_rel_step              = 12,
	    intpnt_nl_tol_rel_step           = 13,
	    intpnt_nl_merit_bal              = 14,
	    intpnt_tol_path                  = 15,
	    intpnt_tol_pfeas                 = 16,
	    intpnt_tol_dfeas                 = 17,
	    intpnt_tol_mu_red                = 18,
	    intpnt_nl_tol_pfeas              = 19,
	    intpnt_nl_tol_dfeas              = 20,
	    intpnt_nl_tol_mu_red             = 21,
	    intpnt_nl_tol_near_rel           = 22,
	    intpnt_tol_infeas                = 23,
	    intpnt_co_tol_rel_gap            = 24,
	    intpnt_co_tol_pfeas              = 25,
	    intpnt_co_tol_dfeas              = 26,
	    intpnt_co_tol_mu_red             = 27,
	    intpnt_co_tol_near_rel           = 28,
	    intpnt_co_tol_infeas             = 29,
	    intpnt_tol_psafe                 = 30,
	    intpnt_tol_dsafe                 = 31,
	    mio_max_time                     = 32,
	    mio_heuristic_time               = 33,
	    mio_max_time_aprx_opt            = 34,
	    mio_tol_rel_gap                  = 35,
	    mio_near_tol_rel_gap             = 36,
	    mio_tol_abs_gap                  = 37,
	    mio_near_tol_abs_gap             = 38,
	    mio_tol_rel_relax_int            = 39,
	    mio_tol_abs_relax_int            = 40,
	    mio_add_cut_per                  = 41,
	    mio_tol_x                        = 42,
	    basis_tol_x                      = 43,
	    basis_tol_s                      = 44,
	    basis_rel_tol_s                  = 45,
	    presolve_tol_x                   = 46,
	    presolve_tol_s                   = 47,
	    presolve_tol_lin_dep             = 48,
	    callback_freq                    = 49,
	    nonconvex_tol_feas               = 50,
	    nonconvex_tol_opt                = 51;
    }

    /* a class with named constants */
    public final static class Val {
	/**
	 * Values grouped by prefix, and each group restarts at 0, so a number means something only
	 * together with the parameter it is set for. For example, 2 is solve_dual, optimizer_qcone,
	 * scaling_moderate and data_format_lp alike. mio_branch_up is 1 and mio_branch_down is 2,
	 * although down is listed first.
	 */
	public static final int
	    bi_never                    = 0,
	    bi_always                   = 1,
	    bi_ignore_intpnt_max_iter   = 2,
	    bi_ignore_intpnt_num_err    = 3,
	    bi_new                      = 4,
	    solve_free                  = 0,
	    solve_primal                = 1,
	    solve_dual                  = 2,
	    order_method_free           = 0,
	    order_method_appminloc1     = 1,
	    order_method_appminloc2     = 2,
	    order_method_graphpar       = 3,
	    order_method_external       = 4,
	    order_method_none           = 5,
	    optimizer_free              = 0,
	    optimizer_intpnt            = 1,
	    optimizer_qcone             = 2,
	    optimizer_primal_simplex    = 3,
	    optimizer_conic             = 4,
	    optimizer_dual_simplex      = 5,
	    optimizer_mixed_int         = 6,
	    optimizer_nonconvex         = 7,
	    mio_mode_ignored            = 0,
	    mio_mode_satisfied          = 1,
	    mio_mode_lazy               = 2,
	    mio_cont_sol_none           = 0,
	    mio_cont_sol_root           = 1,
	    mio_cont_sol_int            = 2,
	    mio_cont_sol_int_rel        = 3,
	    mio_branch_free             = 0,
	    mio_branch_down             = 2,
	    mio_branch_up               = 1,
	    objective_sense_min         = 0,
	    objective_sense_max         = 1,
	    mps_format_strict           = 0,
	    mps_format_relaxed          = 1,
	    mps_format_free             = 2,
	    data_format_extension       = 0,
	    data_format_mps             = 1,
	    data_format_lp              = 2,
	    data_format_mbt             = 3,
	    q_read_add                  = 0,
	    q_read_drop_lower           = 1,
	    q_read_drop_upper           = 2,
	    sim_selection_free          = 0,
	    sim_selection_full          = 1,
	    sim_selection_ase           = 2,
	    sim_selection_se            = 3,
	    sim_selection_partial       = 4,
	    mio_node_selection_free     = 0,
	    mio_node_selection_first    = 1,
	    mio_node_selection_best     = 2,
	    mio_node_selection_worst    = 3,
	    mio_node_selection_hybrid   = 4,
	    mio_node_selection_pseudo   = 5,
	    scaling_free                = 0,
	    scaling_none                = 1,
	    scaling_moderate            = 2,
	    scaling_aggressive          = 3,
	    starting_point_free         = 0,
	    starting_point_constant     = 1,
	    cpu_unknown                 = 0,
	    cpu_generic                 = 1,
	    cpu_intel_p3                = 2,
	    cpu_intel_p4                = 3,
	    cpu_amd_athlon              = 4,
	    cpu_hp_parisc20             = 5,
	    cpu_intel_itanium2          = 6,
	    cpu_amd_opteron             = 7,
	    cpu_powerpc_g5              = 8,
	    on                          = 1,
	    off                         = 0;

	/**
	 * The only floating-point constant in the class; every other constant here is an int.
	 */
	public static final double infinity = 1.0e30;
    }
};
