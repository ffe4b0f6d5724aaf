/*
 * Shows a one-row grid of three share targets and, on a tap, either sends a web-page message to a
 * WeChat chat or to Moments through the WeChat OpenSDK, or copies the link to the clipboard.
 * Setters store the title, description, link and logo address in builder fields that the tap
 * handler reads later, so they must be called before the user taps. When a logo address is set,
 * the tap first downloads it with Glide as a bitmap for the message thumbnail and runs the chosen
 * action only once the bitmap arrives; without one the action runs at once with no thumbnail.
 */
package com.welmenix.sursoft.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final ShareAdapter mAdapter;
        private String title,description,option,url,logo;
        private IWXAPI api;
        /**
         * Holds the last downloaded logo bitmap; it is reset to null on taps without a logo so an
         * earlier image is not reused as the thumbnail.
         */
        public Bitmap gShareImg;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description){
            // Caps the description at 25 characters plus an ellipsis: a 30-character text keeps
            // its first 25 characters and becomes 28 long, while a text of exactly 25 is kept
            // whole. A null argument throws, since length() is called on it.
            if(description.length()>25){
                this.description = description.substring(0,25)+"...";
            }else {
                this.description = description;
            }
            return this;
        }

        public Builder setOption(String option) {
            this.option = option;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.share_dialog);

            // Each button carries a platform key that onItemClick compares against; a key that
            // matches neither WECHAT nor CIRCLE falls through to link copying.
            List<ShareAdapter.ShareButton> shareList = new ArrayList<>();
            shareList.add(new ShareAdapter.ShareButton(getDrawable(R.drawable.share_wechat_ic),
                    getString(R.string.share_platform_wechat), "WECHAT"));
            shareList.add(new ShareAdapter.ShareButton(getDrawable(R.drawable.share_moment_ic),
                    getString(R.string.share_platform_moment), "CIRCLE"));
            shareList.add(new ShareAdapter.ShareButton(getDrawable(R.drawable.share_link_ic),
                    getString(R.string.share_platform_link), "LINK"));
            mAdapter = new ShareAdapter(context);
            mAdapter.setData(shareList);
            mAdapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            // The column count equals the number of buttons, so all three sit in a single row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, shareList.size()));
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            // On this path the action and the dismiss run only inside onResourceReady, so the
            // dialog stays open until the bitmap is delivered.
            if(logo != null){
                Glide.with(getContext())
                        .asBitmap()
                        .load(logo)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                gShareImg =resource;

                                // The position is captured from the tap and resolved when the
                                // image is ready; WECHAT maps to scene 0 and CIRCLE to scene 1 in
                                // shareContent.
                                String platform = mAdapter.getItem(position).getSharePlatform();
                                if (platform.equals("WECHAT")) {
                                    shareContent(0);
                                } else if (platform.equals("CIRCLE")) {
                                    shareContent(1);
                                } else {
                                    // Any other key, here LINK, copies the stored url as plain
                                    // text labelled url and shows a copied hint; when a logo is
                                    // set the download still completes before the copy.
                                    ClipboardManager clipboard = getSystemService(ClipboardManager.class);
                                    ClipData clip = ClipData.newPlainText("url",url);
                                    clipboard.setPrimaryClip(clip);
                                    ToastUtils.show(R.string.share_platform_copy_hint);
                                }
                                dismiss();
                            }
                        });
            }else {
                gShareImg = null;
                String platform = mAdapter.getItem(position).getSharePlatform();
                if (platform.equals("WECHAT")) {
                    shareContent(0);
                } else if (platform.equals("CIRCLE")) {
                    shareContent(1);
                } else {
                    ClipboardManager clipboard = getSystemService(ClipboardManager.class);
                    ClipData clip = ClipData.newPlainText("url", url);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show(R.string.share_platform_copy_hint);
                }
                dismiss();
            }
        }

        /**
         * 分享内容
         */
        private void shareContent(int scene) {
            // A new API handle is created for every share and kept in the api field.
            api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = this.url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = this.title;
            msg.description = this.description;
            if(gShareImg != null){
                // The thumbnail is the logo scaled to 150 by 150 pixels with filtering, whatever
                // its aspect ratio; with no logo the message goes out without thumbData.
                Bitmap thumb = Bitmap.createScaledBitmap(this.gShareImg, 150, 150, true);
                msg.thumbData = DensityUtil.bmpToByteArray(thumb, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Scene 0 sends to a chat session; any other value posts to the Moments timeline.
            if (scene == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        }

        private String buildTransaction(final String type) {
            // Produces a tag of webpage followed by the current millisecond count, or the bare
            // count when type is null, so each request gets a distinct transaction string unless
            // two are built in the same millisecond.
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }
    }

    /**
     * Binds the share buttons to the grid, inflating share_item for each cell and filling in its
     * icon and label.
     */
    private static class ShareAdapter extends MyAdapter<ShareAdapter.ShareButton> {

        private ShareAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImageView;
            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.share_item);
                mImageView = findViewById(R.id.iv_share_image);
                mTextView = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                ShareButton button = getItem(position);
                mImageView.setImageDrawable(button.getShareIcon());
                mTextView.setText(button.getShareName());
            }
        }

        /**
         * Immutable value for one grid cell: the icon, the visible label and the platform key used
         * for dispatch.
         */
        private static class ShareButton {

            //图标
            private final Drawable mShareIcon;
            //名称
            private final String mShareName;
            //分享平台
            private final String mSharePlatform;

            private ShareButton(Drawable shareIcon, String shareName, String sharePlatform) {
                mShareIcon = shareIcon;
                mShareName = shareName;
                mSharePlatform = sharePlatform;
            }

            private Drawable getShareIcon() {
                return mShareIcon;
            }

            private String getShareName() {
                return mShareName;
            }

            private String getSharePlatform() {
                return mSharePlatform;
            }
        }
    }

}
