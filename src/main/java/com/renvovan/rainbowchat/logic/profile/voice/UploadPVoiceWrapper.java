/*
 * Drives the personal voice recording popup. start() opens the popup and begins recording on a
 * background thread, and the Send button, the Cancel button or a one-minute timer ends it. The end
 * paths go through stop or stopImpl, which stop the timer and the recorder, hide the popup and
 * return the temp file path. The send paths pass that path to an UploadPVoiceProcessor, whose
 * upload step forwards to processUploadImpl. Subclasses supply findViewById for the popup views,
 * closeUI and the upload itself. The timer handle, the recorder and the views are fields shared by
 * the UI callbacks and the background task.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.file.FileHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceWrapper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

/**
 * 音频上传功能（录制音频、发送音频、点击操作逻辑）.
 * <p>
 * 注意：本包装类封装了个人语音录制的触发及完成后的功能逻辑，最终生成的语音文件
 * 将被上传到服务器上（而非类似消息聊天之类直接发往另一个IM通信客户方，如通信对方手机上）。<b>本类是上传
 * 个人语音的专用，请勿用于其它业务类型或功能，否则可能会导致相关问题哦！</b>
 * <p>
 */
 public abstract class UploadPVoiceWrapper {
 
	private static final String TAG = "UploadPVoiceWrapper";

	private Activity parentActivity = null;

	/** 弹出层涉及的UI、动画、组件==========>开始 */
	private ViewGroup layoutOfRecording = null;
	/**
	 * Rotation animation for the light effect image; showRecordingUI starts and clears it.
	 */
	private Animation animLightEfect = null;

	private ImageView viewVolumn = null;
	private ImageView viewLightEfect = null;
	private TextView viewDuration = null;
	// 注意：本句柄也作为发送按钮使用哦（可以点击）
	private View layoutSend = null;
	private Button btnCancel = null;
	/** 弹出层涉及的UI、动画等组件==========<结束 */

	/** 语音录制包装类对象 */
	private VoiceRecorder voiceRecorderWrapper = null;

	/**
	 * 录音的最长时间延迟处理器，用于录音最大时间超时后的提示处理。
	 */
	private DelayedHandler delayedHandler = null;

	/**
	 * 关闭录音界面UI的回调方法.
	 */
	public abstract void closeUI();

	/**
	 * 本构造中将触发系统初始化行为.
	 * <ul>
	 * <li>保存外层组件对象</li>
	 * <li>本方法中将自动为声音录制包装类进行初始化</li>
	 * <li>本方法中将自动实现UI组件初始化</li>
	 * </ul>
	 * 
	 * @param pParentActivity
	 */
	public UploadPVoiceWrapper(Activity pParentActivity) {
		this.parentActivity = pParentActivity;

		// The order matters: initListeners attaches handlers to views that initViews looks up. The
		// abstract findViewById runs from this constructor, before any subclass field
		// initializers.
		initVoiceRecorderWrapper();
		initViews();
		initListeners();
		
		// Starts cleanup of old voice files in the background, passing the one-hour age limit and
		// the temp_ prefix.
		SendVoiceWrapper.tryClearOldFilesAsync(pParentActivity
				, UploadPVoiceHelper.MAX_TIME_FOR_OLD_VOICE_FILE
				, UploadPVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX);
	}

	protected void initVoiceRecorderWrapper() {
		// Recorder callbacks push the live volume and elapsed duration to the popup's volume image
		// and duration text, so they rely on initViews having set those fields.
		this.voiceRecorderWrapper = new VoiceRecorder(this.parentActivity) {
			@Override
			protected void volumnCaptured(double pVolumn) {
				SendVoiceWrapper.refreshVolumnAnimationToUI(viewVolumn,
						pVolumn);
			}

			@Override
			protected void durationChanged(long pDuration) {
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration,
						pDuration);
			}
		};
	}

	protected void initViews() {
		// Every view comes from the subclass's findViewById; initListeners and showRecordingUI use
		// these without null checks.
		this.layoutOfRecording = (ViewGroup) findViewById(R.id.main_more_profile_pvoice_recording_popup_llRecording);
		this.animLightEfect = AnimationUtils.loadAnimation(parentActivity,
				R.anim.chatting_list_view_voice_recording_light_rotate);

		this.layoutSend = findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend);

		this.viewVolumn = (ImageView) findViewById(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		this.viewLightEfect = (ImageView) findViewById(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		this.viewDuration = (TextView) findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);

		this.btnCancel = (Button) findViewById(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
	}

	protected void initListeners() {
		// 发送语音
		this.layoutSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVoice();
			}
		});

		// 取消语音
		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel stops the recording and deletes its file before closing the popup.
				cancelRecording(true);
			}
		});
	}

	/**
	 * 发送语音实现.
	 * <p>
	 * 本方法的调用入口为：用户点击录音弹出后的页面底部“<b>发送</b>”按钮上以启动语音的发送逻辑。
	 * <p>
	 * 本方法将停止录音、关闭录音界面，然后通过{@link UploadPVoiceProcessor}对录音文件进行
	 * 预处理（如<b>语音长短判断</b>）后再进行上传。
	 */
	public void sendVoice() {
		// 停止语音录制
		String tempVoicePath = stop(false);

		// 关闭录音界面UI组件
		closeUI();

		// 发送
		sendVoiceImpl(tempVoicePath);
	}

	/**
	 * A null path means nothing was recording or stopping failed; a warning toast is then shown
	 * and nothing is uploaded. The duration is read from the recorder after it has stopped; only
	 * the next start() resets it.
	 */
	private void sendVoiceImpl(String temoVoicePath) {
		// 执行发送
		if (temoVoicePath != null) {
			// 本方方法体内无其它操作了，那就用同步风格了，如果这里做的语音文件的文件
			// 合格性验证方法耗时太长的话，那这里我们将不得不使用异步风格来改造之了哦~
			new UploadPVoiceProcessor(this.parentActivity, temoVoicePath,
					this.voiceRecorderWrapper.getDuration()) {
				@Override
				protected void processUpload(
						String voiceFileNameAfterPreprocess) {
					// 最终调用包装中定义的逻辑
					processUploadImpl(voiceFileNameAfterPreprocess);
				}
			}.doSend();
		} else {
			WidgetUtils.showToast(parentActivity, parentActivity
					.getString(R.string.main_more_profile_pvoice_upload_validpath)
					, WidgetUtils.ToastType.WARN);
		}
	}

	/**
	 * With pNeedStop false the recording is taken as already stopped, as after the max-time
	 * timeout, so only the popup is closed.
	 */
	private void cancelRecording(boolean pNeedStop) {
		if (pNeedStop) {
			stop(true);
		}

		closeUI();
	}

	/**
	 * onPreExecute runs on the UI thread before the background start. It stops any earlier
	 * recording, resets the duration display to zero, shows the popup and arms the max-time timer
	 * before recording begins.
	 */
	public void start() {
		new AsyncTask<Object, Boolean, Boolean>() {
			@Override
			protected void onPreExecute() {
				// 录音暂停（确保在已有录音中开启新录音时，旧录音正常得到结束）
				stopImpl(false);

				voiceRecorderWrapper.resetDuration();
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration,
						voiceRecorderWrapper.getDuration());

				showRecordingUI(true);

				// 开始录音提示
				PromtHelper.voiceRecordingPromt(parentActivity);

				// 录音最大时间延迟调用逻辑开启
				startupMaxTimeDelayer();
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				// The path is the storage folder plus the name constructVoiceFileName builds from
				// temp_ and the current milliseconds; the prefix marks unprocessed recordings. Any
				// exception makes the task return false.
				try {
					// 录音文件的存储全路径
					String voiceFilePath = UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity)
							+ SendVoiceHelper.constructVoiceFileName(
									// 为方便对录制的语音文件进行已处理和未处理文件的区分，此处
									// 仅对临时文件添加特殊的文件名前缀，以方便不同文件用不同的处理逻辑
									UploadPVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX
											+ System.currentTimeMillis());

					// 开始录音
					voiceRecorderWrapper.start(voiceFilePath);

					return true;
				} catch (Exception e) {
					Log.e(TAG, "开启录音时出错了：" + e.getMessage(), e);
				}

				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Only an explicit false takes the failure path: the timer is stopped, the popup
				// is hidden, and a dialog opens whose OK button deletes any partial recording and
				// closes the UI.
				if (result != null && !result) {
					// 停止录音最长时间定时器
					stopMaxTimeDelayer();

					// 关闭录音弹出层
					showRecordingUI(false);

					// 录音出错提示框
					new AlertDialog.Builder(parentActivity)
							.setTitle(R.string.general_prompt)
							.setMessage(
									parentActivity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
							.setPositiveButton(R.string.general_yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											stop(true);
											closeUI();
										}
									}).show();
				}
			}
		}.execute();
	}

	/**
	 * Returns the temp path from stopImpl, which is null if nothing was recording, then hides the
	 * popup and resets the duration text to zero.
	 */
	public String stop(boolean pDeleteRecordFile) {
		String tempVoicePath = stopImpl(pDeleteRecordFile);

		// 声音在界面上的显示
		showRecordingUI(false);

		SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration, 0);

		return tempVoicePath;
	}

	private String stopImpl(boolean pDeleteRecordFile) {
		// 停止录音最长时间定时器
		stopMaxTimeDelayer();

		// Acts only while recording; otherwise null is returned, so repeated calls have no further
		// effect on the recorder.
		if (this.voiceRecorderWrapper.isRecording()) {
			try {
				// 停止声音的采集
				String recordFile = this.voiceRecorderWrapper.stop();

				// When deleting, the path of the deleted file is still returned, and a failed
				// delete is only logged.
				if (pDeleteRecordFile) {
					try {
						FileHelper.deleteFile(recordFile);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}

				return recordFile;
			} catch (Exception e) {
				// A failing recorder stop is logged, and the method falls through to return null.
				Log.e(TAG, "停止录音时出错了：" + e.getMessage(), e);
			}
		}

		return null;
	}

	/**
	 * 音频录制弹出层的显示/打开逻辑。
	 * @param pShouldShow true表示显示，否则表示关闭
	 */
	private void showRecordingUI(boolean pShouldShow) {
		// Showing starts the light animation and gives it a linear interpolator; hiding clears the
		// animation and resets the interpolator.
		if (pShouldShow) {
			// 语音的映入动画
			this.viewLightEfect.startAnimation(this.animLightEfect);
			this.animLightEfect.setInterpolator(new LinearInterpolator());

			this.layoutOfRecording.setVisibility(View.VISIBLE);
		} else {
			this.layoutOfRecording.setVisibility(View.GONE);
			// 语音的映入动画
			this.viewLightEfect.clearAnimation();
			this.animLightEfect.setInterpolator(null);
		}
	}

	/**
	 * Any previous timer is stopped first so that only one max-time timer exists; the new one gets
	 * 60 * 1000 = 60000, cast to int.
	 */
	private void startupMaxTimeDelayer() {
		// 先停止最大时间计时器
		stopMaxTimeDelayer();

		// 然后重新启动一个新的最大时间选择器
		this.delayedHandler = new DelayedHandler(
				(int) UploadPVoiceHelper.MAX_DURATION_FOR_SEND) {
			@Override
			protected void fireRun() {
				// On timeout the recording is stopped but its file is kept, and a dialog lets the
				// user send it or cancel.
				final String tempVoicePath = UploadPVoiceWrapper.this.stop(false);

				new AlertDialog.Builder(parentActivity).setTitle(
						R.string.general_prompt).setMessage(
						parentActivity
								.getString(R.string.main_more_profile_pvoice_upload_timesolong_hint)).setPositiveButton(
						parentActivity
								.getString(R.string.main_more_profile_pvoice_upload_timesolong_send),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								closeUI();

								sendVoiceImpl(tempVoicePath);
							}
						}).setNegativeButton(R.string.general_cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								closeUI();

								// The recording already stopped on timeout, so cancelRecording
								// skips stopping, and the kept file is not deleted here.
								cancelRecording(false);
							}
						}).show();
			}
		};
	}

	private void stopMaxTimeDelayer() {
		// Nulling the field after stopping lets stopImpl, startupMaxTimeDelayer and the start
		// failure path all call this method, even when no timer exists.
		if (this.delayedHandler != null) {
			this.delayedHandler.stop();
			this.delayedHandler = null;
		}
	}

	/**
	 * 语音录制业务逻辑包装类的调用by类的初始化过程，在此，我们可以定义我们自己的语音录制完成后的具体
	 * 处理逻辑，如语音的上传、发送等。
	 * @param pVoiceFilePathAfterPreprocess 预处理后生成的语音文件名
	 */
	protected abstract void processUploadImpl(
			String pVoiceFilePathAfterPreprocess);

	/**
	 * 一个由具体使用处自已实现的{@link View#findViewById(int id)}方法包装，用于在内部
	 * 直接拿到外部页面中定义的UI组件句柄，从而可以在内部进行UI组件的编程控制.
	 * @param pId 要查找的组件ID
	 * @return 查到的组件对象
	 */
	protected abstract View findViewById(int pId);
}
