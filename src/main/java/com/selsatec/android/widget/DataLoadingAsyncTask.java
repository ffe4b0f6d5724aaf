package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.selsatec.framework.dto.DataFromServer;

/**
 * An {@link AsyncTask} that shows a progress dialog while it runs and then hands its result on:
 * a {@link DataFromServer} that succeeded gives its return value to {@link #onPostExecuteImpl},
 * one that failed gives it to {@link #onPostExecuteFailImpl}; any other result goes to
 * {@link #onPostExecuteImpl} as it is.
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	protected Context context;
	private String progressMessage;
	private boolean showProgress = true;
	private AProgressDialog progressDialog;

	public DataLoadingAsyncTask(Context context)
	{
		this(context, context.getString(R.string.general_loading));
	}

	public DataLoadingAsyncTask(Context context, String progressMessage)
	{
		this.context = context;
		this.progressMessage = progressMessage;
	}

	public DataLoadingAsyncTask(Context context, boolean showProgress)
	{
		this(context);
		this.showProgress = showProgress;
	}

	public void setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
	}

	/**
	 * @return the context when it is an Activity, else null
	 */
	public Activity getParentActivity()
	{
		return context instanceof Activity ? (Activity) context : null;
	}

	@Override
	protected void onPreExecute()
	{
		Activity a = getParentActivity();
		if(showProgress && a != null && !a.isFinishing())
		{
			progressDialog = new AProgressDialog(a, progressMessage);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(result instanceof DataFromServer)
		{
			DataFromServer dfs = (DataFromServer) result;
			if(dfs.isSuccess())
				onPostExecuteImpl(dfs.getReturnValue());
			else
				onPostExecuteFailImpl(dfs.getReturnValue());
		}
		else
			onPostExecuteImpl(result);
	}

	@Override
	protected void onCancelled()
	{
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Gets the (unwrapped) result on the UI thread.
	 */
	protected abstract void onPostExecuteImpl(Object result);

	/**
	 * Gets the return value of a failed {@link DataFromServer}; by default the user is told the
	 * request failed.
	 */
	protected void onPostExecuteFailImpl(Object result)
	{
		Log.w(getClass().getSimpleName(), "request failed: " + result);
		WidgetUtils.showToast(context, context.getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
	}
}
