/*
 * Runs a random-read and random-write storage benchmark on a worker thread through native calls
 * from the Interface_JNI library, and reports progress, errors and results as events on the
 * default EventBus. doBenchmarking stores the context and base path, posts a start event, fills
 * the test settings in initENV, then starts Thread_Benchmark. That inner thread shares the
 * enclosing object's settings and result fields. It resets the averages, calls INIT, purges the
 * cache, and times RND_READ and RND_WRITE. It turns those times into MB/s and IOPS, then posts
 * either a ContentValues record built by postExecute or a localized error message.
 */
package com.lorriza.androbench2;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.quamevan.player.common.download.SettingStorage;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jjcsoft.com.benchmark.R;

import org.greenrobot.eventbus.EventBus;

public class Result
{
	static 
	{
		System.loadLibrary("Interface_JNI");
	}

	private static final int KBYTE = 1024;
	private static final int MBYTE = 1024*1024;

	/**
	 * Step codes for changeDialog; only PROC_INIT, PROC_RND_READ and PROC_RND_WRITE produce a
	 * progress event there, and other codes post nothing.
	 */
	private static final int PROC_INIT = 0;

	private static final int PROC_SEQ_READ = 1;
	private static final int PROC_SEQ_WRITE = 2;

	private static final int PROC_RND_READ = 3;
	private static final int PROC_RND_WRITE = 4;

	private static final int PROC_MAKE_GRAPH = 5;
	
	private static final int PROC_INIT_PURGE = 6;
	private static final int PROC_PURGE_CACHE = 7;

	private static final int PROC_SQLITE_INIT = 8;
	private static final int PROC_SQLITE_INSERT = 9;
	private static final int PROC_SQLITE_UPDATE = 11;
	private static final int PROC_SQLITE_DELETE = 12;
	
	/**
	 * Sizes the per-pass time arrays and the "(n/3)" suffix in progress messages; the random loops
	 * in microExecute run a single pass, so only index 0 is filled.
	 */
	private static final int number_of_testing = 3;

	Thread_Benchmark mBenchmark;

	String typeFileSystem;

	//directory under which the benchmark files are created
	public String mCheckPath = "";
	public String getCheckPath()
	{
		return mCheckPath;
	}

	public void setCheckPath(String inputCheckPath)
	{
		mCheckPath  = inputCheckPath; 
	}	

	public Context mContext = null;

	public Context getContext()
	{
		return mContext;
	}

	public void setContext(Context inputContext)
	{
		mContext = inputContext;
	}

	/****************** Read/Write Setting ******************/
	int test_target;
	/**
	 * Absolute path of the Benchmark folder; initENV sets it only when that folder exists or can
	 * be created.
	 */
	String test_path;
	/**
	 * 0 turns on cache purging before the random read and labels the result "Yes(Purge)".
	 */
	int test_file_flag;
	int test_one_file_size;
	int test_total_file_size;

	int test_file_size_read;	
	int test_file_size_write;
	int test_num_thread;

	int test_buffer_size_seq;
	int test_buffer_size_rnd;
	int test_rnd_recs;	//the number of random access operation
	int test_random_seed;  //seed of random number
	/**
	 * Becomes 1 when INIT returns 1, and is then passed to both random calls.
	 */
	int test_use_fbe; /* check use_fbe check */

	/********************** SQLite Setting ********************/
	int test_num_sqlite;
	int transactionSize;
	String journalMode;
	boolean indexUsage;
	int databaseSize;

	/******************** UI Message *********************/
	final static int MSG_BENCHMARK_START = 1701;
	/**
	 * Event types passed to postEvent, so subscribers can tell start, progress, error and finish
	 * apart.
	 */
	final static int MSG_BENCHMARK_ERROR = 1703;
	final static int MSG_BENCHMARK_FINISHED = 1704;
	final static int MSG_BENCHMARK_PROGRESS = 1702;

	boolean starting;
	boolean processing;
	boolean send_success_micro;
	boolean send_success_sqlite;

	/**
	 * run calls microExecute only when flag_microbench is true; doBenchmarking sets it before
	 * starting the thread.
	 */
	boolean flag_microbench = false;
	boolean flag_sqlitebench = false;
	int flag_process_type = PROC_INIT;


	/**
	 * Per-pass native times; a negative value is an error code, otherwise it is divided by
	 * 1,000,000 to give seconds.
	 */
	long[] seq_read_time = new long[number_of_testing];
	long[] seq_write_time = new long[number_of_testing];
	long[] rnd_read_time = new long[number_of_testing];
	long[] rnd_write_time = new long[number_of_testing];

	double perf_mbps = 0.0;
	double perf_iops = 0.0;
	/**
	 * Current pass index, also read by changeDialog for the "(n/3)" message.
	 */
	int cntTesting;

	double total_perf_mbps = 0.0;
	double total_perf_iops = 0.0;

	/**
	 * Averages truncated to two decimals; preExecute resets them to 0.0 at the start of each run.
	 */
	double avg_perf_mbps_sr = 0.0;
	double avg_perf_mbps_sw = 0.0;
	double avg_perf_mbps_rr = 0.0;
	double avg_perf_mbps_rw = 0.0;
	double avg_perf_iops_rr = 0.0;
	double avg_perf_iops_rw = 0.0;


	long[] sqlite_insert_time = new long[number_of_testing];
	long[] sqlite_update_time = new long[number_of_testing];
	long[] sqlite_delete_time = new long[number_of_testing];

	double avg_sec_sqlite_insert = 0.0;
	double avg_sec_sqlite_update = 0.0;
	double avg_sec_sqlite_delete = 0.0;

	double avg_perf_sqlite_insert = 0.0;
	double avg_perf_sqlite_update = 0.0;
	double avg_perf_sqlite_delete = 0.0;

	/**
	 * Reads getCheckPath, so mCheckPath must be set first. If the Benchmark folder can't be
	 * created, it returns before test_path and test_file_flag are assigned, so they keep their
	 * earlier values.
	 */
	private void initENV()
	{
		//test condition set
		test_target = 0;
		test_buffer_size_seq = 32*KBYTE;	//test seq
		// Random block size, counted in kB by the MB/s formula: 4 * records / 1024 gives MB.
		test_buffer_size_rnd = 4;	//test rnd
		test_num_thread = 1;
		test_rnd_recs = 2048;
		test_use_fbe = 0;

		// read/write test file size
		test_one_file_size = 64*KBYTE;
		// With one thread this is 64 * 1024 * 1 = 65,536 bytes, which is also the progress maximum
		// for PROC_INIT.
		test_total_file_size = test_one_file_size * test_num_thread;
		test_file_size_read = test_total_file_size;
		test_file_size_write = test_total_file_size;

		File readPosition = new File(getCheckPath(), "Benchmark");
		if (!readPosition.exists()) {
			readPosition.mkdirs();
			if (!readPosition.exists())
				return;
		}

		test_path = readPosition.getAbsolutePath();
		test_file_flag = 0;

	}

	/**
	 * Returns as soon as the worker thread starts; results arrive later as MSG_BENCHMARK_FINISHED
	 * or MSG_BENCHMARK_ERROR events. The context and path are stored before initENV because
	 * initENV builds test_path from the path.
	 */
	public void doBenchmarking(Context context, String path) 
	{
		setContext(context);
		setCheckPath(path);
		
		String strStart = context.getString(R.string.progress_start);
		postEvent(MSG_BENCHMARK_START, strStart);
		initENV();
		
		flag_microbench = true;
		mBenchmark = new Thread_Benchmark(this);
		mBenchmark.start();
	}
	
	/**
	 * Wraps the type code and payload in a SettingStorage and posts it on the default EventBus
	 * from the calling thread, which includes the benchmark thread.
	 */
	public void postEvent(int msgType, Object objData)
	{
		SettingStorage event = new SettingStorage(msgType, objData);
		EventBus.getDefault().post(event);
	}
	/**
	 * Progress payload for MSG_BENCHMARK_PROGRESS: mProgress out of mMax within step mCurStep of
	 * mMaxStep.
	 */
	public static class DiskSpeedProgress
	{
		public String mMessage;
		public int mProgress;
		public int mMax;
		public int mCurStep;
		public int mMaxStep;
		
		public DiskSpeedProgress(String strMsg, int nProgress, int nMax, int nCurStep, int nMaxStep)
		{
			mMessage = strMsg;
			mProgress = nProgress;
			mMax = nMax;
			mCurStep = nCurStep;
			mMaxStep = nMaxStep;
		}
	}
	
	/**
	 * count is the caller's progress within the step. For the random steps the maximum is threads
	 * * records * block size, which with the initENV values is 1 * 2048 * 4 = 8,192.
	 */
	public void changeDialog(int dial, int count) 
	{
		DiskSpeedProgress objProgress = null;

		int nMaxStep = 3;//init + rnd_read + rnd_write
		int nCurStep;
		String strMsg;
		int nMax;
		int nProgress;
		
		switch (dial)
		{
			case PROC_INIT:
				strMsg = getContext().getResources().getString(R.string.progress_initializing);
				nMax = test_total_file_size;
				nProgress = count;
				nCurStep = 1;
				objProgress = new DiskSpeedProgress(strMsg, nProgress, nMax, nCurStep, nMaxStep);
				break;
			case PROC_RND_READ:
				strMsg = getContext().getResources().getString(R.string.progress_random_reading);
				strMsg += " (" + (cntTesting+1) + "/" + number_of_testing + ")";
				nMax = test_num_thread * test_rnd_recs * test_buffer_size_rnd;
				nProgress = count;
				nCurStep = 2;
				objProgress = new DiskSpeedProgress(strMsg, nProgress, nMax, nCurStep, nMaxStep);
				break;

			case PROC_RND_WRITE:
				strMsg = getContext().getResources().getString(R.string.progress_random_writing);
				strMsg += " (" + (cntTesting+1) + "/" + number_of_testing + ")";
				nMax = test_num_thread * test_rnd_recs * test_buffer_size_rnd;
				nProgress = count;
				nCurStep = 3;
				objProgress = new DiskSpeedProgress(strMsg, nProgress, nMax, nCurStep, nMaxStep);
				break;
			default:
				break;
		}

		// Codes without a case leave objProgress null, so nothing is posted.
		if (objProgress != null)
		{
			postEvent(MSG_BENCHMARK_PROGRESS, objProgress);
		}
	}

	//JNI interface
	public native int INIT_PURGE_CACHE(int purge_max_memory);
	public native void PURGE_CACHE(int purge_max_memory);

	/**
	 * microExecute treats -1 to -4 from these calls as open, read, write and allocation failures,
	 * and an INIT result of 1 as the signal to set test_use_fbe.
	 */
	public native int INIT(int target, 
			String test_pfile, 
			int buffer_flag,
			int test_buffer_size,
			int one_file_size,
			int num_thread);

	public native long SEQ_READ(int target, String test_pfile, 
			int buffer_flag,
			int test_buffer_size, 
			int one_file_total,
			int test_file_size_read,
			int fork_num,
			int use_fbe);

	public native long SEQ_WRITE(int target, 
			String test_pfile, 
			int buffer_flag,
			int test_buffer_size,
			int one_file_total,
			int test_file_size_write,
			int fork_num,
			int use_fbe);

	public native long RND_READ(int target, 
			String test_pfile, 
			int buffer_flag,
			int test_buffer_size,
			int one_file_total,
			int recs,
			int random_seed, 
			int fork_num,
			int use_fbe);

	public native long RND_WRITE(int target, 
			String test_pfile, 
			int buffer_flag,
			int test_buffer_size,
			int one_file_total,
			int recs, 
			int random_seed,
			int fork_num,
			int use_fbe);

	public native long GET_RND_REC_CNT_EACH(int thread_num);
	/**
	 * Gives the record count used in place of test_rnd_recs in the MB/s and IOPS formulas.
	 */
	public native long GET_RND_REC_CNT();
	
	public native int FINAL(int target, String test_pfile, int fork_num);

	/**
	 * As an inner class it reads and writes the enclosing Result's settings and result fields
	 * directly. run calls preExecute, then microExecute, then either postExecute or the error
	 * lookup, in that order.
	 */
	public class Thread_Benchmark extends Thread
	{
		public Thread_Benchmark(Result p)
		{
		}

		@Override
		public void run()
		{
			preExecute();
			// Stays ERROR_UNKNOW when flag_microbench is false, so such a run reports the
			// unknown-error message.
			int result = ResultError.ERROR_UNKNOW;
			if (flag_microbench)
			{
				result = microExecute();
			}

			if (result == ResultError.NO_ERROR)
			{
				// Only a NO_ERROR result builds the record; postExecute also calls FINAL, which
				// error runs don't reach.
				ContentValues cvData = postExecute();
				postEvent(MSG_BENCHMARK_FINISHED, cvData);
			}
			else
			{
				String strErrMsg = ResultError.getError(getContext(), result);
				postEvent(MSG_BENCHMARK_ERROR, strErrMsg);
			}
		} //end RUN

		/**
		 * Zeroes every total and average so values from an earlier run on the same Result don't
		 * carry into this run's record.
		 */
		public void preExecute()
		{
			processing = true;

			total_perf_mbps = 0.0;
			total_perf_iops = 0.0;

			avg_perf_mbps_sr = 0.0;
			avg_perf_mbps_sw = 0.0;
			avg_perf_mbps_rr = 0.0;
			avg_perf_mbps_rw = 0.0;
			avg_perf_iops_rr = 0.0;
			avg_perf_iops_rw = 0.0;

			avg_sec_sqlite_insert = 0.0;
			avg_sec_sqlite_update = 0.0;
			avg_sec_sqlite_delete = 0.0;
			avg_perf_sqlite_insert = 0.0;
			avg_perf_sqlite_update = 0.0;
			avg_perf_sqlite_delete = 0.0;
		}

		/* when microbench executes */
		public int microExecute()
		{
			// Returns NO_ERROR or a code for ResultError.getError. INIT runs first with a 1024
			// buffer size. Its codes -1 to -4 end the run at once, other negative values are
			// returned unchanged, and 0 or more lets the run continue.
			changeDialog(PROC_INIT,0);
			
			int open_result = INIT(test_target, 
					test_path, 
					test_file_flag,
					1024, 
					test_one_file_size, 
					test_num_thread);

			/* INIT returns 1 when fbe is to be used */
			if(open_result == 1)
				test_use_fbe = 1;
			Log.d("Benchmark", "use_fbe: " + test_use_fbe);

			//error check
			if(open_result == -1){
				return ResultError.ERROR_NOT_OPEN; // fd open error 
			} else if (open_result == -2) {
				return ResultError.ERROR_NOT_READ; // read error
			} else if (open_result == -3) {
				return ResultError.ERROR_NOT_WRITE; // write error
			} else if (open_result == -4) {
				return ResultError.ERROR_NOT_ALLOCATION; // malloc error
			}


			// The purge size is figured in MB, then in bytes. For example, 4,000,000 kB gives
			// 3,906 / 2 + 50 = 2,003 MB, or 2,100,297,728 bytes. The long multiply keeps this from
			// overflowing int, and Math.min caps larger sizes: 8,000,000 kB gives 3,956 MB, which
			// is capped at Integer.MAX_VALUE.
			if (open_result >= 0) //success to open 
			{
				//purge size: half of the total memory (in MB) plus 50 MB
				if (test_file_flag == 0)
					INIT_PURGE_CACHE((int)Math.min((MemoryStatus.getTotalMem()/1024/2+50)*(long)MBYTE, Integer.MAX_VALUE));

				// Set by the first failing native call. A read failure does not skip the write
				// pass, and a later write failure replaces the code.
				int error_id = ResultError.NO_ERROR;
				// ------------------------------------------------------
				// "Random Read", start
				// ------------------------------------------------------


				total_perf_mbps = 0.0;
				total_perf_iops = 0.0;
				// A fresh seed in 0..9999 for the read pass; the write pass draws its own.
				test_random_seed = (int)(10000 * Math.random());
				// A single pass, so cntTesting is 0 and each average equals that pass's value.
				for (cntTesting = 0; cntTesting < 1; cntTesting++)
				{
					// The cache is purged again before each read pass, with the same size as
					// INIT_PURGE_CACHE.
					if (test_file_flag == 0)
						PURGE_CACHE((int)Math.min((MemoryStatus.getTotalMem()/1024/2+50)*(long)MBYTE, Integer.MAX_VALUE));

					rnd_read_time[cntTesting] = RND_READ(test_target, 
							test_path, 
							test_file_flag,
							test_buffer_size_rnd, 
							test_one_file_size,
							test_rnd_recs, 
							test_random_seed, 
							test_num_thread,
							test_use_fbe);

					// error check
					if(rnd_read_time[cntTesting] == -1){
						if (test_target == 0){}
						error_id = ResultError.ERROR_NOT_OPEN;	// fd open error 

						break;
					} else if (rnd_read_time[cntTesting] == -2){
						if (test_target == 0){}
						error_id = ResultError.ERROR_NOT_READ;	// read error 
						
						break;
					} else if (rnd_read_time[cntTesting] == -3){
						error_id = ResultError.ERROR_NOT_WRITE;	// write error 
						
						break;
					} else if (rnd_read_time[cntTesting] == -4){
						error_id = ResultError.ERROR_NOT_ALLOCATION; // malloc error
						
						break;
					} else if (rnd_read_time[cntTesting] < 0){
						// Any other negative time is reported as a random-read timing error.
						error_id = ResultError.ERROR_NOT_RND_READTIME;
						
						break;
					}

					double rnd_recs = GET_RND_REC_CNT();	//checking random count when test				

					// MB/s = block kB * records / 1024 / seconds. For example, 2,048 records in
					// 500,000 gives 0.5 s, and 4 * 2048 / 1024 / 0.5 = 16 MB/s.
					perf_mbps = test_buffer_size_rnd*rnd_recs/KBYTE/(rnd_read_time[cntTesting]/1000000.00);
					total_perf_mbps += perf_mbps;

					// (int)(x * 100) / 100.00 truncates to two decimals: 16.789 becomes 16.78.
					avg_perf_mbps_rr = (int)((total_perf_mbps/(cntTesting+1))*100)/100.00;

					// IOPS = records / seconds; the same example gives 2048 / 0.5 = 4,096.
					perf_iops = (rnd_recs)/(rnd_read_time[cntTesting]/1000000.00);
					total_perf_iops += perf_iops;

					avg_perf_iops_rr = (int)((total_perf_iops/(cntTesting+1))*100)/100.00;
				}

				// ------------------------------------------------------
				// "Random Write", start
				// ------------------------------------------------------

				total_perf_mbps = 0.0;
				total_perf_iops = 0.0;
				test_random_seed = (int)(10000 * Math.random());
				// Same single-pass pattern as the read loop, with no cache purge before the
				// writes.
				for (cntTesting = 0; cntTesting < 1; cntTesting++)
				{
					rnd_write_time[cntTesting] = RND_WRITE(test_target, 
							test_path,  
							test_file_flag,
							test_buffer_size_rnd, 
							test_one_file_size,
							test_rnd_recs, 
							test_random_seed, 
							test_num_thread,
							test_use_fbe);

					// error check
					if(rnd_write_time[cntTesting] == -1){
						error_id = ResultError.ERROR_NOT_OPEN;	// fd open error 
						break;
					} else if (rnd_write_time[cntTesting] == -2){
						error_id = ResultError.ERROR_NOT_READ;	// read error 
						break;
					} else if (rnd_write_time[cntTesting] == -3){
						if (test_target == 0){}
						error_id = ResultError.ERROR_NOT_WRITE;	// write error
						break;
					} else if (rnd_write_time[cntTesting] == -4){
						error_id = ResultError.ERROR_NOT_ALLOCATION; // malloc error
						break;
					}

					// Catches negative times other than -1 to -4.
					if (rnd_write_time[cntTesting] < 0){
						error_id = ResultError.ERROR_NOT_RND_WRITETIME;

						break;
					}

					double rnd_recs = GET_RND_REC_CNT();	//checking random count when test				

					perf_mbps = test_buffer_size_rnd*rnd_recs/KBYTE/(rnd_write_time[cntTesting]/1000000.00);

					total_perf_mbps += perf_mbps;

					// round
					avg_perf_mbps_rw = (int)((total_perf_mbps/(cntTesting+1))*100)/100.00;
					perf_iops = (rnd_recs)/(rnd_write_time[cntTesting]/1000000.00);

					total_perf_iops += perf_iops;

					avg_perf_iops_rw = (int)((total_perf_iops/(cntTesting+1))*100)/100.00;
				}

				return error_id;
			}
			return open_result;
		}

		/**** after finishing benchmark ****/
		public ContentValues postExecute()
		{
			// Builds the record posted with MSG_BENCHMARK_FINISHED, then calls FINAL. The
			// timestamp adds 1 to MONTH because Calendar months start at 0.
			GregorianCalendar gc = new GregorianCalendar();
			String date = String.format("%04d-%02d-%02d %02d:%02d:%02d",
					gc.get(Calendar.YEAR), gc.get(Calendar.MONTH)+1,
					gc.get(Calendar.DAY_OF_MONTH),
					gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE),
					gc.get(Calendar.SECOND));

			//store result and put data
			ContentValues values = new ContentValues();
			values.put("date",date);

			values.put("target", "");
			// Sizes are stored in kB, so 65,536 bytes becomes 64.
			values.put("filesize_read", (Integer)(test_file_size_read/1024));
			values.put("filesize_write", (Integer)(test_file_size_write/1024));
			values.put("one_filesize", (Integer)(test_one_file_size/1024));
			values.put("num_thread", (Integer)(test_num_thread));
			values.put("buffersize_seq", (Integer)(test_buffer_size_seq));
			values.put("buffersize_rnd", (Integer)(test_buffer_size_rnd));
			values.put("use_buffer", (test_file_flag==0)?"Yes(Purge)":"No");

			values.put("avg_mbps_sr", avg_perf_mbps_sr);
			values.put("avg_mbps_sw", avg_perf_mbps_sw);
			values.put("avg_mbps_rr", avg_perf_mbps_rr);
			values.put("avg_iops_rr", avg_perf_iops_rr);
			values.put("avg_mbps_rw", avg_perf_mbps_rw);
			values.put("avg_iops_rw", avg_perf_iops_rw);

			values.put("avg_perf_sqlite_insert", avg_perf_sqlite_insert);
			values.put("avg_perf_sqlite_update", avg_perf_sqlite_update);
			values.put("avg_perf_sqlite_delete", avg_perf_sqlite_delete);

			values.put("transaction_size", (Integer)(transactionSize));
			values.put("journal_mode", journalMode);
			values.put("index_usage", indexUsage);

			// Runs after the record is filled, with the same target, path and thread count given
			// to INIT.
			FINAL(test_target, test_path, test_num_thread);

			return values;
		}
	}

	
}
