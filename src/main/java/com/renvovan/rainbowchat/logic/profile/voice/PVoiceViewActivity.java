/*
 * Lists one user's profile voice clips in a grid, plays a clip on tap (downloading it first when
 * no local copy exists) and, when the intent grants management, lets the user record and upload a
 * new clip or delete one. Server rows reach refreshToView as a JSON string and become IdentDTO
 * entries held by ListAdapterImpl. The adapter, its two per-row click listeners and
 * VoicePlayerImpl share _currentVoicePlayingCME, the entry now playing, compared by identity.
 * Every change to it or to an entry's download status is followed by notifyDataSetChanged, so
 * getView redraws play icons and progress bars from that shared state.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.android.VoicePlayer;
import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.SimpleGridView;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.VoicePlayerEx;
import com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.renvovan.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * 头像语音往期列表查看Activity。
 *
 */
public class PVoiceViewActivity extends DataLoadableActivity
{
	private final static String TAG = PVoiceViewActivity.class.getSimpleName();

	/**
	 * Uid whose clips are listed; it is passed both to the server query and to the row parser.
	 */
	private String voiceOfUid = null;
	/**
	 * When true, the title bar gets the add button and every row shows its delete button.
	 */
	private boolean canMgr = false;
	
	private LinearLayout llNoAlarms = null;
	private SimpleGridView onlineGridView = null;

	/**
	 * Built lazily in the record-permission callback on the first permitted click, then reused for
	 * later clicks.
	 */
	private UploadPVoiceDialog sendVoiceDialog = null;
	private AProgressDialog uploadingPd = null;
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// UploadPVoiceDialog.hide also stops its recording wrapper, so leaving the screen ends any
		// recording in progress.
		if(sendVoiceDialog != null) sendVoiceDialog.hide(); 
	}

	@Override
	protected void onDestroy()
	{
		// Releases the adapter's VoicePlayer before the activity goes, then dismisses the recorder
		// dialog, which stops its wrapper before closing.
		if(onlineGridView.getGridViewAdapter()!= null)
		{
			((ListAdapterImpl) onlineGridView.getGridViewAdapter()).forParentDestraoy();
		}
		
		if(sendVoiceDialog != null) sendVoiceDialog.dismiss();
		
		super.onDestroy();
	}

	/**
	 * 当这个页面要结束的时候，把当前GridView表格项目数封在intent对象中作为结果返回给上一个页面。
	 */
	@Override
	public void finish()
	{
		Bundle bundle = new Bundle();
		// The caller receives the number of clips left; for example, after deleting one of three
		// clips the result holds 2.
		bundle.putInt("__current_count_", onlineGridView.getGridViewAdapter().getListData().size());

		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);

		super.finish();
	}

	@Override
	protected void initDataFromIntent()
	{
		// Position 0 holds the uid string and position 1 a Boolean that is unboxed into canMgr.
		ArrayList<Object> params = IntentFactory.parsePVoiceViewActivityIntent(getIntent());
		this.voiceOfUid = (String)params.get(0);		
		this.canMgr = (Boolean)params.get(1);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.main_more_profile_pvoice_gridview_list_titleBar;
		setContentView(R.layout.main_more_profile_pvoice_gridview_list);

		this.llNoAlarms = (LinearLayout)findViewById(R.id.main_more_profile_pvoice_gridview_list_noAlarmsLL);
		
		// The grid starts with an empty list and is filled only when server data arrives in
		// refreshToView.
		this.onlineGridView = this.createGridViewObjForOnline(this, getOnlineGridViewListDatas(this));
		((ViewGroup)findViewById(R.id.main_more_profile_pvoice_gridview_list_contentLL)).addView(this.onlineGridView);
		
		// 初始化上传语音时的进度对话框引用
		this.uploadingPd = new AProgressDialog(this, $$(R.string.main_more_profile_pvoice_viewall_uploading));
		
		
		if(this.canMgr)
		{
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_more_profile_voice_add_btn);
			this.setTitle($$(R.string.main_more_profile_pvoice_viewall_forme_title));
		}
		else
		{
			getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			this.setTitle($$(R.string.main_more_profile_pvoice_viewall_forother_title));
		}
		// Runs ListAdapterImpl's override, which with the still-empty list shows the no-data
		// layout and hides the grid.
		this.onlineGridView.getGridViewAdapter().notifyDataSetChanged();
	}

	@Override
	protected void initListeners()
	{
		getCustomeTitleBar().getRightGeneralButton()
			.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The recorder dialog is only built and shown inside the permission observer,
					// so opening it waits for that callback.
					PermissionManager.requestPermission_RECORD_AUDIO(PVoiceViewActivity.this
							, new Observer(){
								@Override
								public void update(Observable o, Object data)
								{
									// Created once; processUploadVoice bridges the recorded file
									// name to uploadNewVoice.
									if(sendVoiceDialog == null)
									{
										sendVoiceDialog = new UploadPVoiceDialog(PVoiceViewActivity.this)
										{
											@Override
											protected void processUploadVoice(String voiceFileNameAfterPreprocess)
											{
												uploadNewVoice(voiceFileNameAfterPreprocess);
											}
										};
									}
									
									sendVoiceDialog.show();
								}
							}
							, null);
				}
			});
	}
	
	/**
	 * 创建个人语音的GridView表格对象。
	 */
	private SimpleGridView createGridViewObjForOnline(final Activity context, ArrayList<SimpleGridView.DefaultElementDTO> childListDatas)
	{
		// The layout and view ids are handed through to createListAdapter below, which supplies
		// the adapter for each grid cell.
		return new SimpleGridView(context
				, R.layout.main_more_profile_pvoice_gridview, R.id.main_more_profile_pvoice_gridview_id
				, R.layout.main_more_profile_pvoice_gridview_item, R.id.main_more_profile_pvoice_gridview_item_textView, R.id.main_more_profile_pvoice_gridview_item_imageView
				, childListDatas)
		{
			@Override
			protected DefaultListAdapter createListAdapter(Activity context
					, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id
					, ArrayList<DefaultElementDTO> listDatas)
			{
				// Replaces the default adapter with ListAdapterImpl so each cell gets play,
				// download and delete controls.
				DefaultListAdapter ca = new ListAdapterImpl(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
				ca.setListData(listDatas);
				return ca;
			}
		};
	}
	
	/**
	 * Receives the file name produced by the recorder dialog; SendVoiceHelper reports progress
	 * through the three callbacks, which drive the progress dialog and a toast.
	 */
	private void uploadNewVoice(String voiceFileNameAfterPreprocess)
	{
		SendVoiceHelper.processVoiceUpload(PVoiceViewActivity.this
				, voiceFileNameAfterPreprocess
				, new Message.SendStatusSecondaryResult(){
					@Override
					public void processing()
					{
						uploadingPd.show();
					}
					@Override
					public void processFaild()
					{
						// Dismiss only when the dialog is actually showing.
						if(uploadingPd.isShowing())
							uploadingPd.dismiss();
						
						WidgetUtils.showToast(PVoiceViewActivity.this, $$(R.string.main_more_profile_pvoice_viewall_uploadfaild) ,WidgetUtils.ToastType.WARN);
					}
					@Override
					public void processOk()
					{
						// On success the list is reloaded after the toast so the new clip appears
						// in the grid.
						if(uploadingPd.isShowing())
							uploadingPd.dismiss();
						
						WidgetUtils.showToast(PVoiceViewActivity.this, $$(R.string.main_more_profile_pvoice_viewall_uploadok) ,WidgetUtils.ToastType.OK);
						//更新页面数据
						loadData();
					}
				}
				, true);
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		// Uses the same type argument 1 that refreshToView passes to
		// parseProfileResourceToIdentDTO, keeping query and parsing consistent.
		return PhotosViewActivity.queryProfileResource(voiceOfUid, 1);
	}

	@Override
	protected void refreshToView(Object obj)
	{
		// A null result is logged and leaves the current list as it is.
		if(obj == null)
		{
			Log.w(PVoiceViewActivity.class.getSimpleName(), "result==null!!");
			return;
		}

		String data_after = (String)obj;
		// The payload is a JSON array of arrays; each inner array is one resource row turned into
		// an IdentDTO below.
		Vector<Vector> ret = new Gson().fromJson(data_after, new TypeToken<Vector<Vector>>(){}.getType());
		
		ArrayList<SimpleGridView.DefaultElementDTO> listDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();
		PhotosViewActivity.IdentDTO ident = null;
		for(Vector r : ret)
		{
			ident = PhotosViewActivity.parseProfileResourceToIdentDTO(r, voiceOfUid, 1);
			// Text is empty and the image null because getView draws every cell itself from the
			// IdentDTO.
			listDatas.add(new SimpleGridView.DefaultElementDTO(createOnlineSenceAction(this, ident), "", null));
		}
		
		// The whole list is replaced, and the adapter's notify override then switches between grid
		// and no-data layout.
		this.onlineGridView.getGridViewAdapter().setListData(listDatas);
		this.onlineGridView.getGridViewAdapter().notifyDataSetChanged();
	}

	private ArrayList<SimpleGridView.DefaultElementDTO> getOnlineGridViewListDatas(Activity context)
	{
		return new ArrayList<SimpleGridView.DefaultElementDTO>();
	}

	private SimpleGridView.DefaultItemAction createOnlineSenceAction(Context context, Object extraData)
	{
		// Taps are handled by the per-row listeners set in getView, so the grid-level action does
		// nothing.
		return new SimpleGridView.DefaultItemAction(extraData)
		{
			@Override
			public void actionPerformed(Object extraData)
			{
			}
		};
	}
	
	private class ListAdapterImpl extends SimpleGridView.DefaultListAdapter
	{
		/**
		 * Owns the one VoicePlayer used by every row; released from onDestroy through
		 * forParentDestraoy.
		 */
		private VoicePlayerImpl voicePlayerWrapper = null;
		/**
		 * Entry now playing, or null; getView, both listeners and VoicePlayerImpl all read or set
		 * it.
		 */
		private PhotosViewActivity.IdentDTO _currentVoicePlayingCME = null;
			
		public ListAdapterImpl(Activity context, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id
				, int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);	
			voicePlayerWrapper = new VoicePlayerImpl();
		}
		
		public void forParentDestraoy()
		{
			voicePlayerWrapper.release();
		}
		
		public PhotosViewActivity.IdentDTO getIdentData(int position)
		{
			// Valid positions run from 0 to size-1; with three rows, position 3 or -1 returns
			// null.
			if(position >= 0 && position <= listData.size()-1)
			{
				SimpleGridView.DefaultElementDTO elo = listData.get(position);
				if(elo != null)
					return (PhotosViewActivity.IdentDTO)elo.get__ident__();
			}
			
			return null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view already carries its listeners in view tags, so only new views get
			// them.
			boolean newView = (convertView == null);

			PhotosViewActivity.IdentDTO extraData = getIdentData(position);
			if(extraData == null)
				return null;
			
			if(newView)
				convertView = layoutInflater.inflate(itemResId, null);
			
			ViewGroup voiceClickableMainFL = (ViewGroup)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL);
			ViewGroup deleteView = (ViewGroup)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL);
			TextView viewCount = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadCountView);
			TextView tvSize = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_fileSizeHumanView);
			TextView tvDuration = (TextView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_duationView);
			ImageView viewPlayStatus = (ImageView)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice);
			ProgressBar viewProgressBar = (ProgressBar)convertView.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadProgress_for_voice);
			
			// Listeners are created once per inflated view and kept in the tags; every later bind
			// only updates their data and position.
			if(newView)
			{
				// 设置内容区的点击监听器
				ContentOnClickListener contentTouchListener = new ContentOnClickListener();
				voiceClickableMainFL.setOnClickListener(contentTouchListener);
				voiceClickableMainFL.setTag(contentTouchListener);

				// 设置"删除"按钮的点击监听器
				DeleteOnClickListener deleteTouchListener = new DeleteOnClickListener();
				deleteView.setOnClickListener(deleteTouchListener);
				deleteView.setTag(deleteTouchListener);
			}

			
			if(canMgr)
				deleteView.setVisibility(View.VISIBLE);
			else
				deleteView.setVisibility(View.GONE);
		    viewCount.setText(extraData.getView_count());
			tvSize.setText(extraData.getRes_human_size());
			String res_file_name = extraData.getRes_file_name();
			// A null file name leaves the previous text of a recycled view; a duration of 7 from
			// the name shows as 7''.
			if(res_file_name != null)
				tvDuration.setText(SendVoiceHelper.getDurationFromVoiceFileName(res_file_name)+"''");
			
			// 更新播放状态
			setupPlayStatusForVoiceView(extraData, viewPlayStatus);
			// 更新下载状态
			setupDownloadStatusForVoiceView(extraData, viewProgressBar);
			
			// 设置语音的内容显示Holder数据供触点事件监听用
			ContentOnClickListener ocl = (ContentOnClickListener)voiceClickableMainFL.getTag();
			// Rebinding is needed on every call because a recycled view may now show a different
			// entry.
			ocl.setContentData(extraData);
			// 设置删除按钮的Holder数据供触点事件监听用
			DeleteOnClickListener doclListener = (DeleteOnClickListener)deleteView.getTag();
			// Stores the position, not the entry, so the delete click looks the entry up when it
			// happens.
			doclListener.setPosition(position);

			return convertView;
		}

		/**
		 * 根据该语音是否正在播放，显示播放中的动画图标或idle时的普通图标。
		 * 
		 * @param entity
		 * @param voicePlayStatus
		 */
		protected void setupPlayStatusForVoiceView(PhotosViewActivity.IdentDTO entity, ImageView voicePlayStatus)
		{
			// Identity check against the shared playing entry; the animation is restarted on every
			// bind of the playing row.
			if(voicePlayerWrapper.isEntityVoicePlaying(entity))
			{
				voicePlayStatus.setImageResource(R.drawable.main_more_profile_pvoice_playing_anim);
				((AnimationDrawable)voicePlayStatus.getDrawable()).start();
			}
			else
				voicePlayStatus.setImageResource(R.drawable.main_more_profile_pvoice_gridview_item_voice_icon);
		}
		
		protected void setupDownloadStatusForVoiceView(PhotosViewActivity.IdentDTO entity, ProgressBar downloadStatusPB)
		{
			// Only status 1 shows the bar with its progress; a value outside 0 to 3 leaves the
			// bar's visibility as it was.
			switch(entity.getDownloadStatus().getStatus())
			{
				// 不需要下载
				case 0:
				{
					downloadStatusPB.setVisibility(View.GONE);
				}
				break;
				// 下载中
				case 1:
				{
					downloadStatusPB.setVisibility(View.VISIBLE);
					downloadStatusPB.setProgress(entity.getDownloadStatus().getProgress());
				}
				break;
				// 下载成功
				case 2:
				{
					downloadStatusPB.setVisibility(View.GONE);
				}
				break;
				// 下载失败
				case 3:
				{
					downloadStatusPB.setVisibility(View.GONE);
				}
				break;
			}
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			// Every refresh toggles between the no-data layout and the grid based on the item
			// count.
			if(getCount() > 0){
				llNoAlarms.setVisibility(View.GONE);

				// The null guards cover refreshes made before initViews assigns onlineGridView.
				if(onlineGridView != null)
					onlineGridView.setVisibility(View.VISIBLE);
			}
			else{
				llNoAlarms.setVisibility(View.VISIBLE);

				if(onlineGridView != null)
					onlineGridView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * "删除按钮"的点击事件监听器。
		 */
		private class DeleteOnClickListener implements android.view.View.OnClickListener
		{
			/**
			 * Position of the row this listener is bound to, refreshed on each getView.
			 */
			int position = 0;
			
			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View arg0)
			{
				// Resolved at click time and captured by the confirm dialog and the delete task.
				PhotosViewActivity.IdentDTO extraData = getIdentData(position);

				// 二次确认删除提示
				new AlertDialog.Builder(context)
					.setTitle(R.string.general_prompt)
					.setMessage($$(R.string.main_more_profile_pvoice_viewall_deletehint))
					.setPositiveButton(R.string.general_yes
							, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int whichButton){
									// The server delete runs off the UI thread. The row removed
									// is the one that holds the deleted voice.
									new DataLoadingAsyncTask<String, Integer, DataFromServer>(context, $$(R.string.main_more_profile_pvoice_viewall_deleting))
									{
										@Override
										protected DataFromServer doInBackground(String... arg0)
										{
											return ViewPhotoActivity.deleteBinaryRes_pvoice(extraData.getResource_id(), extraData.getRes_file_name());
										}
										@Override
										protected void onPostExecuteImpl(Object result)
										{
											// Searching by identity instead of reusing the
											// position finds the deleted entry even if rows moved
											// while the task ran; if it is no longer in the list
											// nothing is removed.
											for(int i = 0; i < listData.size(); i++)
											{
												if(getIdentData(i) == extraData)
												{
													ListAdapterImpl.this.removeItem(i);
													break;
												}
											}
										}
									}
									.execute();
								}
							})
					.setNegativeButton(context.getString(R.string.general_no), null)
					.show();
			}
		}
		
		/**
		 * 内容区域的语音放播的监听器。
		 */
		private class ContentOnClickListener implements android.view.View.OnClickListener
		{
			private PhotosViewActivity.IdentDTO contentData = null;
			public ContentOnClickListener()
			{
			}
			
			public void setContentData(PhotosViewActivity.IdentDTO contentData)
			{
				this.contentData = contentData;
			}

			@Override
			public void onClick(View view)
			{
				// A tap on the playing clip stops it; a tap on any other clip switches playback to
				// that one.
				if(voicePlayerWrapper.isEntityVoicePlaying(contentData))
				{
					// 停止当前播放中的语音
					voicePlayerWrapper.stopVoice();
				}
				else
				{
					// Marked as playing before playVoice because playVoice acts only when a
					// current entry is set. When a download starts, playVoice returns false and
					// the mark is cleared, so the icon is idle while the progress bar runs; the
					// success callback marks the entry again once playback starts.
					voicePlayerWrapper.setPlayingStatus(contentData, true);
					if(!voicePlayerWrapper.playVoice(contentData))
						voicePlayerWrapper.clearPlayingStatus(true);
				}
			}
		}
		
		/**
		 * 语音文件放播实现封装对象。
		 */
		private class VoicePlayerImpl
		{
			private VoicePlayer voicePlayer = null;
			
			public VoicePlayerImpl()
			{
				// When playback ends the playing mark is cleared and the grid redrawn, which stops
				// the row animation.
				voicePlayer = new VoicePlayerEx(context, true);
				voicePlayer.setOnCompletionObserver(new Observer(){
					@Override
					public void update(Observable observable, Object data)
					{
						clearPlayingStatus(true);
					}
				});
			}
			
			private void release()
			{
				voicePlayer.release();
			}
			
			private boolean isEntityVoicePlaying(PhotosViewActivity.IdentDTO entity)
			{
				// With nothing playing, the null check makes this false for every entity,
				// including a null one.
				return (_currentVoicePlayingCME != null) && (_currentVoicePlayingCME == entity);
			}
			
			private void clearPlayingStatus(boolean notifyDataChanged)
			{
				setPlayingStatus(null, notifyDataChanged);
			}
			
			private void setPlayingStatus(PhotosViewActivity.IdentDTO entity, boolean notifyDataChanged)
			{
				_currentVoicePlayingCME = entity;
				if(notifyDataChanged)
					ListAdapterImpl.this.notifyDataSetChanged();
			}
			 
			// 播放语音，返回值代表该语音文件是否播放成功
			private boolean playVoice(final PhotosViewActivity.IdentDTO entity)
			{
				// Becomes true only when a local file exists and play did not throw; a started
				// download still returns false.
				boolean viewIsPlaying = false;
				
				if(_currentVoicePlayingCME != null) // 仅在已设置当前播放项时才播放
				{
					String res_file_name = entity.getRes_file_name();
					if(res_file_name != null)
					{
						// 先检查本地是否已经存在该语音文件，有则直接播放，否则下载完再播放
						String filePath = UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(context) + res_file_name;
						File localFileObject = new File(filePath);
						if(localFileObject.exists())
						{	
							try
							{
								voicePlayer.play(filePath);
								viewIsPlaying = true;
							}
							catch (Exception e)
							{
								WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
							}
						}
						else
						{									
							// 下载语音文件
							new HttpFileDownloadHelper.DownloadAsyncRoot(context
									, UploadPVoiceHelper.getVoiceDownloadURL(context, res_file_name)
									, UploadPVoiceHelper.getSendVoiceSavedDir(context))
							{
								@Override
								protected void onPreExecute()
								{
									// Status 1 makes getView show the progress bar for this entry.
									entity.getDownloadStatus().setStatus(1);
									ListAdapterImpl.this.notifyDataSetChanged();
								}
				
								@Override
								protected void onProgressUpdate(Integer... progress)
								{
									entity.getDownloadStatus().setProgress(progress[0]);
									ListAdapterImpl.this.notifyDataSetChanged();
								}
				
								@Override
								protected void onPostExecute_onSucess(String fileSavedPath)
								{
									try
									{
										VoicePlayerImpl.this.voicePlayer.play(fileSavedPath);
										// No refresh here because the status change just below is
										// followed by one notifyDataSetChanged.
										VoicePlayerImpl.this.setPlayingStatus(entity, false);
										entity.getDownloadStatus().setStatus(2);
										ListAdapterImpl.this.notifyDataSetChanged();
									}
									catch (Exception e)
									{
										WidgetUtils.showToast(ListAdapterImpl.this.context, ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
										// The file did download, so its status is 2 even though
										// playing it failed; the playing mark is then cleared.
										entity.getDownloadStatus().setStatus(2);
										VoicePlayerImpl.this.clearPlayingStatus(true);
									}
								}
				
								@Override
								protected void onPostExecute_onException(Exception e)
								{
									WidgetUtils.showToast(ListAdapterImpl.this.context, ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
									// 下载失败后第一时间就设置该条数据的下载状态
									entity.getDownloadStatus().setStatus(3);
									VoicePlayerImpl.this.clearPlayingStatus(true);
								}
							}.execute();
						}
					}
				}

				return viewIsPlaying;
			}
			
			private void stopVoice()
			{
				// Cleared before stopping so the row resets even when stop throws; that exception
				// is only logged.
				clearPlayingStatus(true);

				try
				{
					voicePlayer.stop();
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
			}
		}
	}
}
