/*
 * Static helpers for a chat list adapter's getView. They choose an item layout by message type and
 * direction, and show the upload progress of image, voice, big file and short video messages from
 * the Message's secondary send status. They also fill each item's content views by message type,
 * loading pictures through an AsyncBitmapLoader and drawing them with rounded corners. For an
 * outgoing image or voice message in pending state, getView starts the upload here. On success,
 * the file name and fingerprint go to an Observer that does the real send. Bitmaps that arrive
 * later call notifyDataSetChanged on the adapter so the list redraws.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.VotingActivityBean;
import com.welmenix.sursoft.widget.PlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.AsyncBitmapLoader2;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.SendImageHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationUtils;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.Observer;

/**
 * 聊天消息列表Adapter通用方法扩展。
 */
public class AbstractChattingListAdapterExt {

    /**
     * Log tag for the warning written when inflation fails and for the debug line with the
     * location preview URL.
     */
    private static final String TAG = "AbstractChattingListAdapterExt";

    /**
     * 根据消息类型及收发方向加载对应的聊天列表item布局。
     * <p>
     * 未知的消息类型或加载出错时返回null。
     */
    static View inflateChattingListItemView(LayoutInflater inflater, int msgType, boolean leftOrRight) {
        // Stays null when msgType matches no case, for example 9, so callers must handle a null
        // view.
        View vi = null;

        try {
            // leftOrRight true picks the right-side layout and false the left-side one. Types 0 to
            // 8 each have a left/right pair, while 90 has one layout.
            switch (msgType) {
                case 0:
                    // Inflated with a null parent, so the item root is not attached here and gets
                    // no layout params from a parent at inflate time.
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right : R.layout.chatting_list_item_left, null);
                    break;
                case 1:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_image : R.layout.chatting_list_item_left_image, null);
                    break;
                case 2:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_voice : R.layout.chatting_list_item_left_voice, null);
                    break;
                case 3:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_gift4send : R.layout.chatting_list_item_left_gift4send, null);
                    break;
                case 4:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_gift4get : R.layout.chatting_list_item_left_gift4get, null);
                    break;
                case 5:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_file : R.layout.chatting_list_item_left_file, null);
                    break;
                case 6:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_shortvideo : R.layout.chatting_list_item_left_shortvideo, null);
                    break;
                case 7:
                    vi = inflater.inflate(leftOrRight ? R.layout.chatting_list_item_right_contact : R.layout.chatting_list_item_left_contact, null);
                    break;
                case 8: {
                    int res = leftOrRight ? R.layout.chatting_list_item_right_location : R.layout.chatting_list_item_left_location;
                    vi = inflater.inflate(res, null);
                    break;
                }
                // System info items use the same layout whatever leftOrRight is.
                case 90: {
                    vi = inflater.inflate(R.layout.chatting_list_item_systeminfo, null);
                    break;
                }
            }
        } catch (Exception e) {
            // Any inflation exception is only logged, and the method then returns null as for an
            // unknown type.
            Log.w(TAG, e);
        }
        return vi;
    }

    /**
     * 对图片和语音消息进行二次消息发送流程处理（也即大消息的处理）。
     * <p>
     * 待发送状态时先对文件进行上传，上传成功后再交由观察者完成真正的消息发送。
     *
     * @param tvSendstatusSencondaryLayout           二级消息的进度条容器
     * @param tvSendstatusSencondaryHintView         二级消息的文本说明view
     * @param observerForImageAndVoiceUploadProcessOK 图片或语音的http上传成功后即它们的真正消息发送由专门的观察员去完成，就
     *                                               是本参数所对应的对象
     * @param msgType                                消息的类型
     */
    static void processImageOrVoiceMessageOfSentForGetView(final Context context
            , final Message entity, final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView
            , final Observer observerForImageAndVoiceUploadProcessOK, int msgType) {
        // Secondary status values as this switch reads them: 1 starts the upload, 2 shows the
        // sending hint, 4 shows the failure hint, and 0 or 3 hide the progress. Any other value
        // leaves the views as they are.
        switch (entity.getSendStatusSecondary()) {
            case 1: {
                // The pending hint is shown first. It stays if the text is null, because then
                // nothing is submitted.
                setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
                        , context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));
                // 开始图片或语音的上传发送流程

                if (entity.getText() != null) {
                    // For image and voice messages the text holds the local file name. It is
                    // copied into a final local together with the protocol fingerprint so the
                    // callbacks can use both later.
                    final String imageOrVoiceFileName = entity.getText();
                    final String fingerPring = entity.getFingerPrintOfProtocal();
                    // Once processing() moves the status to 2, a later rebind of this row takes
                    // case 2 and only shows the sending hint, so the upload is not submitted a
                    // second time. Only msgType 1 (image) or 2 (voice) submits this callback. For
                    // any other type it is built but never used.
                    Message.SendStatusSecondaryResult o = new Message.SendStatusSecondaryResult() {
                        @Override
                        public void processing() {
                            entity.setSendStatusSecondary(2);
                            setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
                                    , context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
                        }

                        @Override
                        public void processOk() {
                            // On success the status becomes 3 and the progress is hidden. The
                            // observer then gets a null Observable and an Object array holding the
                            // file name first and the fingerprint second.
                            entity.setSendStatusSecondary(3);
                            setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
                            if (observerForImageAndVoiceUploadProcessOK != null)
                                observerForImageAndVoiceUploadProcessOK.update(null, new Object[]{imageOrVoiceFileName, fingerPring});
                        }

                        @Override
                        public void processFaild() {
                            // Failure marks both the secondary status (4) and the main send status
                            // (2). No view changes here, so the failure hint appears only when
                            // getView runs case 4 on the next rebind.
                            entity.setSendStatusSecondary(4);
                            entity.setSendStatus(2);
                        }

                    };

                    // 提交图片上传流程
                    if (msgType == 1)
                        SendImageHelper.processImageUpload(context, imageOrVoiceFileName, o, false);
                        // 提交语音上传流程
                    else if (msgType == 2)
                        SendVoiceHelper.processVoiceUpload(context, imageOrVoiceFileName, o, false);
                }
                // A pending message with null text leaves the pending hint showing and submits
                // nothing.
                break;
            }
            // A rebind during upload only refreshes the hint text. It does not touch the upload
            // itself.
            case 2: {
                setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
                        , context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
                break;
            }
            // Failed uploads keep the progress container visible so the failure hint can be read.
            case 4: {
                setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true
                        , context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
                break;
            }
            // Not started (0) and finished (3) both hide the container, without changing the hint
            // text.
            case 0:
            case 3:
                setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
                break;
        }
    }

    /**
     * 根据大文件消息的二次发送状态刷新其在列表中的进度条ui。
     */
    static void processBigFileMessageOfSentForGetView(final Message entity, final ChattingListViewHolder viewHolder) {
        // Drives the big file row's progress bar and container from the secondary status. Values
        // other than 0 to 4 change nothing.
        switch (entity.getSendStatusSecondary()) {
            // Pending only shows the container. The bar keeps whatever progress it already has.
            case 1: {
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                // 此处仅刷新大文件在列表中的进度条ui
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
                // The stored progress goes straight into the bar, for example 45 makes the bar
                // read 45.
                viewHolder.evProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
                break;
            }
            // Case 3 falls through into case 0 on purpose. The bar is first set to the final
            // stored progress, then the container is hidden and the stored progress is reset to 0.
            // So a finished message at 100 shows 100 once and afterwards holds 0 on the entity.
            case 3:
                viewHolder.evProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
            case 0:
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
                // 把进度条重置成0
                entity.setSendStatusSecondaryProgress(0);
                // Both 0 and 3 end here with the entity's progress at 0, so a later resend starts
                // from zero.
                break;
            // Failure hides the container but keeps the stored progress on the entity.
            case 4:
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据短视频消息的二次发送状态刷新其在列表中的进度文本ui。
     */
    static void processShortVideoMessageOfSentForGetView(final Message entity, final ChattingListViewHolder viewHolder) {
        // Same status values as the big file case, but progress is shown as percent text instead
        // of a bar.
        switch (entity.getSendStatusSecondary()) {
            case 1: {
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
                // Pending always shows 0%, whatever progress is stored.
                viewHolder.evSendstatusSencondaryHintView.setText("0%");
                break;
            }
            case 2: {
                // 此处仅刷新短视频在列表中的进度ui
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
                // The stored progress is turned into text, for example 37 becomes "37%".
                viewHolder.evSendstatusSencondaryHintView.setText(entity.getSendStatusSecondaryProgress() + "%");
                break;
            }
            case 0:
            case 3:
                // Not started and finished both hide the container and clear the text, so a reused
                // row shows no old percent.
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
                viewHolder.evSendstatusSencondaryHintView.setText("");
                break;
            case 4:
                // Failure hides the container but leaves the last percent text in place.
                viewHolder.evSendstatusSencondaryLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 设置用于本地图片增强进度，是否可见，
     * 此方法只是单增对进度条可见度的处理，而不包括恢复进度量为0就绪状态。
     *
     * @param tvSendstatusSencondaryLayout    图片发送或语音二级消息发送状态进度条的容器view
     * @param tvSendstatusSencondaryHintView  图片发送或语音二级消息发送状态进度条中的文本说明信息view
     * @param visible 是否可见，true表示可见，否则不可见
     */
    static void setVisibleForImageAndVoiceMessageSecondaryProgress(final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView, boolean visible) {
        // Passes null text, so only visibility changes and the hint keeps its current text.
        setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, visible, null);
    }

    /**
     * 设置用于本地图片增强进度，是否可见及文本提示信息，
     * 此方法只是单对进度条可见度的处理，而不包括恢复进度量为0就绪状态。
     *
     * @param tvSendstatusSencondaryLayout    图片发送或语音二级消息发送状态进度条的容器view
     * @param tvSendstatusSencondaryHintView  图片发送或语音二级消息发送状态进度条中的文本说明信息view
     * @param visible 是否可见，true表示可见，否则不可见
     * @param sstext 进度条中的文本提示信息
     */
    static void setVisibleForImageMessageSecondaryProgress(final View tvSendstatusSencondaryLayout, final TextView tvSendstatusSencondaryHintView, boolean visible, String sstext) {
        // Either view may be null. A null layout skips the visibility change, and a null hint view
        // or null text skips the text change.
        if (tvSendstatusSencondaryLayout != null) {
            if (visible) {
                tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
            } else {
                tvSendstatusSencondaryLayout.setVisibility(View.GONE);
            }
        }
        if (tvSendstatusSencondaryHintView != null && sstext != null) {
            tvSendstatusSencondaryHintView.setText(sstext);
        }
    }

    /**
     * 设置消息显示内容。
     *
     * @param msgContent 消息内容的字符串形式表示
     * @param msgType    消息类型
     */
    static void setChatMessageItemContentValue(final Context context, final BaseAdapter listAdapter, final ChattingListViewHolder viewHolder, String msgContent, final int msgType, AsyncBitmapLoader asyncLoader, boolean isOutgoing) {
        // Type 1 expects mvContent to be an ImageView. Types 2, 5, 6, 7 and 8 and the fallback
        // treat it as a TextView, so the holder must come from the matching layout. A null image
        // name loads nothing.
        if (msgType == 1) {
            if (msgContent != null) {
                // Outgoing images pass a null URL, so only the local file name is used. Incoming
                // images also get a download URL built from the same name.
                if (isOutgoing)
                    loadImageForMessage(context, listAdapter, (ImageView) viewHolder.mvContent, null, msgContent, asyncLoader);
                else
                    loadImageForMessage(context, listAdapter, (ImageView) viewHolder.mvContent, SendImageHelper.getImageDownloadURL(context, msgContent, true), msgContent, asyncLoader);
            }
        } else if (msgType == 2) {
            // For voice the content is the recording's file name. The duration in seconds is read
            // from it and shown with two quotes, for example 5 becomes 5''.
            if (msgContent != null) {
                // msgContent为录音的文件名
                int sec = SendVoiceHelper.getDurationFromVoiceFileName(msgContent);
                ((TextView) viewHolder.mvContent).setText(String.valueOf(sec) + "''");
            }
        }
        // 投票消息的特别显示处理
        else if (msgType == 5) {
            // Type 5 content is parsed as a voting JSON. When it parses, the list needs at least
            // two entries, because entries 0 and 1 fill the two option views.
            MyVotingBean vb = MyVotingBean.fromJSON(msgContent);
            if (vb != null) {
                ((TextView) viewHolder.mvContent).setText(vb.getTitle());
                viewHolder.ev_chatcontent_voteoptionOne_forVote.setText(vb.getVotingActivityInvolvedList().get(0).getContent());
                viewHolder.ev_chatcontent_voteoptionTwo_forVote.setText(vb.getVotingActivityInvolvedList().get(1).getContent());
            }
        }
        // “短视频”消息在ui界面显示时的特别处理
        else if (msgType == 6) {
            // Short video content is file metadata JSON. A parse returning null leaves the row's
            // views untouched.
            FileMeta fm = FileMeta.fromJSON(msgContent);
            if (fm != null) {
                String name = fm.getFileName();
                String fileMd5 = fm.getFileMd5();
                // The long duration is cast to int before formatting, so only values within int
                // range format as given.
                long duration = fm.getDuration(); // 短视频消息中，该字段存放的就是“显示时长”

                // The duration text is set only when a file name is present. The thumbnail step
                // below runs either way.
                if (name != null) {
                    ((TextView) viewHolder.mvContent).setText(PlayerView.conversionTime((int) duration));
                }

                // 短视频消息中ui上要显示的“预览图”
                String thumbFileName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(name);

                // Outgoing videos load the thumbnail from the local name only. Incoming ones also
                // get a download URL built from that name and the file MD5.
                if (isOutgoing)
                    loadThumbImageForShortVideo(context, listAdapter, viewHolder.ev_chatcontent_previewimg_forShorVideo, null, thumbFileName, asyncLoader);
                else
                    loadThumbImageForShortVideo(context, listAdapter, viewHolder.ev_chatcontent_previewimg_forShorVideo
                            , ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, thumbFileName, fileMd5)
                            , thumbFileName, asyncLoader);
            }

        }
        // 位置共享消息的特别显示处理
        else if (msgType == 8) {
            // Location content is parsed from JSON. Nothing is shown when it does not parse.
            LocationMeta lm = LocationMeta.fromJSON(msgContent);
            if (lm != null) {
                String lTitle = lm.getLocationTitle();
                String lDesc = lm.getLocationContent();
                String previewImageFileName = lm.getPrewviewImgFileName();

                double longitude = lm.getLongitude();
                double latitude = lm.getLatitude();

                ((TextView) viewHolder.mvContent).setText(CommonUtils.isStringEmpty(lTitle, true) ? context.getResources().getString(R.string.general_location_desc) : lTitle);
                // An empty description falls back to the raw coordinates. For example, longitude
                // 116.4 and latitude 39.9 give "经度:116.4 纬度:39.9". An empty title falls back to
                // the generic location string resource.
                viewHolder.ev_chatcontent_desc_forLocation.setText(CommonUtils.isStringEmpty(lDesc, true) ? "经度:" + longitude + " 纬度:" + latitude : lDesc);


                // Outgoing locations use the local preview file through the rounded loader.
                if (isOutgoing)
                    loadPreviewImgForLocation(context, listAdapter, viewHolder.ev_chatcontent_previewimg_forLocation, null, previewImageFileName, asyncLoader);
                else {
                    // Incoming locations without a preview file name get a preview URL built from
                    // the coordinates. Otherwise the URL is built from the file name.
                    String previewImageDownloadURL = CommonUtils.isStringEmpty(previewImageFileName) ?
                            LocationUtils.getPreviewImageDownloadURL2(context, longitude, latitude)
                            : LocationUtils.getPreviewImageDownloadURL(context, previewImageFileName, false);
                    Log.d(TAG, "[AAAAAAAAAAAA]httpURL=" + previewImageDownloadURL);
                    // The incoming path uses AsyncBitmapLoader2 instead of asyncLoader and does
                    // not use this class's rounding helpers. It passes the same default drawable
                    // for both the placeholder and the failure image.
                    AsyncBitmapLoader2.loadBitmap(viewHolder.ev_chatcontent_previewimg_forLocation, previewImageDownloadURL
                            , R.drawable.chatting_location_preview_default, R.drawable.chatting_location_preview_default);
                }
            }
        }
        // 名片消息的特别显示处理
        else if (msgType == 7) {
            // Contact card content is parsed from JSON. The avatar is loaded by Glide and cropped
            // to a circle.
            ContactMeta cm = ContactMeta.fromJSON(msgContent);
            if (cm != null) {
                TextView evChatcontent_forContact = (TextView) viewHolder.mvContent;
                TextView evForDetail_forContact = viewHolder.ev_chatcontent_desc_forContact;
                ImageView thumbImgView_headicon = viewHolder.ev_chatcontent_headicon_forContact;

                String avatarFrom = cm.getAvatar();
                Glide.with(context).load(avatarFrom).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(thumbImgView_headicon);

                String uID = cm.getUid();
                String nickname = cm.getNickName();

                // Empty nicknames show a placeholder text, and a null UID shows "未定义" after the
                // "UID: " prefix.
                evChatcontent_forContact.setText(CommonUtils.isStringEmpty(nickname) ? "昵称未定义" : nickname);
                evForDetail_forContact.setText("UID: " + (uID == null ? "未定义" : uID));
            }
        } else
            ((TextView) viewHolder.mvContent).setText(msgContent);
    }

    /**
     * 使图片尺寸缩放后的圆角处理显示的具体任务实现方法。
     */
    private static void loadImageForMessage(Context context, final BaseAdapter listAdapter, ImageView viewAdavar
            , String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader) {

        // 异步加载图片
        Bitmap b = asyncLoader.loadBitmap(viewAdavar, imageUrl, imageFileNameForLocal
                , new AsyncBitmapLoader.ImageCallBack() {

                    // The loader may return a cached bitmap at once, and then it is rounded and
                    // shown directly. Otherwise the default picture is drawn until this callback
                    // supplies the real bitmap. The two 450 values are passed straight to the
                    // loader.
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        toRound4ImageMessage(context, bitmap, imageView);
                        // Later arrivals notify the adapter so the list redraws. The immediate
                        // path below does not do this.
                        listAdapter.notifyDataSetChanged();
                    }
                    // On load failure the failure drawable is rounded and shown. The adapter is
                    // not notified.
                    @Override
                    public void imageLoadFaild(ImageView imageView) {
                        // 从drawable目录加载加载失败时的图片
                        toRound4ImageMessage(context, R.drawable.chatting_send_pic_faild, imageView);
                    }
                }
                , 450, 450);
        // 本地有缓存图片则直接使用
        if (b == null) {
            // 从drawable目录加载默认图片
            toRound4ImageMessage(context, R.drawable.chatting_send_pic_defalt, viewAdavar);
        } else
            toRound4ImageMessage(context, b, viewAdavar);
    }

    /**
     * 短视频消息预览小图异步加载任务方法。
     */
    private static void loadThumbImageForShortVideo(Context context, final BaseAdapter listAdapter, ImageView view
            , String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader) {
        // The video thumbnail uses one drawable as both placeholder and failure image, with a 14
        // dp corner radius and a 1-pixel white border.
        loadImageForCommon(context, listAdapter, view, imageUrl, imageFileNameForLocal, asyncLoader
                , R.drawable.common_default_short_video_thumb_120dp_3x
                , R.drawable.common_default_short_video_thumb_120dp_3x, 14, 1, com.welmenix.base.R.color.white);
    }

    /**
     * 经纬度位置消息预览地图小图异步加载任务方法。
     */
    private static void loadPreviewImgForLocation(Context context, final BaseAdapter listAdapter, ImageView view
            , String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader) {
        // Same settings as the short video thumbnail, but with the location preview drawable for
        // both placeholder and failure.
        loadImageForCommon(context, listAdapter, view, imageUrl, imageFileNameForLocal, asyncLoader
                , R.drawable.chatting_location_preview_default
                , R.drawable.chatting_location_preview_default, 14, 1, com.welmenix.base.R.color.white);
    }

    /**
     * 通用图片尺寸缩放后的圆角处理显示的具体任务实现方法。
     */
    private static void loadImageForCommon(Context context, final BaseAdapter listAdapter, ImageView view
            , String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader
            , int imgForDetault, final int imgForFial, final int cornerRadius, final int borderWidth, final int borderColor) {
        // 异步加载图片
        Bitmap b = asyncLoader.loadBitmap(view, imageUrl, imageFileNameForLocal
                , new AsyncBitmapLoader.ImageCallBack() {
                    // Rounds the bitmap when cornerRadius is above 0, with the radius turned into
                    // pixels by ToolKits.dip2px. A radius of 0 or less sets the plain bitmap.
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        if (cornerRadius > 0)
                            RoundedBitmapDrawableUtility.toRound(context, bitmap, imageView, ToolKits.dip2px(context, cornerRadius), borderWidth, borderColor);
                        else
                            imageView.setImageBitmap(bitmap);
                        // The adapter is refreshed after each late bitmap, whether it was rounded
                        // or not.
                        listAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void imageLoadFaild(ImageView imageView) {
                        // A failure image id of -1 means the view is left as it was when loading
                        // fails.
                        if (imgForFial != -1) {
                            // 从drawable目录加载加载失败时的图片
                            if (cornerRadius > 0) {
                                // If the drawable cannot be turned into a bitmap, nothing is
                                // drawn.
                                Bitmap errBM = BitmapHelper.drawableToBitmap(context, imgForFial);
                                if (errBM != null)
                                    RoundedBitmapDrawableUtility.toRound(context, errBM, imageView, ToolKits.dip2px(context, cornerRadius), borderWidth, borderColor);
                            } else {
                                imageView.setImageResource(imgForFial);
                            }
                        }
                    }
                });
        // A null result means no bitmap is available yet, so the default is shown until the
        // callback runs.
        if (b == null) {
            // A default id of -1 skips the placeholder, so a reused row keeps its previous picture
            // until the load finishes.
            if (imgForDetault != -1) {
                // 从drawable目录加载默认图片
                if (cornerRadius > 0) {
                    // The placeholder is rounded the same way as a loaded bitmap, and it is
                    // skipped if the conversion returns null.
                    Bitmap errBM = BitmapHelper.drawableToBitmap(context, imgForDetault);
                    if (errBM != null)
                        RoundedBitmapDrawableUtility.toRound(context, errBM, view, ToolKits.dip2px(context, cornerRadius), borderWidth, borderColor);
                } else {
                    view.setImageResource(imgForDetault);
                }
            }
        } else {
            // A bitmap returned at once is drawn the same way as in the callback, but without
            // notifying the adapter.
            if (cornerRadius > 0)
                RoundedBitmapDrawableUtility.toRound(context, b, view, ToolKits.dip2px(context, cornerRadius), borderWidth, borderColor);
            else
                view.setImageBitmap(b);
        }
    }

    /**
     * 将聊天界面中的图片信息显示成圆角效果。
     *
     * @param c                 Contenxt上下文对象
     * @param drawableResSource 要处理的目标图片的drawable资源文件id
     * @param toIV              处理后的目标图片要显示的目标控件
     */
    private static void toRound4ImageMessage(Context c, int drawableResSource, ImageView toIV) {
        //　取到drawable中的图片原始资源
        Bitmap originalBm = BitmapHelper.drawableToBitmap(c, drawableResSource);
        // A null bitmap from the drawable id is ignored, so the view keeps its current picture.
        if (originalBm != null) toRound4ImageMessage(c, originalBm, toIV);
    }

    /**
     * 将聊天界面中的图片信息显示成圆角效果。
     *
     * @param c    Contenxt上下文对象
     * @param originalBMSource 要处理的目标图片的Bitmap对象
     * @param toIV 处理后的目标图片要显示的目标控件
     */
    private static void toRound4ImageMessage(Context c, Bitmap originalBMSource, ImageView toIV) {
        // Image messages use a fixed 14 dp corner radius, a border width of 1 and the white color
        // resource. These match the values the short video and location helpers pass to
        // loadImageForCommon.
        RoundedBitmapDrawableUtility.toRound(c, originalBMSource, toIV
                , ToolKits.dip2px(c, 14.0F), 1, com.welmenix.base.R.color.white);
    }
}
