/*
 * Shows organizations in a list through the MyAdapter base: each row holder passes the item layout
 * to its base class, looks up its views once, and fills them in onBindView from the bean at that
 * position. The holder also turns a text view into a QR icon drawn with an icon font. Tapping the
 * icon either shows a toast, when the group id is empty, or builds a JSON payload for the
 * organization's IM group and opens a QR code dialog. The holder keeps the last bound position so
 * the click can find its item.
 */
package com.welmenix.sursoft.module.org.orglist;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.dialog.QRCodeDialog;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

public final class OrgListAdapter extends MyAdapter<OrganizationBean> {

    public OrgListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new OrgListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView orgNameLabel;
        private TextView typeLabel;
        private TextView contentLabel;
        private ImageView orgImageView;
        private TextView qrImageView;
        ViewHolder() {
            super(R.layout.item_org_list);

            orgNameLabel = findViewById(R.id.tvTitle);
            contentLabel = findViewById(R.id.contentLabel);
            typeLabel = findViewById(R.id.typeLabel);
            orgImageView = findViewById(R.id.imageView30);
            qrImageView = findViewById(R.id.imageView14);


            // Each new holder loads the icon font from assets again; the character set next is a
            // glyph in this font, not readable text.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "iconfont.ttf");
            qrImageView.setTypeface(typeface);
            qrImageView.setText("\ue6a6");
            qrImageView.setTextSize(20);
            qrImageView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));

            // INVISIBLE rather than GONE keeps the control's layout space, and the click listener
            // below is still attached.
            if (DataCenter.isAppStroe) {
                qrImageView.setVisibility(View.INVISIBLE);
                // The control's word goes with it.
                findViewById(R.id.tvQrCode).setVisibility(View.INVISIBLE);
            }

            qrImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPos comes from the most recent onBindView, so the click resolves to
                    // the item this holder shows now.
                    OrganizationBean orgData = getItem(currentPos);

                    // An empty IM group id leaves nothing to share: only a toast is shown and no
                    // dialog opens.
                    if (orgData.getImGroupId().length() == 0) {
                        ToastUtils.show("群已经被解散了");
                    } else {
                        String str = orgData.getName();
                        // The payload holds a fixed codeType of "2" and a nested groupInfo object
                        // with the group name, the IM group id, and the values of getCrtUserNo and
                        // getCrtUserNickname as shareUserId and shareNickName.
                        JsonObject jsonRoot = new JsonObject();
                        JsonObject specificData = new JsonObject();
                        specificData.addProperty("groupName", orgData.getName());
                        specificData.addProperty("groupId", orgData.getImGroupId());
                        specificData.addProperty("shareUserId", orgData.getCrtUserNo());
                        specificData.addProperty("shareNickName", orgData.getCrtUserNickname());
                        jsonRoot.addProperty("codeType", "2");
                        jsonRoot.add("groupInfo", specificData);
                        QRCodeDialog.Builder dialog = new QRCodeDialog.Builder(getContext());
                        // JsonObject.toString gives compact JSON, which is percent-encoded before
                        // String.format puts it into the url parameter.
                        dialog.setGroupName(str)
                                .setHeaderImage(orgData.getBadge())
                                .setQRCode(String.format("https://api.pwmqr.com/qrcode/create/?url=%s", Uri.encode(jsonRoot.toString())))
                                .show();
                    }
                }
            });
        }

        /**
         * Written only by onBindView and read only by the QR click listener; it is 0 until the
         * first bind.
         */
        private int currentPos;
        @Override
        public void onBindView(int position) {
            currentPos = position;
            OrganizationBean orgData = getItem(position);
            orgNameLabel.setText(orgData.getName());
            typeLabel.setText(orgData.getTypeName());
            // Activity count and member count share one line; %s prints each getter's value
            // through String.valueOf, so a null shows as "null".
            contentLabel.setText(String.format("活动 %s | 成员 %s",
                    orgData.getActivityNumber(),
                    orgData.getPeopleNumber()));
            // CenterCrop runs first to fill the view, then RoundedCorners rounds the cropped
            // bitmap with a 10 pixel radius, as the transformations apply in the listed order.
            Glide.with(getContext())
                    .load(orgData.getBadge())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                    .into(orgImageView);
        }
    }
}
