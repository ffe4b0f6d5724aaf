package com.selsatec.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.http.listener.OnHttpListener;

/**
 * Activity base that sets itself up in a fixed order: {@link #initDataFromIntent()},
 * {@link #initViews(Bundle)}, {@link #initListeners()}, then (unless turned off with
 * {@link #setLoadDataOnCreate(boolean)}) {@link #loadData(String...)}, which runs
 * {@link #queryData(String...)} in the background and gives its result to
 * {@link #refreshToView(Object)}.
 * <p>
 * A screen with a title bar sets {@link #customeTitleBarResId} before its setContentView: the
 * view with that id becomes the {@link CustomeTitleBar}, which shows the activity title.
 * <p>
 * It is also the default listener of its HTTP requests: a failure is shown as a toast.
 */
public abstract class DataLoadableActivity extends AppCompatActivity implements OnHttpListener
{
	/** Id of the title bar container in the layout; 0 for none. */
	protected int customeTitleBarResId = 0;
	private CustomeTitleBar customeTitleBar = null;
	private boolean loadDataOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initDataFromIntent();
		initViews(savedInstanceState);
		initListeners();
		if(loadDataOnCreate)
			loadData();
	}

	protected void initDataFromIntent()
	{
	}

	protected void initViews(Bundle savedInstanceState)
	{
	}

	protected void initListeners()
	{
	}

	/**
	 * Runs in the background.
	 *
	 * @return the data for {@link #refreshToView(Object)}
	 */
	protected abstract DataFromServer queryData(String... params);

	/**
	 * Gets, on the UI thread, the return value of a successful {@link #queryData(String...)}
	 * (null when it returned null).
	 */
	protected abstract void refreshToView(Object dataToView);

	public void loadData(String... params)
	{
		new DataLoadingAsyncTask<String, Integer, DataFromServer>(this)
		{
			@Override
			protected DataFromServer doInBackground(String... p)
			{
				return queryData(p);
			}

			@Override
			protected void onPostExecuteImpl(Object result)
			{
				refreshToView(result);
			}
		}.execute(params);
	}

	public void setLoadDataOnCreate(boolean loadDataOnCreate)
	{
		this.loadDataOnCreate = loadDataOnCreate;
	}

	@Override
	public void onSucceed(Object result)
	{
	}

	@Override
	public void onFail(Exception e)
	{
		WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
	}

	public String $$(int resId)
	{
		return getString(resId);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		View bar = customeTitleBarResId == 0 ? null : findViewById(customeTitleBarResId);
		customeTitleBar = bar == null ? null : new CustomeTitleBar(this, (ViewGroup) bar);
		if(customeTitleBar != null)
			customeTitleBar.setTitle(getTitle());
	}

	public CustomeTitleBar getCustomeTitleBar()
	{
		return customeTitleBar;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
		if(customeTitleBar != null)
			customeTitleBar.setTitle(title);
	}

	/**
	 * The title bar: a left button (by default "back", closing the activity) and a right button
	 * (hidden until a screen shows it) around the title. When the container does not hold the
	 * buttons already, they are created in it.
	 */
	public static class CustomeTitleBar
	{
		private Button leftGeneralButton;
		private Button rightGeneralButton;
		private TextView titleView;

		public CustomeTitleBar(final Activity activity, ViewGroup container)
		{
			leftGeneralButton = (Button) container.findViewById(R.id.widget_title_left_generalBtn);
			rightGeneralButton = (Button) container.findViewById(R.id.widget_title_right_generalBtn);
			titleView = (TextView) container.findViewById(R.id.widget_title_textView);
			if(leftGeneralButton == null)
			{
				LinearLayout bar = new LinearLayout(container.getContext());
				bar.setGravity(Gravity.CENTER_VERTICAL);
				leftGeneralButton = createButton(bar, R.id.widget_title_left_generalBtn);
				leftGeneralButton.setVisibility(View.VISIBLE);
				leftGeneralButton.setBackgroundResource(android.R.drawable.ic_menu_revert);
				titleView = new TextView(container.getContext());
				titleView.setId(R.id.widget_title_textView);
				titleView.setGravity(Gravity.CENTER);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				rightGeneralButton = createButton(bar, R.id.widget_title_right_generalBtn);
				container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
						, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			leftGeneralButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					activity.finish();
				}
			});
		}

		private static Button createButton(LinearLayout bar, int id)
		{
			Button b = new Button(bar.getContext());
			b.setId(id);
			b.setVisibility(View.GONE);
			bar.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
					, ViewGroup.LayoutParams.WRAP_CONTENT));
			return b;
		}

		public Button getLeftGeneralButton()
		{
			return leftGeneralButton;
		}

		public Button getRightGeneralButton()
		{
			return rightGeneralButton;
		}

		public void setTitle(CharSequence title)
		{
			if(titleView != null)
				titleView.setText(title);
		}
	}
}
