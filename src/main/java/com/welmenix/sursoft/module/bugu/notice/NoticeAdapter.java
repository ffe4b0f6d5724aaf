/*
 * Adapts SysmessageModel items into notice_item rows for the notice list. For each position a row
 * shows a fixed title, the message, a type label, an avatar or placeholder, and a five-character
 * slice of the creation time. The time is hidden when it is empty or matches the previous row's
 * slice, which groups messages under one shown date.
 */
package com.welmenix.sursoft.module.bugu.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.http.response.SysmessageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public final class NoticeAdapter extends MyAdapter<SysmessageModel> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates notice_item and looks up its views once, and onBindView reuses
        // them.
        return new NoticeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder{
        private TextView tvName;
        private TextView tvContent;
        private TextView tvType;
        private ImageView ivHead;
        private TextView tvTime;
        private ViewHolder() {
            super(R.layout.notice_item);
            tvType = (TextView) findViewById(R.id.textView24);
            tvName = (TextView) findViewById(R.id.nameLabel);
            tvContent = (TextView) findViewById(R.id.companyLabel);
            ivHead = (ImageView)  findViewById(R.id.headImageView);
            tvTime = (TextView)findViewById(R.id.timeLabel);
        }

        @Override
        public void onBindView(int position) {
            SysmessageModel model = NoticeAdapter.this.getItem(position);
            // Every row gets the same fixed title text, whatever the model holds.
            String locationName = "待产品确认标题内容";
            tvName.setText(locationName);
            tvContent.setText(model.getMsg());

            // admin equal to 1 shows the systemnotice string. Otherwise the sender name is shown,
            // or "未知" when it is empty, so getSendName must not return null.
            if(model.getAdmin()==1){
                tvType.setText(NoticeAdapter.this.getString(R.string.systemnotice));
            }
            else {
                if(model.getSendName().length()!=0){

                        tvType.setText(model.getSendName());


                }
                else {
                    tvType.setText("未知");
                }
            }

            // getAvator must not be null. An empty value clears any pending Glide load before
            // setting the placeholder, so a recycled row cannot later get an older avatar.
            if(model.getAvator().length()!=0){
                Glide.with(NoticeAdapter.this.getContext()).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
            }
            else {
                Glide.with(NoticeAdapter.this.getContext()).clear(ivHead);
                ivHead.setImageResource(R.mipmap.icon_tab_service_color);
            }

            if(model.getCrtTime().length()!=0){
                // substring(5,10) needs at least ten characters and keeps indices 5 to 9. For
                // example, "abcdefghijkl" becomes "fghij".
                tvTime.setText(model.getCrtTime().substring(5,10));
            }
            else {
                tvTime.setText("");
                tvTime.setVisibility(View.GONE);
            }

            //与上一条日期相同则不显示
            if (position == 0){
                tvTime.setVisibility(View.VISIBLE);
            }else {
                SysmessageModel modelLast= NoticeAdapter.this.getItem(position-1);
                String crtTime = NoticeAdapter.this.getItem(position).getCrtTime();
                String lastTime = modelLast.getCrtTime();
                // An empty current time hides the label. An empty previous time shows it, which
                // also avoids slicing an empty string. Otherwise the label is shown only when the
                // two five-character slices differ; for example, "fghij" after "fghij" is hidden.
                if (crtTime.length() == 0){
                    tvTime.setVisibility(View.GONE);
                }else if (lastTime.length() == 0){
                    tvTime.setVisibility(View.VISIBLE);
                }else if (crtTime.substring(5,10).equals(lastTime.substring(5,10))){
                    tvTime.setVisibility(View.GONE);
                }else {
                    tvTime.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
