/*
 * Binds a chat's observable message list to ListView rows. Each row's layout is chosen from the
 * message type and direction through ChattingListItemTypeManager, inflated by
 * AbstractChattingListAdapterExt, cached in a ChattingListViewHolder, and refilled on every
 * getView call. A scroll listener records whether the last row is on screen, and the overridden
 * notifyDataSetChanged uses that flag to keep the list pinned to the bottom. Clicks go through
 * per-row listener objects that store the row position. The voice player wrapper and the adapter
 * share _currentVoicePlayingCME, while subclasses supply the message list, sending and resending.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.HeaderUrlDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoPlayActivity;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.impl.VoicePlayerWrapper;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.SendImageHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面专用的数据列表适配器基类。
 *  可扩展的内容会在 {@link AbstractChattingListAdapterExt} 中哦，便于你增加或修改一些内容，但不影响主逻辑。
 * */
public abstract class AbstractChattingListAdapter extends AListAdapter2<Message>
{
	/**
	 * Log tag used by the resend and short-video click paths.
	 */
	private static final String TAG = AbstractChattingListAdapter.class.getSimpleName();
	
	/** 聊天界面中的消息列表控件引用（需要手工初始化进来），内部使用 */
	protected ListView theListView = null;
	
	/** theListView中的数据是否全部显示完了（可以显示新消息到来时的最后一条、以处理界面自动滚屏的逻辑） */
    private boolean lastItemVisible = true;
	
	/** 对方用户UID，内部使用 */
	protected String friendUID = null;
	
	/** 本地图片的异步加载引用，内部使用 */
	protected AsyncBitmapLoader asyncLoader = null;
	/** 本地语音播放器引用，内部使用 */
	private VoicePlayerWrapper voicePlayerWrapper = null;
	/** 当前正在播放中的语音实体，用来实现语音播放状态标识，内部使用 */
	private Message _currentVoicePlayingCME = null;
	
	/**
	 * Handed to each ContentOnClickListener and from there to image download URLs and voice
	 * playback; the constructor argument replaces this default.
	 */
	private boolean needDump = true;  // 先自赋初始值true(如果系统正常调用的话，以Code中调用的为准)
	
	/**
	 * 构造方法.
	 * 
	 * @param context activity上下文
	 * @param theListView 当前窗口使用的View列表容器
	 */
	public AbstractChattingListAdapter(Activity context, ListView theListView, String friendUIDForInit, boolean needDump)
	{
		// The -1 layout id is passed because rows are not inflated from a single layout: getView
		// inflates one per message type and direction.
		super(context, -1);
		
		// May be null; the scroll listener below is attached only when a list view is given.
		this.theListView = theListView;
		this.friendUID = friendUIDForInit;
		this.needDump = needDump;
		// 创建图片异步加载器
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(context));
		// 创建语音播放器对象init
		this.voicePlayerWrapper = new VoicePlayerWrapper(context, this)
		{
			// The anonymous wrapper reads and writes the adapter's own field, so the player's
			// notion of the current voice message and the row drawing in
			// setupPlayStatusForVoiceView work from one shared value.
			@Override
			protected Message getCurrentVoicePlayingCME()
			{
				return _currentVoicePlayingCME;
			}

			@Override
			protected void setCurrentVoicePlayingCME(Message m)
			{
				_currentVoicePlayingCME = m;
			}
		};
		
		// 当窗口显示的是某个列表容器时
        if(theListView != null)
        {
            // 给列表控件theListView设置滚动事件监听器
            theListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                // Scroll state changes are ignored; the bottom check is done entirely in onScroll,
                // which runs on every scroll callback.
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                }

                /**
                 * 参数firstVisibleItem为列表容器当前屏幕上显示的第一个列表项的Position
                 * 参数visibleItemCount为列表容器当前屏幕能显示的列表项个数
                 * 参数totalItemCount为列表容器的列表项总数
                 */
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)//totalItemCount为列表的总数
                {
                    // 最后一项已显示出来时
                    if (firstVisibleItem + visibleItemCount == totalItemCount)
                    {
                        // Example: first visible 10, 5 visible, 15 total gives 10 + 5 == 15, so
                        // the list is at the bottom; with 16 total it is not. An empty list (0 + 0
                        // == 0) also counts as at the bottom. onScrollToBottom can therefore fire
                        // many times while the user stays at the end.
                        setLastItemVisible(true);
						// 滚动到底部了（即最后一项显示出来了）时做的事情
						onScrollToBottom();
                    }
                    else
                    {
                        // Once the last row leaves the screen, notifyDataSetChanged stops
                        // auto-scrolling so the user's reading position is kept.
                        setLastItemVisible(false);
                    }
                }
            });
        }
	}

	/** 聊天列表界面是否正显示最后一项、也就是：是否已经滚动到底部 */
    public boolean isLastItemVisible()
	{
		// Read by selectionLastLine after each data change to decide whether to jump to the newest
		// row.
		return lastItemVisible;
	}

	/** 标识是否当前聊天界面正显示最后一条消息 */
	private void setLastItemVisible(boolean lastItemVisible) {
		this.lastItemVisible = lastItemVisible;
	}

	@Override
	public int getItemViewType(int position)
    {
        // The view type is derived from message type plus direction, so incoming and outgoing
        // messages of one type get separate layouts; getView relies on ListView handing back a
        // convertView only from a row of the same view type.
        Message m = getChattingDatas().get(position);
        return ChattingListItemTypeManager.getInstance().getItemViewType(m.getMsgType(), m.isOutgoing());
    }
	
	@Override
    public int getViewTypeCount() 
    {
		// Every value returned by getItemViewType must lie below this count, or ListView's view
		// recycling breaks.
		return ChattingListItemTypeManager.getInstance().getViewTypeCount();
	}
	
	@Override
	protected ArrayList<Message> createListData()
	{
		// Supplies the data list from the subclass's observable; getView and getItemViewType index
		// the same observable directly by position.
		return getChattingDatas().getDataList();
	}
	
	/**
     * Called when a new View item should be created or an old View that is in the list of recycled items can be scrolled to new item.
     * 
     * 调用父类的方法，动态向聊条列表添加一个item（作为一个单个的对象去处理）
     * 说白了，就是：吧属于本页面的东西传递给父类listview处理
     * 
     * @param position  This parameter indicates the position in this adapter.
     * @param convertView  the view of the item that should be scrolled to the new position (if available)
     * @param parent  The view that is parent of the item, used for getting resources here.  
     * @return 当前行（即position参数代表位置上的item视图布局对象）视图对象
     */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent)
    { 
		ChattingListViewHolder holder = null;
		View _returnView = null;
		
		// 当前要创建或重用布局的目标item的消息对象entity，将用于后面消息方向（发送还是接收）、消息状态（正在发送、发送成功、发送失败）等的判断
		Message entity  = getChattingDatas().get(position);
		// 获得当前消息的类型
		int msgType = entity.getMsgType();
		// 当前消息的方向：自己发出的还是接收到的
		final boolean msgDirectionIsOutgoing  = entity.isOutgoing();
		
		// 本item不重用：此分支将创建a new View for list item
		if(convertView == null)
		{
			// Inflation happens once per recycled view; a reused view keeps the holder and
			// listeners created here.
			_returnView = AbstractChattingListAdapterExt.inflateChattingListItemView(this.layoutInflater, msgType, msgDirectionIsOutgoing);

			// inflate过程若抛出异常，则本次按行初始化过程可能失败
			if(_returnView == null)
			{
				// When inflation produced no view, no holder or listeners are created and null is
				// returned to the list.
				return null;
			}
			
			// 如果是notice提示普通文本对象（即应用内部的系统消息，类型90）
			if(msgType == 90) {
				// Notice rows (type 90) get a holder with only the time and content views and no
				// click listeners, which is why the bind step below checks for type 90 again
				// before touching any other holder field.
				holder = new ChattingListViewHolder();
				holder.mvSendTime_v2020=(TextView)_returnView.findViewById(R.id.mv_sendtime2020);
				holder.mvContent=_returnView.findViewById(R.id.mv_chatcontent);
			}
			// 否则就是其它"普通"的item布局容器对象了（比如文本聊天消息、富媒体消息等的展示等）
			else
			{
				// 初始化布局容器中引用
				holder = new ChattingListViewHolder();
				// Stores the message type the view was inflated for.
				holder.isComMsg = msgType;
				// 对应item_msgtime_text_voice_image.xml布局中的消息发送时间文本框
				holder.mvSendTime_v2020=(TextView)_returnView.findViewById(R.id.mv_sendtime2020);
				// 对应item_msgtime_text_voice_image.xml布局中的消息内容父布局容器
				holder.mvContentMainLayout = (ViewGroup)_returnView.findViewById(R.id.mv_chatcontent_main_layout);
				// 对应item_msgtime_text_voice_image.xml布局中的消息内容View对象
				holder.mvContent=_returnView.findViewById(R.id.mv_chatcontent);
				// 对应item_msgtime_text_voice_image.xml布局中的消息状态ImageView对象
				holder.mvChatSendFaild=(ImageView)_returnView.findViewById(R.id.mv_chat_send_faild);
				// 对应item_msgtime_text_voice_image.xml布局中的（消息发送方的）头像ImageView对象
				holder.mvUserHead=(ImageView)_returnView.findViewById(R.id.mv_userhead);
				// 对应item_msgtime_text_voice_image.xml布局中的（消息发送方的）nickName显示文本框
				holder.mvUserName=(TextView)_returnView.findViewById(R.id.mv_username);
				
				// 初始化特殊消息显示所需的，一些易变的内容
				// 图片和语音两种消息类型就用到了个View，其它类型可删除此代码
				holder.evSendstatusSencondaryLayout = _returnView.findViewById(R.id.ev_sendstatus_sencondary_ll);
				// findViewById returns null when a layout lacks an id, so many of these holder
				// fields stay null for types that do not use them; the per-type setup methods only
				// touch them for matching types.
				holder.evSendstatusSencondaryHintView = (TextView)_returnView.findViewById(R.id.ev_sendstatus_sencondary_viewHint);
				// 语音消息类型就用到了这个View
				holder.evContent_playStatus=(ImageView)_returnView.findViewById(R.id.ev_chatcontent_playStatus_for_voice);

				// 初始化礼物消息显示所需的，一些易变的内容
				holder.evGiftRotateEfectView=(ImageView)_returnView.findViewById(R.id.ev_chatcontent_gift_rotate_efectView);
				// For incoming type 3 rows, the bind step starts the background of
				// evGiftRotateEfectView as an AnimationDrawable.
				holder.evDialogueForGiftView=(TextView)_returnView.findViewById(R.id.ev_chatcontent_dialogue_4getgift);
				holder.evPriceForSendView=(TextView)_returnView.findViewById(R.id.ev_chatcontent_price_4sendgift);
				
				// 初始化投票消息显示所需的，一些易变的内容
				holder.ev_chatcontent_voteoptionOne_forVote = (TextView)_returnView.findViewById(R.id.ev_chatcontent_voteoptionOne_forVote);
				holder.ev_chatcontent_voteoptionTwo_forVote = (TextView)_returnView.findViewById(R.id.ev_chatcontent_voteoptionTwo_forVote);
				
				// 初始化小视频消息显示所需的，一些易变的内容
				holder.ev_chatcontent_previewimg_forShorVideo = (ImageView)_returnView.findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);

				// 初始化名片消息显示所需的，一些易变的内容
				holder.ev_chatcontent_headicon_forContact =  (ImageView)_returnView.findViewById(R.id.ev_chatcontent_headicon_forContact);
				holder.ev_chatcontent_desc_forContact =  (TextView)_returnView.findViewById(R.id.ev_chatcontent_desc_forContact);

				// 初始化位置消息显示所需的，一些易变的内容
				holder.ev_chatcontent_previewimg_forLocation = (ImageView)_returnView.findViewById(R.id.ev_chatcontent_previewimg_forLocation);
				holder.ev_chatcontent_desc_forLocation = (TextView)_returnView.findViewById(R.id.ev_chatcontent_desc_forLocation);

				// 语音类型消息就用到了这个View
				holder.evProgressBar=(ProgressBar)_returnView.findViewById(R.id.ev_chatcontent_Progress);

				// Listeners are created once per row view and only repointed by setPosition at
				// bind time, so scrolling does not allocate new listeners; needDump is captured
				// here from the adapter.
				holder.contentOnClickListener = new ContentOnClickListener(needDump);
				// mvContentMainLayout and mvUserHead are used without a null check, so every
				// non-notice layout must contain both ids.
				holder.mvContentMainLayout.setOnClickListener(holder.contentOnClickListener);
				holder.headIconOnClickListener = new HeadIconOnClickListener();
				holder.mvUserHead.setOnClickListener(holder.headIconOnClickListener);
				// The send-status icon is optional per layout; the bind step repeats this null
				// check before calling setPosition.
				if (holder.mvChatSendFaild != null) {
					holder.sendFialedOnClickListener = new SendFailedImageOnClickListener();
					holder.mvChatSendFaild.setOnClickListener(holder.sendFialedOnClickListener);
				}
			}
			
			// 给该视图对象设置一个布局容器对象（方便getView方法中以后都可以直接取用了）
			_returnView.setTag(holder);
		}
		else // 本item重用
		{
			_returnView = convertView;
			// The holder was stored as the tag at inflation time, so no lookups are repeated on
			// reuse.
			holder = (ChattingListViewHolder)convertView.getTag();
		}
		
		// 系统通知类型的消息item
		if(msgType == 90)
		{
			// Notice rows show only the time and the plain text; none of the extension steps below
			// run for them.
			holder.mvSendTime_v2020.setText(entity.getDateHuman());

			//固定系统信息的位置
			holder.mvSendTime_v2020.setVisibility(entity.isShowTopTime()?View.VISIBLE:View.GONE);
			
			((TextView) holder.mvContent).setText(entity.getText());
		}
		else
		{
			((ContentOnClickListener)holder.contentOnClickListener).setPosition(position);
			((HeadIconOnClickListener)holder.headIconOnClickListener).setPosition(position);
			if(holder.mvChatSendFaild != null) {
				((SendFailedImageOnClickListener) holder.sendFialedOnClickListener).setPosition(position);
			}
			
			// 显示消息发送时间
			holder.mvSendTime_v2020.setText(entity.getDateHuman());
			// Both visibility branches are set because a recycled view may still show the previous
			// row's time.
			holder.mvSendTime_v2020.setVisibility(entity.isShowTopTime()?View.VISIBLE:View.GONE);
			
			// 仅接收到别人的（即非自己发出的）消息显示发送方昵称
			if(msgDirectionIsOutgoing)
			{
				// Outgoing layouts may have no name view, hence the null check.
				if(holder.mvUserName != null)
					holder.mvUserName.setVisibility(View.GONE);
			}
			else
			{
				// 需要显示昵称且昵称不为空时才显示
				if(isShowNickName() && !CommonUtils.isStringEmpty(entity.getSenderDisplayName(), true))
				{
					// The name is shown only if the subclass returns true from isShowNickName and
					// the name is not blank after trimming; otherwise it is set to GONE so a
					// recycled row does not keep another sender's name.
					holder.mvUserName.setVisibility(View.VISIBLE);
					holder.mvUserName.setText(entity.getSenderDisplayName());
				}
				else
				{
					holder.mvUserName.setVisibility(View.GONE);
				}
			}

			// ============================================================== 定制项：扩展一
			{
				// 设置未发送成功消息的重发图标（也可以显示正在发送时的菊花loading控件）
				setupSendStatusForGetView(entity, holder.mvChatSendFaild);
			}

			// ============================================================== 定制项：扩展二
			{
				// 语音消息item播放语音中时的播放状态动图在此处用代码赋值
				setupPlayStatusForVoiceView(entity, holder.evContent_playStatus);
			}

			// ============================================================== 定制项：扩展三
			{
				// 语音消息的下载状态显示
				setupDownloadStatusForVoiceView(entity, holder.evProgressBar);
			}

			// ============================================================== 定制项：扩展四
			// * 各类消息内容的展示逻辑，text(消息内容（文本类型即是文本内容本身，图片和语音类型为对应的图片和语音存放的文件名）)
			//
			AbstractChattingListAdapterExt.setChatMessageItemContentValue(this.context
					, this, holder, entity.getText(), entity.getMsgType(), asyncLoader, entity.isOutgoing());

			// ============================================================== 定制项：扩展五
			// 发出的图片/语音消息（类型1、2）上传到服务器成功后的附件性质消息发送处理逻辑
			if(msgDirectionIsOutgoing && (entity.getMsgType() == 1 || entity.getMsgType() == 2))
				AbstractChattingListAdapterExt.processImageOrVoiceMessageOfSentForGetView(this.context, entity
					, holder.evSendstatusSencondaryLayout, holder.evSendstatusSencondaryHintView, createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			// 发出的类型5消息的大文件发送处理逻辑
			if(msgDirectionIsOutgoing && entity.getMsgType() == 5)
				AbstractChattingListAdapterExt.processBigFileMessageOfSentForGetView(entity, holder);
			// 发出的小视频消息（类型6）的发送处理逻辑
			if(msgDirectionIsOutgoing && entity.getMsgType() == 6)
				AbstractChattingListAdapterExt.processShortVideoMessageOfSentForGetView(entity, holder);


			// 显示发送方的头像
			setupHeadIconForGetView(entity, holder.mvUserHead);

			// 收到的礼物消息（类型3）启动旋转动效
			if(!msgDirectionIsOutgoing && entity.getMsgType() == 3)
			{
				// Started on every bind of an incoming type 3 row; the cast requires that layout's
				// background to be an AnimationDrawable.
				AnimationDrawable animalDrawable = (AnimationDrawable) holder.evGiftRotateEfectView.getBackground();
				animalDrawable.start();
			}
		}
		
		// The same view is returned whether it was freshly inflated or reused.
		return _returnView;
    }
	
	/**
	 * 语音item播放中时的播放状态图动在此处用代码赋值。
	 * 
	 * @param entity 当前正要显示的item所对应的聊天消息{@link Message}实体对象
	 * @param viewPlayStatus 要更新播放状态的的{@link ImageView}对象
	 */
	protected void setupPlayStatusForVoiceView(Message entity, ImageView viewPlayStatus)
	{
		final boolean msgDirectionIsOutgoing  = entity.isOutgoing();
		
		// 语音消息
		if(entity.getMsgType() == 2)
		{
			// Only type 2 rows are touched. The playing row gets a direction-specific animation,
			// and every other voice row gets a static icon, so recycled rows never keep a stale
			// animation.
			if(this.voicePlayerWrapper.isEntityVoicePlaying(entity))
			{
				int animalResId = msgDirectionIsOutgoing ?R.drawable.chatting_voice_playing_anim_r : R.drawable.chatting_voice_playing_anim_l;
				if(animalResId != 0)
				{
					viewPlayStatus.setImageResource(animalResId);
					// The drawable is read back after setImageResource and started explicitly,
					// because an AnimationDrawable does not run on its own.
					AnimationDrawable animalDrawable = (AnimationDrawable) viewPlayStatus.getDrawable();
					animalDrawable.start();
				}
			}
			else
			{
				viewPlayStatus.setImageResource(msgDirectionIsOutgoing?R.drawable.chatting_voice_normal_r:R.drawable.chatting_voice_normal_l);
			}
		}
	}
	
	/**
	 * 设置语音消息item的下载状态。
	 * 
	 * @param entity 当前正要显示的item所对应的聊天消息{@link Message}实体对象
	 * @param viewProgressBar 要更新下载状态的的{@link ProgressBar}对象
	 */
	protected void setupDownloadStatusForVoiceView(Message entity, ProgressBar viewProgressBar)
	{
		// Download progress applies only to received messages; for outgoing rows the progress bar
		// is left as it is.
		if(entity.isOutgoing()) {
			return;
		}
		
		// 语音消息
		if(entity.getMsgType() == 2)
		{
			// Status 1 shows the bar with the stored progress (for example, 40 shows a bar at 40),
			// and statuses 0, 2 and 3 hide it. Any other value leaves the visibility from the
			// previous bind.
			int downloadProgress = entity.getDownloadStatus().getStatus();
			
			switch(downloadProgress)
			{
				case 0:
				{
					viewProgressBar.setVisibility(View.GONE);
				}
				break;
				// 下载中
				case 1:
				{
					viewProgressBar.setVisibility(View.VISIBLE);
					viewProgressBar.setProgress(entity.getDownloadStatus().getProgress());		
				}
				break;
				case 2:
				{
					viewProgressBar.setVisibility(View.GONE);
				}
				break;
				case 3:
				{
					viewProgressBar.setVisibility(View.GONE);
				}
				break;
				default:
					break;
			}
		}
	}
    
    /**
	 * 图片和语音消息在上传到服务器成功后，的附件性质消息发送处理逻辑。！！！
	 * 
	 * @param msgType 被上传的消息类型
	 * @return {@link Observer}附件的消息通知观察者对象，该观察者对象中会收到已完成上传的附件文件在服务器时的真实地址和文件名的文本消息。
	 */
    protected Observer createObserverForImageOrVoiceUploadProcessOK(final int msgType)
    {
    	// A new observer is created on each getView of an outgoing type 1 or 2 row and handed to
    	// the extension class, which notifies it after the upload.
    	return new Observer()
    	{
			public void update(Observable o, Object arg)
			{
				// The argument must be an Object[] whose element 0 is the stored file name and
				// element 1 the server fingerprint; any other shape fails at the casts.
				Object[] arraystr = (Object[])arg;
				final String realFileName = (String)arraystr[0];
				final String serverFingerPrint = (String)arraystr[1];
				// Passes true for isNeedCreateFingerPrint along with the uploaded name and
				// fingerprint, so the subclass sends the actual chat message only after the
				// upload.
				sendImageOrVoiceMessageAsyncImpl(msgType, true, realFileName, serverFingerPrint);
			}
		};
    }
   
    /**
     * 发送失败图标的点击事件监听器：确认后重发该消息。
     */
    private class SendFailedImageOnClickListener implements View.OnClickListener
    {
    	/**
    	 * Set on every bind, so after recycling the listener resends the message now shown in the
    	 * row.
    	 */
    	private int position = 0;
    	
    	public void setPosition(int position)
		{
			this.position = position;
		}
    	
		@Override
		public void onClick(View v)
		{
			// A null entity is only logged; no dialog is shown.
			final Message entity = getItem(position);
			if(entity == null)
			{
				Log.w(TAG, "entity是null，消息重发不能继续哦。");
				return;
			}
			
			// Only outgoing messages offer a resend. Confirming calls reSendImpl, and the cancel
			// button passes a null listener so it just closes the dialog.
			if(entity.isOutgoing())
			{
				(new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.chat_resend_prompt_title))
					.setMessage(context.getResources().getString(R.string.chat_resend_prompt_msg))
					.setPositiveButton(
							context.getResources().getString(R.string.general_ok)
							, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									reSendImpl(entity);
								}
							})
					.setNegativeButton(context.getResources().getString(R.string.general_cancel), null)).show();
			}
		}
    }
    
    /**
     * 设置未发送成功消息的重发图标（也可以显示正在发送时的菊花loading控件）
     *  本方法也可供子类重写，以达到更灵活的自定义消息发送状态图标显示机制。
     *
     * @param entity 消息对象
     * @param viewSendFaild 发送状态图标体显示控件
     */
    protected void setupSendStatusForGetView(Message entity, ImageView viewSendFaild)
    {
        // Send status 2 shows the error icon, 1 hides the view and clears its drawable, and any
        // other value shows the loading drawable. Incoming rows are left untouched, which works
        // because direction is part of the view type.
        if(entity.isOutgoing())
        {
        	// 如果聊天消息发送失败
	        if(entity.getSendStatus() == 2)
	        {
	        	// 显示标识图标
	            viewSendFaild.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				viewSendFaild.setVisibility(View.VISIBLE);
	        }
	        // 非发送失败状态
	        else
	        {
	        	// 发送成功
	        	if(entity.getSendStatus() == 1)
				{
					viewSendFaild.setImageDrawable(null);
					viewSendFaild.setVisibility(View.GONE);
				}
	        	// 发送中
	        	else
	        	{
					viewSendFaild.setImageResource(R.drawable.common_loading_small1);
					viewSendFaild.setVisibility(View.VISIBLE);
	        	}
	        }
	        
			// 启动动图（使其动起来）
	    	if(viewSendFaild.getDrawable() != null && (viewSendFaild.getDrawable() instanceof AnimationDrawable))
	    	{
	    		// 启动发送状态动图：这样该控件就可以显示成“正在发送中”的动态效果了。
				(((AnimationDrawable)viewSendFaild.getDrawable())).start();
			}
        }
    }
    
	/**
	* 设置聊条消息中的发消息方头像到对应的ImageView对象上。
	*
	* @param entity 当前正要显示的item所对应的聊天消息{@link Message}实体对象
	* @param viewHead 目标ImageView对象
	*/
	protected void setupHeadIconForGetView(Message entity, ImageView viewHead)
	{
		if(entity.isOutgoing()) // 消息是自己发出的（需要显示的是"你"的头像）
		{
			// The user's own avatar comes from DataCenter and is cropped to a circle by Glide.
			Glide.with(this.getContext()).load(DataCenter.getAvator())
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(viewHead);
		}
		else
		{
			// 获取发送方的好友信息
			RosterElementEntity rem = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(entity.getSenderId());
			if(rem != null) {
                Glide.with(this.getContext()).load(rem.getUserAvatarFileName())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewHead);
			}
			else {
				// The pending Glide request is cleared before setting the default avatar, so an
				// earlier load for a recycled row cannot later overwrite it.
				Glide.with(this.getContext()).clear(viewHead);
				viewHead.setImageResource(R.drawable.default_avatar_yuan_50_3x);
			}
		}
	}

	/**
	 * 刷新列表数据，但不主动滚动到列表最后一项。
	 */
	public void notifyDataSetChangedNotSelectLastLine()
	{
		// Refreshes rows while skipping selectionLastLine, so the scroll position stays where it
		// is.
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// Runs after super so the list count already includes new rows before jumping to the last
		// one.
		selectionLastLine();
	}

	protected void selectionLastLine(){
		// Jumps only if the user was already at the bottom. A user scrolled up to read history is
		// not moved.
		if(this.isLastItemVisible()) {
			showLastItem();
		}
	}

	/** Sets the selection to the end value.  */
	public void showLastItem()
	{
		// Selects index count - 1; for example, with 12 rows it selects row 11.
		this.theListView.setSelection(this.theListView.getCount() - 1);
	}
	
	/**
	 * 当聊天界面被销毁前要做的事。
	 */
	public void forParentDestraoy()
	{
		// Releases the voice player; call this when the chat screen is being destroyed.
		this.voicePlayerWrapper.release();
	}

	/** 返回消息列表的实时数据{@link ArrayListObservable}引用 */
	protected abstract ArrayListObservable<Message> getChattingDatas();
    
	/** 是否显示接收消息的发送方昵称，默认不显示 */
	protected boolean isShowNickName()
	{
		// Default is false, so incoming names stay hidden unless a subclass overrides this.
		return false;
	}

	/**
	 * 列表滚动到底部时调用，子类可按需重写。
	 */
	protected void onScrollToBottom()
	{
	}

	/**
	 * Called from the upload observer with the uploaded file name and server fingerprint;
	 * subclasses build and send the message.
	 */
	protected abstract void sendImageOrVoiceMessageAsyncImpl(int msgType, boolean isNeedCreateFingerPrint, String currentMessage, String currentMessageFingerPrint);
	
    /**
     * (发送失败消息)重发
     *  本方法也可供子类重写，以达到更灵活的自定义消息重发机制。
     *
     * @param entity 消息对象
     */
    protected abstract void reSendImpl(Message entity);
	
	/**
     * 聊天内容点击事件的监听器类.
     * 处理图片、语音、投票、短视频、名片和位置消息的点击。
     */
	private class ContentOnClickListener implements View.OnClickListener
	{
    	private int position = 0;
        /**
         * The listener's own copy of the adapter flag, fixed when the row view was inflated.
         */
        private boolean needDump = true;

        public ContentOnClickListener(boolean needDump) {
            this.needDump = needDump;
        }

		public void setPosition(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// Uses the position stored at the last bind of this row.
			final Message entity = getItem(position);
			final boolean msgDirectionIsOutgoing = entity.isOutgoing();
			// 图片消息
			if(entity.getMsgType() == 1)
			{
				if(msgDirectionIsOutgoing)
				{
					// For outgoing images the file is assumed to be in the local send directory
					// and is shown without a download.
					String headImageValue = entity.getText();
					if(headImageValue != null)
					{
						try
						{
							(new HeaderImageDialog.Builder(context)
									.setHeaderImage(SendImageHelper.getSendPicSavedDirHasSlash(context)+headImageValue)).show();// 直接展示，因为是即时发出的，肯定不需要从互联网下载
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					String headImageValue = entity.getText();
					if(headImageValue != null)
					{
						// 本地已有该图片时直接展示，否则从网络加载
						if((new File(SendImageHelper.getSendPicSavedDirHasSlash(context)+headImageValue)).exists())
						{
							try{
								(new HeaderImageDialog.Builder(context)
										.setHeaderImage(SendImageHelper.getSendPicSavedDirHasSlash(context)+headImageValue)).show();
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						else{
							try{
								(new HeaderUrlDialog.Builder(context)
										.setHeaderImage(SendImageHelper.getImageDownloadURL(context,headImageValue, needDump))
										.setDir(SendImageHelper.getSendPicSavedDir(context))).show();
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			}
			// 语音消息
			else if(entity.getMsgType() == 2)
			{
				// 正在播放时
				if(voicePlayerWrapper.isEntityVoicePlaying(entity))
				{
					// A click on the playing row stops it, so voice rows toggle.
					voicePlayerWrapper.stopVoice();
				}
				// 未在播放时
				else
				{
					// 置全局语音播放开始的标识位
					voicePlayerWrapper.setPlayingStatus(entity, true);
					// The playing status is set before playVoice so the wrapper already treats
					// this entity as current. If playback fails, clearPlayingStatus resets it so
					// the row does not show as playing.
					boolean playSucess = voicePlayerWrapper.playVoice(entity, needDump);
					if(!playSucess)
						voicePlayerWrapper.clearPlayingStatus(true);
				}
			}
			// 投票消息
			else if(entity.getMsgType() == 5)
			{
				// On click, type 5 rows expect a MyVotingBean text object; it is passed to
				// VoteDetailActivity under the "__MyVotingBean__" extra.
				MyVotingBean votingBean = (MyVotingBean)entity.getTextObject();
				if(votingBean != null)
				{
					Intent intent = new Intent(context, VoteDetailActivity.class);
					intent.putExtra("__MyVotingBean__", votingBean);
					context.startActivity(intent);
				}
			}
			// 短视频消息
			else if(entity.getMsgType() == 6)
			{
				final FileMeta fileMeta = (FileMeta)entity.getTextObject();
				if(fileMeta != null)
				{
					try
					{
						final String fileName = fileMeta.getFileName();
						final String fileMd5 = fileMeta.getFileMd5();
						final long fileLength = fileMeta.getFileLength();
						final String filePath = fileMeta.getFilePath();
							
						// For example, a path of /x/y/v.mp4 gives /x/y as the directory passed
						// along with the download URL.
						final File fullLocalFile = new File(filePath);
						final String fullMediaFilePath = fullLocalFile.getParentFile().getAbsolutePath();
						
						// 本地文件存在且完整时直接播放
						if(fullLocalFile.exists()&& fullLocalFile.length() == fileLength)
						{
							VideoPlayActivity.start(context,fullLocalFile);
						}
						// 没有缓存过的文件（包括因各种不可预知原因未下载保存的）
						else
						{
							Log.d(TAG, "点击的视频文件："+fileName+"不存在或不完整，播放前可能需要下载哦。。。");

							// 启动从网络下载服务端播放显示）
							Intent playerActivityIntent = IntentFactory.createShortVideoPlayerActivityIntent_fromUrl(context
									, ReceivedShortVideoHelper.getShortVideoDownloadURL(context, fileName, fileMd5), fullMediaFilePath);
							context.startActivity(playerActivityIntent);
						}
					}
					catch (Exception e)
					{
						// Any failure here, such as a bad path or a null metadata field, is logged
						// and the click does nothing.
						Log.w(TAG, e);
					}
				}
			}
			// 名片消息
			else if(entity.getMsgType() == 7)
			{
				final ContactMeta contact = (ContactMeta)entity.getTextObject();
				if(contact != null)
				{
					// The uid on the card is looked up by whichever chat activity hosts the list;
					// any other host ignores the click.
					if (context instanceof GroupChattingActivity) {
						((GroupChattingActivity)context).queryUser(contact.getUid());
					}else if (context instanceof FriendChattingActivity) {
						((FriendChattingActivity)context).queryUser(contact.getUid());
					}
				}
			}
			// 位置消息
			else if(entity.getMsgType() == 8)
			{
				final LocationMeta locationMeta = (LocationMeta)entity.getTextObject();
				if(locationMeta != null)
				{
					// Fully qualified because this IntentFactory has the same simple name as the
					// imported one.
					context.startActivity(com.renvovan.rainbowchat.utils.IntentFactory.createViewLocationActivityIntent(context, locationMeta));
				}
			}
		}
    }


	/**
	 * 聊天界面中的发消息人头像点击事件监听器.
	 */
	private class HeadIconOnClickListener implements View.OnClickListener
	{
		private int position = 0;
		
		public void setPosition(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View v)
		{
			final Message entity = getItem(position);
			final int msgType = entity.getMsgType();
			
			// 自己发出的消息：打开自己的主页
			if(entity.isOutgoing())
			{
				// Tapping your own avatar opens your home page.
				Intent intent=new Intent(context,MyHomeActivity.class);
				context.startActivity(intent);
				// overridePendingTransition must follow startActivity directly to apply the slide
				// animation.
				context.overridePendingTransition(R.anim.right_in_activity,R.anim.right_out_activity);
			}
			// 别人发出的消息：查询发送方信息
			else
			{
				// Tapping another sender's avatar asks the hosting chat activity to look up that
				// sender, as for contact cards.
				if (context instanceof GroupChattingActivity) {
					((GroupChattingActivity)context).queryUser(entity.getSenderId());
				}else if (context instanceof FriendChattingActivity) {
					((FriendChattingActivity)context).queryUser(entity.getSenderId());
				}
			}
		}
	}
}
