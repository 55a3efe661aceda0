package com.ixvofen.carmaster.libs;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * AsyncTask with a shared pool executor, for executeOnExecutor(MyAsyncTask.EXECUTOR).
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
