/*
 * Records a video with the device camera and microphone into a directory passed in the launching
 * intent, then returns the file path, duration and a max-duration flag as the activity result.
 * When the preview surface is created, the camera opens and starts its preview. A tap on the
 * record button unlocks the camera and hands it to a freshly configured MediaRecorder. A second
 * tap, the recorder's max-duration event, an error or the surface being destroyed all stop the
 * recording through cancelRecordingNoConfirm. That method resets the shared isRecording,
 * startRecordingTimestamp and currentVideoFilePath. finish is overridden so that leaving during a
 * recording first asks for confirmation and then deletes the partial file.
 */
package com.selsatec.android.shortvideo;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.file.FileHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 短视频录制界面，采用原生的api实现。
 */
public class ShortVideoRecordActivity extends BaseActivity {
	private static final String TAG = ShortVideoRecordActivity.class.getSimpleName();

	/**最长录制时间(毫秒)*/
	private static final int MAX_RECORDED_TIME = 600000;//毫秒=10分钟

	/**录制结果将保存在此目录下，并在完成回调activity中返回。*/
	private String saveDirFromIntent = null;
	/**当前录制视频文件的保存路径*/
	private String currentVideoFilePath;

	/**
	 * Opened in initCamera, unlocked for the recorder while recording, locked again and released
	 * during teardown; null whenever no camera is held.
	 */
	private Camera mCamera;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView surfaceView;
	private ImageView mRecordControl;// 开始拍摄按钮
	private ImageView mRecordingAnim;// 拍摄进度动画
	private TextView mMaxTimeHint;
	private Button mCloseBtn;
	/**
	 * A new recorder is built for each recording in configMediaRecorder and set back to null on
	 * release, so it is non-null only between a start and its stop.
	 */
	private MediaRecorder mediaRecorder;
	private Chronometer mRecordTime;// 视频录制时间

	/**
	 * Set true only after MediaRecorder.start succeeds; it decides whether a tap starts or
	 * completes a recording and whether finish asks for confirmation.
	 */
	private boolean isRecording = false;
	/**记录开始录制时的当前时间戳(毫秒)*/
	private long startRecordingTimestamp = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//此activity提供的接收参数：[必须]录制结果保存的目录
		saveDirFromIntent = this.getIntent().getStringExtra("__saveDir__");
		setContentView(R.layout.common_short_video_record_activity);
		//非法参数检查
		if(saveDirFromIntent == null) {
			// The OK button calls super.finish, skipping the overridden finish's recording check;
			// the views and listeners below are still set up while this dialog shows.
			new AlertDialog.Builder(ShortVideoRecordActivity.this).setTitle(getResources().getString(R.string.general_prompt))
				.setMessage(getResources().getString(R.string.short_video_dir_not_prepared))
				.setPositiveButton(getResources().getString(R.string.general_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShortVideoRecordActivity.super.finish();
						}
					}).show();
		}
		// initView must run first because initListeners attaches to the views it looks up.
		initView();
		initListeners();
	}

	private void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.common_short_video_record_ac_record_surfaceView);
		mRecordControl = (ImageView) findViewById(R.id.common_short_video_record_ac_record_control);
		mRecordTime = (Chronometer) findViewById(R.id.common_short_video_record_ac_record_time);
		mMaxTimeHint = (TextView) findViewById(R.id.common_short_video_record_ac_record_maxtime);
		mRecordingAnim = (ImageView)findViewById(R.id.common_short_video_record_ac_record_anim);
		mCloseBtn = (Button) findViewById(R.id.common_short_video_record_ac_record_closeBtn);

		// With 600000 ms this shows 600 seconds.
		mMaxTimeHint.setText("(最长"+MAX_RECORDED_TIME/1000+"秒)");

		//surface的显示设置
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.setFixedSize(320, 280);
		mSurfaceHolder.setKeepScreenOn(true);
		// The camera is opened only from this callback, once the surface exists, because
		// setPreviewDisplay needs a created surface.
		mSurfaceHolder.addCallback(mSurfaceCallBack);
	}

	private void initListeners() {
		mRecordControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.common_short_video_record_ac_record_control) {
					if (!isRecording){
						startRecording();
					}else{
						// Passing -1 makes completeRecording measure the duration from
						// startRecordingTimestamp.
						completeRecording(false, -1);
					}
				}
			}
		});

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the overridden finish, so an active recording prompts before
				// closing.
				finish();
			}
		});

	}

	/**
	 * 初始化Camera并显示实时捕捉的摄像头画面到屏幕上。
	 */
	private void initCamera() {
		try{
			// A camera already held by this activity is released first, since Camera.open fails
			// while it is still held.
			if(mCamera != null){
				releaseCamera();
			}
			// The no-argument open returns the first back-facing camera, or null when the device
			// has none, which the next check handles.
			mCamera = Camera.open();
			if(mCamera == null){
				Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
				return;//没有相机（模拟器上也属于正常，因为模拟器上肯定没有相机）
			}
			mCamera.setPreviewDisplay(mSurfaceHolder);

			configCameraParams();

			//开始预览摄像头画面到屏幕上
			mCamera.startPreview();
		}catch (Exception e) {
			// If open threw, mCamera stays null, so a later record tap fails inside startRecord
			// and ends in its error dialog.
			Log.w(TAG, "【视频录制】Error initCamera: " + e.getMessage(), e);
		}
	}

	/**
	 * 配置相机参数，以达到较好的录制效果和视频播放效果。
	 */
	private void configCameraParams(){
		Camera.Parameters parameters=mCamera.getParameters();
		// In any orientation other than landscape the preview turns 90 degrees;
		// configMediaRecorder applies the same test to give the file a matching orientation hint.
		int canvasOrientation = getResources().getConfiguration().orientation;

		if (canvasOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			//处理竖屏时手机播放视频会顺旋转90度（自动旋转关闭情况时更明显）
			parameters.set("orientation", "portrait");
			mCamera.setDisplayOrientation(90);
		} else {
			parameters.set("orientation", "landscape");
			mCamera.setDisplayOrientation(0);
		}

		//相机持续性自动聚焦
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		// Only a listed mode is applied, because setParameters can reject an unsupported value.
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
		{
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}

		//录制时的参数配置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			//此模式可在MediaRecorder初始化前先适配好相机参数，以优化录制速度
			parameters.setRecordingHint(true);
			// Kept in a @TargetApi method so that only the SDK check above guards these newer
			// calls.
			configVideoStabilization(parameters);
		}
		// Nothing set on parameters takes effect until it is written back here.
		mCamera.setParameters(parameters);
	}
	
	/**
	 * 支持视频稳定技术，防抖
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void configVideoStabilization(Camera.Parameters params){
		if (params.isVideoStabilizationSupported()) {
			params.setVideoStabilization(true);
		}
	}
	
	/**
	 * 将该对象mediaRecorder的参数进行设置。
	 */
	private void configMediaRecorder(){
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		// setCamera needs the camera unlocked, which startRecord does before calling this method.
		mediaRecorder.setCamera(mCamera);

		mediaRecorder.setOnErrorListener(OnErrorListener);
		mediaRecorder.setOnInfoListener(mMediaRecorderOnInfoListener);

		//录制时长设置（达到最大录制时长时将本身执行stop操作）
		mediaRecorder.setMaxDuration(MAX_RECORDED_TIME);

		mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		
		//0.设置音频和视频来源
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// Sources must be set before the output format, which in turn must precede the encoders,
		// or the recorder throws IllegalStateException.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		//1.设置输出格式
		//setOutputFormat 需要在 setAudioEncoder 之前调用，否则IllegalStateException。
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

		//2.设置视频和音频编码
		//setAudioEncoder 需要在 setOutputFormat 之后调用，否则IllegalStateException。
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//不能用H263格式编码（出来的效果是模模糊糊的）

		//3.配置编码细节参数
		CamcorderProfile mProfile = null;
		try{
			mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);//省去了一个一个设置编码参数
		}catch (Exception e) {
			Log.w(TAG, "【视频录制】此手机不支持QUALITY_480P录制，为保兼容性将使用最低质量进行录制。", e);
			// If the 480p lookup throws, the lowest-quality profile is used; its frame size and
			// frame rate drive the settings below.
			mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);//保兼容性：其它分辨率用户可能没有，所有使用最低质量
		}
		Log.i(TAG, "【视频录制】预定义录制参数中，mProfile.videoFrameWidth="+mProfile.videoFrameWidth
				+", mProfile.videoFrameHeight="+mProfile.videoFrameHeight);
		mediaRecorder.setAudioEncodingBitRate(44100);
		// Profile rates above 2,097,152 bit/s are capped there, and any other rate becomes
		// 1,048,576. For example, 5,000,000 gives 2,097,152, and 1,500,000 gives 1,048,576.
		if (mProfile.videoBitRate > 2 * 1024 * 1024) {
			mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
		}else{
			mediaRecorder.setVideoEncodingBitRate(1024 * 1024);//分辨率200以上时，此设置可节省不少录制的文件大小，效果又还看得过去。
		}
		mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
		int canvasOrientation = getResources().getConfiguration().orientation;
		mediaRecorder.setOrientationHint(canvasOrientation != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);//处理竖屏时手机播放视频会顺旋转90度
		// The frame size comes from the profile, not from the 320x280 fixed surface size set in
		// initView.
		mediaRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);

		//4.设置视频文件名
		mediaRecorder.setOutputFile(currentVideoFilePath);
	}
	
	/**
	 * 释放相机资源
	 */
	private void releaseCamera() {
		// The null check makes repeated calls harmless; surfaceDestroyed calls this right after a
		// cancel that may already have released the camera.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void releaseMediaRecorder() {
		// Setting the field to null lets the cancel path and the null check tell that nothing is
		// left to release.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * The camera is unlocked so the recorder can take it. On any failure the recorder is released
	 * and the camera locked again, and false sends startRecording to its error dialog. A null
	 * mCamera fails here as well.
	 */
	private boolean startRecord(){
		try {
			mCamera.unlock();

			configMediaRecorder();

			mediaRecorder.prepare();
			mediaRecorder.start();
			return true;
		} catch (Exception e) {
			Log.w(TAG, e);
			releaseMediaRecorder();
			try{
				if (mCamera != null) mCamera.lock();
			}catch (Exception ignored){
			}
			return false;
		}
	}

	/**
	 * Assumes mediaRecorder is non-null. The error listener is removed first so that stop cannot
	 * fire onError, which would re-enter cancelRecordingNoConfirm during this teardown.
	 */
	private void stopRecord(){
		mediaRecorder.setOnErrorListener(null);
		mediaRecorder.setPreviewDisplay(null);
		// MediaRecorder.stop throws a RuntimeException when no valid data was recorded; the catch
		// in cancelRecordingNoConfirm then deletes the file.
		mediaRecorder.stop();

		releaseMediaRecorder();
	}

	/**
	 * Reads isRecording, so callers must update the flag before calling.
	 */
	private void refreshControlUI(){
		if (isRecording){
			// The base is set to now so that the chronometer counts from zero.
			mRecordTime.setBase(SystemClock.elapsedRealtime());
			mRecordTime.start();

			mRecordControl.setImageResource(R.drawable.common_short_video_recordvideo_stop);
			// The stop button stays disabled for 1000 ms after a start, so a quick double tap
			// cannot complete a recording that has only just begun.
			mRecordControl.setEnabled(false);
			//录制进度条动画
			mRecordingAnim.setImageResource(R.drawable.common_short_video_recording_animation);
			((AnimationDrawable)mRecordingAnim.getDrawable()).start();
			//1秒后可用
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mRecordControl.setEnabled(true);
				}
			}, 1000);
		}else{
			mRecordTime.stop();
			mRecordControl.setImageResource(R.drawable.common_short_video_recordvideo_start);
			mRecordingAnim.setImageResource(R.drawable.common_short_video_recordvideo_start_amination_normal);
		}
	}

	/**
	 * 开始视频录制，启动失败时提示并关闭当前界面。
	 * @see #cancelRecordingNoConfirm(boolean)
	 */
	public void startRecording(){
		//视频文件保存到文件中
		currentVideoFilePath = saveDirFromIntent + getTempVideoName();

		//先确保要存放文件的目录存在且可用
		File fileDir = new File(saveDirFromIntent);
		// mkdirs also creates missing parent directories.
		if(!fileDir.exists()){
			fileDir.mkdirs();
		}

		//启动录制逻辑
		boolean isStartSucc = startRecord();

		//出错时回调数据信息
		if(!isStartSucc){
			// No result is set on this path, so the caller receives the default RESULT_CANCELED.
			new AlertDialog.Builder(ShortVideoRecordActivity.this).setTitle(getResources().getString(R.string.general_prompt))
					.setMessage("视频录制启动时出错了，请稍后再试！")
					.setPositiveButton(getResources().getString(R.string.general_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ShortVideoRecordActivity.super.finish();
								}
							}).show();
			return;
		}

		// The flag and the timestamp change only after a successful start, so a failed start
		// leaves the state as it was.
		isRecording = true;
		startRecordingTimestamp = System.currentTimeMillis();

		//刷新控制按钮UI
		refreshControlUI();
	}

	/**
	 * 结束视频录制，返回录制结果并关闭当前界面。
	 * @param reachedMaxRecordTime 标识本次录制是否是自动达到最大时长而调用的。true表示自动到达了最大录制时长，否则人为结束录制
	 * @param _recordDuration 本次录制结果的时长(毫秒)，传-1表示根据开始录制时的时间戳计算时长
	 * @see #cancelRecordingNoConfirm(boolean)
	 */
	public void completeRecording(boolean reachedMaxRecordTime, long _recordDuration){
		// For example, a start at T and a tap at T+12345 ms give 12345.
		if(_recordDuration == -1){
			_recordDuration = System.currentTimeMillis() - startRecordingTimestamp;
		}
		// Stops the recording and keeps the file. If stopping throws, the catch branch deletes the
		// file and nulls currentVideoFilePath, which the next check turns into RESULT_CANCELED.
		cancelRecordingNoConfirm(false);
		if(currentVideoFilePath == null){
			setResult(RESULT_CANCELED);
			// super.finish skips the confirmation prompt; isRecording is already false at this
			// point.
			super.finish();
			return;
		}

		Log.i(TAG, "【视频录制】视频录制完成(时长:"+_recordDuration+"ms)，保存路径是："+currentVideoFilePath);
		Intent intent = new Intent();
		//录制结果
		intent.putExtra("path", currentVideoFilePath);
		//录制时长(毫秒)
		intent.putExtra("duration", _recordDuration);
		//是否录制到达最大时长而结束的
		intent.putExtra("reachedMaxRecordTime", reachedMaxRecordTime);
		// The caller reads the extras path, duration (long, ms) and reachedMaxRecordTime.
		setResult(RESULT_OK, intent);

		super.finish();
	}

	/**
	 * 取消录制并重置录制状态（不提示"是否需要提示取消录制"）
	 * @param deleteFile 是否删除出本次录制的文件
	 */
	public void cancelRecordingNoConfirm(boolean deleteFile) {
		// When no recording is active, nothing is touched, including any file.
		if (isRecording) {
			Log.d(TAG, "【视频录制】当前正在录制中，cancelRecording时需先停止录制相关逻辑。。。");
			try{
				stopRecord();
				// Order matters: the recorder stops first, then the camera is locked back from it,
				// and only then released.
				startRecordingTimestamp = 0L;
				mCamera.lock();
				releaseCamera();
				isRecording = false;
				refreshControlUI();

				// Completion passes false to keep the file; user cancel, error and surface loss
				// pass true.
				if(deleteFile && currentVideoFilePath != null) {
					FileHelper.deleteFile(currentVideoFilePath);
				}
			}catch (Exception e){
				Log.w(TAG, "【视频录制】cancelRecording时发生异常，原因：" + e.getMessage(), e);
				try{
					// Fallback teardown in which each step is guarded, so one failure does not
					// skip the rest.
					releaseMediaRecorder();
				}catch (Exception ignored){
					mediaRecorder = null;
				}
				try{
					if (mCamera != null) mCamera.lock();
				}catch (Exception ignored){
				}
				releaseCamera();
				startRecordingTimestamp = 0L;
				isRecording = false;
				refreshControlUI();
				// Here the file is deleted whatever deleteFile says, and the path is cleared so
				// that completeRecording reports cancellation.
				if(currentVideoFilePath != null) {
					FileHelper.deleteFile(currentVideoFilePath);
					currentVideoFilePath = null;
				}
			}
		} else {
			Log.d(TAG, "【视频录制】当前未在录制中，cancelRecording时直接通出当前界面即可。");
		}
	}

	@Override
	public void finish() {
		// OK cancels the recording, deletes its file and closes the screen; the negative button
		// only dismisses the dialog, and recording continues.
		if (isRecording) {
			new AlertDialog.Builder(ShortVideoRecordActivity.this).setTitle(getResources().getString(R.string.general_prompt))
				.setMessage("视频正在录制中，点击\"确认\"将取消本次录制并退出当前界面。")
				.setPositiveButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelRecordingNoConfirm(true);
						ShortVideoRecordActivity.super.finish();
					}
				}).setNegativeButton(getResources().getString(R.string.general_cancel), null).show();
		} else {
			super.finish();
		}
	}

	/**
	 * 获取视频录制临时文件名（纯文件名，不包括路径哦）。
	 * @return 视频录制临时文件名
	 */
	private String getTempVideoName() {
		// The name carries no leading separator and startRecording appends it directly to
		// saveDirFromIntent, so that string is expected to end with one. Names resolve to the
		// second, so two recordings started in the same second get the same name.
		DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return "shortvideo_" + df.format(new Date()) + ".mp4";
	}



	/**
	 * After an error the partial file is deleted and the camera reopened, because the cancel
	 * released it, so the preview resumes and the user can record again without leaving.
	 */
	private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			//录制出错，停止录制并重置录制状态
			if (null != mr) {
				try{
					Log.e(TAG, "【视频录制】录制出错，what=" + what + ", extra=" + extra);
					cancelRecordingNoConfirm(true);
					Toast.makeText(ShortVideoRecordActivity.this, "视频录制出错了，请稍后再试！", Toast.LENGTH_SHORT).show();
					initCamera();
				}catch (Exception e){
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
	};

	private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			initCamera();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (mSurfaceHolder.getSurface() == null) {
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Any recording is cancelled and its file deleted; releaseCamera covers the case with
			// no recording, where the cancel does nothing. surfaceCreated reopens the camera when
			// the surface returns.
			cancelRecordingNoConfirm(true);
			releaseCamera();
		}
	};

	/**录制事件的回调接口*/
	private MediaRecorder.OnInfoListener mMediaRecorderOnInfoListener = new MediaRecorder.OnInfoListener(){
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
				//达到最大录制时长，停止录制
				Log.v(TAG, "【视频录制】到达了最大录制时长（"+MAX_RECORDED_TIME+"ms）");

				// The duration reported is exactly MAX_RECORDED_TIME (600000 ms) rather than a
				// measured value, and reachedMaxRecordTime is true.
				completeRecording(true, MAX_RECORDED_TIME);
			}
		}
	};
}
