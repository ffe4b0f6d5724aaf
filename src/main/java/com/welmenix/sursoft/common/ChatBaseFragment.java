/*
 * Fragment base that loads data through a worker task. loadData starts a QueryDataWorder, whose
 * doInBackground calls the subclass queryData and whose onPostExecuteImpl passes the result to
 * refreshToView. initView triggers one load with the progress dialog unless
 * setLoadDataOnCreate(false) was called before it runs. The class also holds processor and job
 * dispatch ids that callers set and read.
 */
package com.welmenix.sursoft.common;

import android.os.Bundle;
import android.view.MenuItem;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;

public abstract class ChatBaseFragment extends MyFragment {
    /**
     * Stays -1 until setProcessorID is called, whereas job_dispatch_id starts at 0.
     */
    protected int processor_id = -1;
    protected int job_dispatch_id;
    
		private boolean loadDataOnCreate = true;
    
    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
    
    protected abstract DataFromServer queryData(String... params);

    protected abstract void refreshToView(Object dataToView);

    protected void noSucessOnPostExecuteImpl(Object dataToView) {
        
    }
    
    public void loadData(String... params) {
        loadData(true, params);
    }
    
    public void loadData(boolean bShowProgressDialog, String... params) {
        // Each call creates a new worker, so every call issues its own queryData.
        new QueryDataWorder(bShowProgressDialog).execute(params);
    }
    
    protected void init(Bundle savedInstanceState) {
        initDataFromIntent();
        initViews(savedInstanceState);
        initListeners();
    }

    private class QueryDataWorder extends DataLoadingAsyncTask<String, Integer, DataFromServer> {    
        public QueryDataWorder(boolean bShowProgrssDialog) {
            // The worker is tied to the activity that getActivity() returns at the moment loadData
            // is called.
            super(getActivity());
            setShowProgress(bShowProgrssDialog);
        }

        @Override
        protected DataFromServer doInBackground(String... params) {
            // Runs the subclass query with the same params that were given to loadData.
            return queryData(params);
        }

        @Override
        protected void onPostExecuteImpl(Object dataToView) {
            refreshToView(dataToView);
        }
    }
    
    @Override
    protected void initView() {
        if (isLoadDataOnCreate()) {
          loadData();
        }
    }
    
    protected void initDataFromIntent() {
        
    }

    protected void initViews(Bundle savedInstanceState) {
        
    }

    protected void initListeners() {
        
    }
    
    public boolean isLoadDataOnCreate() {
			return loadDataOnCreate;
		}

		public void setLoadDataOnCreate(boolean loadDataOnCreate) {
			this.loadDataOnCreate = loadDataOnCreate;
		}

		@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int optionId = item.getItemId(); 
        fireOptionsItemSelected(optionId);
        // Always returns true, reporting every menu item as handled after its id is forwarded to
        // fireOptionsItemSelected.
        return true;
    }

    
    protected void fireOptionsItemSelected(int optionId) {
        
    }

    protected int getOptionsMenuRes() {
        return R.menu.common_data_loadable_activity_menu;
    }

		public void setProcessorID(int id) {
    	processor_id = id;
    }
    
    public void setJobDispatchID(int id) { 
    	job_dispatch_id = id;
    }
    
    public int getProcessorID() {
    	return processor_id;
    }
    
    public int getJobDispatchID() {
    	return job_dispatch_id;
    }
    
}
