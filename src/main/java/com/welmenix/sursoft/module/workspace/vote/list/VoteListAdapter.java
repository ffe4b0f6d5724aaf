/*
 * Renders each vote post in a list as a card. The card shows the author, text, begin time, a
 * deadline label, up to five options with vote counts and percentage bars, a like control and
 * cover images. There is one holder type, and its onBindView reads a MyVotingBean by position and
 * attaches every click listener. Option selection is stored on the bean's VotingActivityBean
 * entries: selectOption flips the flags and resetOptStatus redraws the marks from them, so a
 * choice survives a rebind. Deleting, submitting a vote and liking are reported through the Cilck
 * callback set with setItemCilck.
 */
package com.welmenix.sursoft.module.workspace.vote.list;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.VotingActivityBean;
import com.welmenix.sursoft.module.home.prew.ImgPrewActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.wx.goodview.GoodView;

import java.text.ParseException;

/**
 *    desc   : 投票适配器
 */
public class VoteListAdapter extends MyAdapter<MyVotingBean> {

    /**
     * Used for Glide loads, dialogs and Activity casts. The single-image sizing and the preview
     * launches cast it to Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * One GoodView is shared by all rows. It is created once here and only retargeted with
     * setImage before each like animation.
     */
    private GoodView mGoodView;
    public VoteListAdapter(Context context) {
        super(context);
        this.context=context;
        mGoodView= new GoodView(context);
    }

    /**
     * Every row uses the same holder, so viewType is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    /**
     * Optional receiver for delete, submit and like actions. It stays null until setItemCilck is
     * called, and each click path that calls it checks for null first.
     */
    private Cilck cilck;

    /**
     * Replaces any earlier callback. Listeners read this field at click time, so rows bound before
     * the call also use the new one.
     */
    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    /**
     * Callbacks the host implements. The adapter itself never removes items, records votes or
     * sends likes anywhere.
     */
    public interface Cilck {
        /**
         * Receives tvOne as the view rather than the delete icon, together with the adapter
         * position captured at bind time.
         */
        void deleteItem(View view, int position);

        /**
         * tosearch is the zero-based index of the first selected option, for example 2 when the
         * third option is marked.
         */
        void onSetCilck(View view, int position,int tosearch);

        /**
         * Called after the bean's like flag and count have already been flipped locally and the
         * list notified, so the receiver sees the new state.
         */
        void onGoodClick(View view, int position);


    }

    /**
     * Holds views inflated from item_single_image_vote. The layout has fixed rows for exactly five
     * options, so options past the fifth are never shown.
     */
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView tvName;
        private ImageView ivHeader;
        private TextView tvContent;
        private TextView tvBeginTime;
        private ConstraintLayout clHeader;
        private ConstraintLayout clVote;
        private LinearLayout linearLayout3;
        private ImageView ivheadOne;
        private ImageView ivhead1;
        private ImageView ivhead2;
        private ImageView ivhead3;
        private TextView tvNums;
        private ProgressBar one_progress,two_progress,three_progress,four_progress,five_progress;
        private TextView tvVoteTitle;
        private TextView tvEnd;
        private ImageView ivDelete;
        private ConstraintLayout clOne;
        private ConstraintLayout clTwo;
        private ConstraintLayout clThree;
        private ConstraintLayout clFour;
        private ConstraintLayout clFive;
        private TextView tvOne;
        private TextView tvOneStatus;
        private TextView tvTwo;
        private TextView tvTwoStatus;
        private TextView tvThree;
        private TextView tvThreeStatus;
        private TextView tvFour;
        private TextView tvFourStatus;
        private TextView tvFive;
        private TextView tvFiveStatus;
        private TextView tvVote;
        private TextView tvSendVote;
        private TextView tvSeeMore;        //查看更多
        private ConstraintLayout clGood;
        private ImageView ivGood;
        private TextView tvGoodNum;

        private ConstraintLayout clMarkOne;
        private ConstraintLayout clMarkTwo;
        private ConstraintLayout clMarkThree;
        private ConstraintLayout clMarkFour;
        private ConstraintLayout clMarkFive;

        private ImageView ivMarkOne;
        private ImageView ivMarkTwo;
        private ImageView ivMarkThree;
        private ImageView ivMarkFour;
        private ImageView ivMarkFive;
        private TextView tvCommentNum;        //评论数
        /**
         * Last Glide target used for the single cover image. It is kept so the next bind can clear
         * it before a new load starts; otherwise a slow load for an earlier item could land on a
         * recycled row.
         */
        private SimpleTarget<Bitmap> headOneTarget;

        /**
         * Each lookup runs once per holder, and onBindView only reuses these references.
         */
        private ViewHolder() {
            super(R.layout.item_single_image_vote);
            tvName = findViewById(R.id.tvName);
            ivHeader = findViewById(R.id.ivHeader);
            tvContent = findViewById(R.id.tvContent);
            tvBeginTime = findViewById(R.id.tvBeginTime);
            clHeader=findViewById(R.id.clHeader);
            clVote=findViewById(R.id.clVote);
            linearLayout3=findViewById(R.id.linearLayout3);
            ivheadOne=findViewById(R.id.ivheadOne);
            ivDelete=findViewById(R.id.ivDelete);
            ivhead1=findViewById(R.id.ivhead1);
            ivhead2=findViewById(R.id.ivhead2);
            ivhead3=findViewById(R.id.ivhead3);
            tvNums=findViewById(R.id.tvNums);
            tvVoteTitle=findViewById(R.id.tvVoteTitle);
            tvEnd=findViewById(R.id.tvEnd);
            clOne=findViewById(R.id.clOne);
            clTwo=findViewById(R.id.clTwo);
            clThree=findViewById(R.id.clThree);
            clFour=findViewById(R.id.clFour);
            clFive=findViewById(R.id.clFive);
            tvOne=findViewById(R.id.tvOne);
            tvOneStatus=findViewById(R.id.tvOneStatus);
            tvTwo=findViewById(R.id.tvTwo);
            tvTwoStatus=findViewById(R.id.tvTwoStatus);
            tvThree=findViewById(R.id.tvThree);
            tvThreeStatus=findViewById(R.id.tvThreeStatus);
            tvFour=findViewById(R.id.tvFour);
            tvFourStatus=findViewById(R.id.tvFourStatus);
            tvFive=findViewById(R.id.tvFive);
            tvFiveStatus=findViewById(R.id.tvFiveStatus);
            tvVote=findViewById(R.id.tvVote);
            tvSendVote=findViewById(R.id.tvSendVote);
            tvSeeMore=findViewById(R.id.tvSeeMore);

            one_progress=findViewById(R.id.one_progress);
            two_progress=findViewById(R.id.tow_progress);
            three_progress=findViewById(R.id.three_progress);
            four_progress=findViewById(R.id.four_progress);
            five_progress=findViewById(R.id.five_progress);



            clGood = findViewById(R.id.clGood);
            ivGood = findViewById(R.id.ivGood);
            tvGoodNum = findViewById(R.id.tvGoodNum);
            clMarkOne = findViewById(R.id.clMarkOne);
            clMarkTwo= findViewById(R.id.clMarkTwo);
            clMarkThree= findViewById(R.id.clMarkThree);
            clMarkFour= findViewById(R.id.clMarkFour);
            clMarkFive= findViewById(R.id.clMarkFive);
            ivMarkOne=findViewById(R.id.ivMarkOne);
            ivMarkTwo= findViewById(R.id.ivMarkTwo);
            ivMarkThree=findViewById(R.id.ivMarkThree);
            ivMarkFour = findViewById(R.id.ivMarkFour);
            ivMarkFive= findViewById(R.id.ivMarkFive);
            tvCommentNum = findViewById(R.id.tvCommentNum);
        }

        /**
                 * 根据选项选择状态更新UI
                 */
                private void selectOption(int opt,MyVotingBean bean){
                    // Toggles only the tapped option and clears every other one, so at most one
                    // option is selected. Tapping the selected option again leaves none selected.
                    // For opt 1 with flags [true,false,false], the result is [false,true,false].
                    for(int i=0;i<bean.getVotingActivityInvolvedList().size();i++){
                        VotingActivityBean votingActivityBean=bean.getVotingActivityInvolvedList().get(i);
                        if(i==opt){
                            votingActivityBean.setSelected(!votingActivityBean.isSelected());
                        }else{
                            votingActivityBean.setSelected(false);
                        }
                    }
                    // The flags live on the bean, so the marks must be redrawn here; nothing else
                    // refreshes them after a tap.
                    resetOptStatus(bean);
                }


                /**
                 * Runs when the see-more text is tapped and expands a collapsed card. Rows three
                 * to five appear only when that many options exist, and the tally or submit button
                 * hidden by the collapsed state comes back. Only views change, not the bean, so
                 * the next bind of this row collapses it again.
                 */
                private void openAllUI(MyVotingBean bean){
            tvSeeMore.setVisibility(View.GONE);
                    if(bean.getVotingActivityInvolvedList().size()>2){
                        clThree.setVisibility(View.VISIBLE);
                    }

                    if(bean.getVotingActivityInvolvedList().size()>3){
                        clFour.setVisibility(View.VISIBLE);
                    }
                    if(bean.getVotingActivityInvolvedList().size()>4){
                        clFive.setVisibility(View.VISIBLE);
                    }
                    //0 可以投票  int
                    if(bean.getStatus()==1&&bean.getVoteMark()==0){
                        tvVote.setVisibility(View.INVISIBLE);
                        tvSendVote.setVisibility(View.VISIBLE);
                    }else{
                        tvVote.setVisibility(View.VISIBLE);
                        tvSendVote.setVisibility(View.INVISIBLE);
                    }
                }

        /**
         * Marks are shown only while the vote is open (status 1) and the user has not voted
         * (voteMark 0); otherwise all five are hidden. Options 0 and 1 are read unconditionally,
         * so every bean needs at least two options. A selected option gets the green background
         * and check icon. An unselected one gets the white background, with the icon kept
         * INVISIBLE so its space stays reserved.
         */
        private void resetOptStatus(MyVotingBean bean){
            if(bean.getStatus()==1&&bean.getVoteMark()==0){
                //可以投票  显示选择标记
                clMarkFive.setVisibility(View.VISIBLE);
                clMarkFour.setVisibility(View.VISIBLE);
                clMarkThree.setVisibility(View.VISIBLE);
                clMarkTwo.setVisibility(View.VISIBLE);
                clMarkOne.setVisibility(View.VISIBLE);

                if(bean.getVotingActivityInvolvedList().get(0).isSelected()){
                    //判断 背景  图标显示
                    clMarkOne.setBackgroundResource(R.drawable.bg_green_fans_shape);
                    ivMarkOne.setVisibility(View.VISIBLE);
                }else{
                    //判断 背景  图标显示
                    clMarkOne.setBackgroundResource(R.drawable.bg_white_shape);
                    ivMarkOne.setVisibility(View.INVISIBLE);
                }

                if(bean.getVotingActivityInvolvedList().get(1).isSelected()){
                    clMarkTwo.setBackgroundResource(R.drawable.bg_green_fans_shape);
                    ivMarkTwo.setVisibility(View.VISIBLE);
                }else{
                    clMarkTwo.setBackgroundResource(R.drawable.bg_white_shape);
                    ivMarkTwo.setVisibility(View.INVISIBLE);
                }

                // Only options that exist get a background and icon here, although all five marks
                // were made visible above regardless of count.
                if(bean.getVotingActivityInvolvedList().size()>2){
                    if(bean.getVotingActivityInvolvedList().get(2).isSelected()){
                        clMarkThree.setBackgroundResource(R.drawable.bg_green_fans_shape);
                        ivMarkThree.setVisibility(View.VISIBLE);
                    }else{
                        clMarkThree.setBackgroundResource(R.drawable.bg_white_shape);
                        ivMarkThree.setVisibility(View.INVISIBLE);
                    }
                }

                if(bean.getVotingActivityInvolvedList().size()>3){
                    if(bean.getVotingActivityInvolvedList().get(3).isSelected()){
                        clMarkFour.setBackgroundResource(R.drawable.bg_green_fans_shape);
                        ivMarkFour.setVisibility(View.VISIBLE);
                    }else{
                        clMarkFour.setBackgroundResource(R.drawable.bg_white_shape);
                        ivMarkFour.setVisibility(View.INVISIBLE);
                    }
                }

                if(bean.getVotingActivityInvolvedList().size()>4){
                    if(bean.getVotingActivityInvolvedList().get(4).isSelected()){
                        clMarkFive.setBackgroundResource(R.drawable.bg_green_fans_shape);
                        ivMarkFive.setVisibility(View.VISIBLE);
                    }else{
                        clMarkFive.setBackgroundResource(R.drawable.bg_white_shape);
                        ivMarkFive.setVisibility(View.INVISIBLE);
                    }
                }



            }else{
                //不可投票  隐藏选择标记
                clMarkFive.setVisibility(View.INVISIBLE);
                clMarkFour.setVisibility(View.INVISIBLE);
                clMarkThree.setVisibility(View.INVISIBLE);
                clMarkTwo.setVisibility(View.INVISIBLE);
                clMarkOne.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Binds one card: header and text, owner-only delete, deadline label, likes, option texts
         * and tallies, the collapsed or full option list, selection marks and cover images.
         * Listeners are reattached on every bind and capture this bean and position, so a recycled
         * holder acts on its current item.
         */
        @Override
        public void onBindView(int position) {
            // Later steps read the creator, content, user pid and cover string without null
            // checks, and read options 0 and 1 directly, so the bean needs all of them.
            MyVotingBean bean=getItem(position);
            tvCommentNum.setText(String.valueOf(bean.getDiscussNum()));
            tvName.setText(bean.getCreateUser().getNickname());
            // CircleCrop makes the avatar round. Tapping it opens a dialog with the same avatar
            // URL.
            Glide.with(getContext()).load(bean.getCreateUser().getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHeader);
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeaderImageDialog.Builder builder = new HeaderImageDialog.Builder(context);
                    builder.setHeaderImage(bean.getCreateUser().getAvator());
                    builder.show();
                }
            });
            tvContent.setText(bean.getContent());
            // Empty content collapses the text view with GONE instead of leaving a blank gap.
            if (bean.getContent().equals("")){
                tvContent.setVisibility(View.GONE);
            }else {
                tvContent.setVisibility(View.VISIBLE);
            }
            // If the begin time fails to parse, the stack trace is printed and the time text is
            // cleared.
            try {
                tvBeginTime.setText(Utils.handleDate(bean.getBeginTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                tvBeginTime.setText("");
            }
            // The delete icon is shown only when the post's user pid equals the one returned by
            // DataCenter.getUserPid. INVISIBLE keeps its space on other rows.
            if (bean.getUserPid().equals(DataCenter.getUserPid())) {  // 是本人的动态
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
            // The mark's word goes with it.
            findViewById(R.id.tvDelete).setVisibility(ivDelete.getVisibility());
            tvVoteTitle.setText(bean.getTitle());
            // timeType picks the deadline label: 0 and 1 give two fixed labels, and any other
            // value gives the third. A vote whose status is not 1 then has that label overwritten
            // with the vote-over string.
            if(bean.getTimeType()==0){
                tvEnd.setText("一天截止");
            }else if(bean.getTimeType()==1){
                tvEnd.setText("一周截止");
            } else {
                tvEnd.setText("长期有效");
            }
            if(bean.getStatus()!=1){
                //投票已结束
                tvEnd.setText(getString(R.string.vote_is_over));
            }

            //点赞
            if (bean.isIfLike()){
                ivGood.setImageResource(R.mipmap.dianzan);
            }else{
                ivGood.setImageResource(R.mipmap.undianzan);
            }
            // The count and icon come straight from the bean. The like handler below edits the
            // bean before notifying, so a rebind shows the toggled state.
            tvGoodNum.setText(String.valueOf(bean.getLikeNum()));

            tvSeeMore.setOnClickListener(new View.OnClickListener() {    //查看更多
                @Override
                public void onClick(View v) {
                    openAllUI(bean);
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cilck != null) {   // 删除 view item
                        cilck.deleteItem(tvOne, position);
                    }
                }
            });
            // Reports the index of the first selected option. When none is selected, it shows a
            // toast asking for a choice and sends nothing. Because selectOption keeps at most one
            // flag set, the first hit is the only one.
            tvSendVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //发布投票
                    if(cilck!=null){
                        MyVotingBean item=getItem(position);
                        for(int i=0;i<item.getVotingActivityInvolvedList().size();i++){
                            VotingActivityBean votingActivityBean=bean.getVotingActivityInvolvedList().get(i);
                            if(votingActivityBean.isSelected()){
                                cilck.onSetCilck(tvOne,position,i);
                                return;
                            }
                        }
                        ToastUtils.show("请选择要投票的选项");
                    }
                }
            });
            /********************************2个时*****************/
            tvOne.setText(bean.getVotingActivityInvolvedList().get(0).getContent());
            clMarkOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        selectOption(0,bean);
                }
            });

            tvTwo.setText(bean.getVotingActivityInvolvedList().get(1).getContent());
            clMarkTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cilck!=null){
                        selectOption(1,bean);
                    }
                }
            });

            /********************************3个时*****************/
            if(bean.getVotingActivityInvolvedList().size()>2){
                // Text and listener for options three to five are set only when the option exists.
                // Their rows start hidden in the layout step further down until openAllUI reveals
                // them.
                tvThree.setText(bean.getVotingActivityInvolvedList().get(2).getContent());
                clMarkThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cilck!=null){
                            selectOption(2,bean);
                        }
                    }
                });
            }


            /********************************4个时*****************/

            if(bean.getVotingActivityInvolvedList().size()>3){
                tvFour.setText(bean.getVotingActivityInvolvedList().get(3).getContent());
                clMarkFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cilck!=null){
                            selectOption(3,bean);
                        }
                    }
                });
            }


            /********************************5个时*****************/

            if(bean.getVotingActivityInvolvedList().size()>4){
                tvFive.setText(bean.getVotingActivityInvolvedList().get(4).getContent());
                clMarkFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cilck!=null){
                            selectOption(4,bean);
                        }
                    }
                });
            }




            //计算各选项占比
            /********************************统计的时候 防止出现除数为0*****************/
            //总票数
            int totalVotes=bean.getTotalVotes();
            // Shares are worked out only when someone has voted, which keeps totalVotes from being
            // a zero divisor.
            if(totalVotes!=0){
                tvVote.setText(String.format("%d人参与投票",totalVotes));
                //第一个
                int votes1=bean.getVotingActivityInvolvedList().get(0).getVotes();
                // Integer math truncates: 1 vote out of 3 gives 1*100/3 = 33, so three equal
                // options show 33% each and sum to 99. Multiplying before dividing keeps the share
                // from collapsing to 0 first.
                int percent1=votes1*100/totalVotes;
                tvOneStatus.setText(String.format("%d票  %d",votes1,percent1)+"%");
                one_progress.setProgress(percent1);
                //第二个
                int votes2=bean.getVotingActivityInvolvedList().get(1).getVotes();
                int percent2=votes2*100/totalVotes;
                tvTwoStatus.setText(String.format("%d票  %d",votes2,percent2)+"%");
                two_progress.setProgress(percent2);

                //第三个
                if(bean.getVotingActivityInvolvedList().size()>2){
                    int votes3=bean.getVotingActivityInvolvedList().get(2).getVotes();
                    int percent3=votes3*100/totalVotes;
                    tvThreeStatus.setText(String.format("%d票  %d",votes3,percent3)+"%");
                    three_progress.setProgress(percent3);
                }

                //第四个
                if(bean.getVotingActivityInvolvedList().size()>3){
                    int votes4=bean.getVotingActivityInvolvedList().get(3).getVotes();
                    int percent4=votes4*100/totalVotes;
                    tvFourStatus.setText(String.format("%d票  %d",votes4,percent4)+"%");
                    four_progress.setProgress(percent4);
                }

                //第五个
                if(bean.getVotingActivityInvolvedList().size()>4){
                    int votes5=bean.getVotingActivityInvolvedList().get(4).getVotes();
                    int percent5=votes5*100/totalVotes;
                    tvFiveStatus.setText(String.format("%d票  %d",votes5,percent5)+"%");
                    five_progress.setProgress(percent5);
                }

            }else{
                // All five status texts and bars are reset, not just the existing options, so this
                // row shows no tallies at all.
                tvVote.setText(String.format("暂无投票"));
                //第一个
                tvOneStatus.setText("");
                //第二个
                tvTwoStatus.setText("");
                //第三个
                tvThreeStatus.setText("");
                //第四个
                tvFourStatus.setText("");
                //第五个
                tvFiveStatus.setText("");

                one_progress.setProgress(0);
                two_progress.setProgress(0);
                three_progress.setProgress(0);
                four_progress.setProgress(0);
                five_progress.setProgress(0);
            }




            // num is the like count at bind time, and each tap writes num-1 or num+1 from it. With
            // 5 likes and ifLike false, a tap sets 6 and true; once the row is rebound and num
            // becomes 6, the next tap sets 5 and false.
            int num=bean.getLikeNum();
            // Both drawables are loaded once per bind, so the click handler only swaps which one
            // the GoodView displays.
            Drawable drawable=context.getDrawable(R.mipmap.dianzan);
            Drawable undrawable=context.getDrawable(R.mipmap.undianzan);
            //点赞
            clGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unliking only swaps the GoodView image. The floating animation over ivGood
                    // is shown only for a new like.
                    if (bean.isIfLike()) {
                        bean.setLikeNum(num-1);
                        bean.setIfLike(false);
                        mGoodView.setImage(undrawable);
                    }else{
                        bean.setLikeNum(num+1);
                        bean.setIfLike(true);
                        mGoodView.setImage(drawable);
                        mGoodView.show(ivGood);
                    }
                    // Redraws the list so this row's icon and count are rebound from the updated
                    // bean before the callback is told.
                    notifyDataSetChanged();
                    if (cilck != null) {
                        cilck.onGoodClick(clGood, position);
                    }

                }
            });

            // Two options fit without collapsing, so see-more is hidden and the tally or submit
            // button shows at once: submit when the vote is open and not yet cast, the participant
            // count otherwise. With more than two options, the card starts collapsed to two rows,
            // and both the tally and submit stay hidden until see-more runs openAllUI.
            if(bean.getVotingActivityInvolvedList().size()==2){
                //2个
                tvSeeMore.setVisibility(View.INVISIBLE);
                clThree.setVisibility(View.GONE);
                clFour.setVisibility(View.GONE);
                clFive.setVisibility(View.GONE);

                if(bean.getStatus()==1&&bean.getVoteMark()==0){
                    tvVote.setVisibility(View.INVISIBLE);
                    tvSendVote.setVisibility(View.VISIBLE);
                }else{
                    tvVote.setVisibility(View.VISIBLE);
                    tvSendVote.setVisibility(View.INVISIBLE);
                }

            }else if(bean.getVotingActivityInvolvedList().size()>2){
                //默认只显示前2条
                tvSeeMore.setVisibility(View.VISIBLE);
                clThree.setVisibility(View.GONE);
                clFour.setVisibility(View.GONE);
                clFive.setVisibility(View.GONE);
                tvVote.setVisibility(View.GONE);
                tvSendVote.setVisibility(View.GONE);
            }

            //默认选择项UI
            resetOptStatus(bean);


            // This one cover file name means there is no picture, so the header area is hidden.
            if(bean.getCoverPicture().equals("dede_wang.jpg")){
                //默认图
                clHeader.setVisibility(View.GONE);
            }else {
                clHeader.setVisibility(View.VISIBLE);
                String []imgs;
                // When the doubled full-width comma is present, it is the separator; otherwise an
                // ASCII comma is used, so "a.jpg,b.jpg" splits into two entries. A single URL with
                // neither separator yields a one-element array.
                if (bean.getCoverPicture().contains("，，")){     //多图以，，拼接
                    imgs = bean.getCoverPicture().split("，，");
                }else {
                    imgs = bean.getCoverPicture().split(",");
                }
                // Only three thumbnails are drawn, so with more than three images a label gives
                // the total, for example a count of 5 for five images.
                if (imgs.length > 3) {
                    tvNums.setVisibility(View.VISIBLE);
                    tvNums.setText(String.format("%d图", imgs.length));
                } else {
                    tvNums.setVisibility(View.INVISIBLE);
                }
                // One image is shown alone at its own aspect ratio; two or more use the fixed
                // thumbnail row.
                if (imgs.length == 1) {

                    ivheadOne.setVisibility(View.VISIBLE);
                    linearLayout3.setVisibility(View.GONE);
                    //按比例显示图片
                    Glide.with(ivheadOne).clear(headOneTarget);
                    // A SimpleTarget is used instead of loading straight into the view, so the
                    // bitmap's size is known before the layout params are set.
                    headOneTarget = Glide.with(ivheadOne).asBitmap().load(imgs[0]).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            //获取Bitmap
                            ivheadOne.setImageBitmap(resource);
                            //sWidth,sHeight就是同一比例的图片宽高
                            int sWidth = resource.getWidth();
                            int sHeight = resource.getHeight();
                            ViewGroup.LayoutParams lp = ivheadOne.getLayoutParams();
                            // The box is 60% of the screen width; on a 1080-pixel-wide display
                            // that is 648.
                            int americaWidth = (int) (((Activity) context).getWindowManager()
                                    .getDefaultDisplay().getWidth()*0.6);
                            // Square images get 80% of the box, 648*0.8 = 518 on each side. Wide
                            // images take the full box width with the height scaled, so 1200x800
                            // gives 648 wide by 800*648/1200 = 432 high. Tall images take the full
                            // box height with the width scaled, so 800x1200 gives 432 wide by 648
                            // high.
                            if (sWidth == sHeight) {
                                lp.height = lp.width = (int)(americaWidth*0.8);
                                ivheadOne.setLayoutParams(lp);
                            } else if (sWidth > sHeight) {
                                lp.height = sHeight * americaWidth / sWidth;
                                lp.width = americaWidth;
                                ivheadOne.setLayoutParams(lp);
                            } else {
                                lp.height = americaWidth;
                                lp.width = americaWidth * sWidth / sHeight;
                                ivheadOne.setLayoutParams(lp);
                            }
                        }

                        // When Glide clears this target, as the next bind does, the view drops the
                        // old bitmap and shows the placeholder.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            ivheadOne.setImageDrawable(placeholder);
                        }
                    });

                    // Tapping the single image opens the same dialog used for avatars, not the
                    // swipeable preview.
                    ivheadOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HeaderImageDialog.Builder builder = new HeaderImageDialog.Builder(VoteListAdapter.this.context);
                            builder.setHeaderImage(imgs[0]);
                            builder.show();
                        }
                    });

                } else {
                    // This branch always has at least two URLs, so ivhead1 and ivhead2 are always
                    // loaded and only ivhead3 can be unused.
                    ivheadOne.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.VISIBLE);

                    Glide.with(context).load(imgs[0])
                            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                            .into(ivhead1);
                    ivhead1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens ImgPrewActivity with the whole URL array and the tapped index,
                            // animating the thumbnail as a shared element named shareNames. The
                            // context must be an Activity for the scene transition.
                            final Activity act = (Activity) context;
                            Intent intent = new Intent(context, ImgPrewActivity.class);
                            intent.putExtra("imgs", imgs);
                            intent.putExtra("position", 0);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(act, ivhead1, "shareNames");
                            act.startActivity(intent, options.toBundle());
                        }
                    });
                    if (imgs.length > 1) {
                        Glide.with(context).load(imgs[1])
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                                .into(ivhead2);
                        ivhead2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Activity act = (Activity) context;
                                Intent intent = new Intent(context, ImgPrewActivity.class);
                                intent.putExtra("imgs", imgs);
                                intent.putExtra("position", 1);
                                Bundle ops = ActivityOptions.makeSceneTransitionAnimation(act, ivhead2, "shareNames").toBundle();
                                act.startActivity(intent, ops);
                            }
                        });
                    }
                    if (imgs.length > 2) {
                        Glide.with(context).load(imgs[2])
                                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                                .into(ivhead3);
                        ivhead3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Activity act = (Activity) context;
                                Intent intent = new Intent(context, ImgPrewActivity.class);
                                intent.putExtra("imgs", imgs);
                                intent.putExtra("position", 2);
                                Bundle ops = ActivityOptions.makeSceneTransitionAnimation(act, ivhead3, "shareNames").toBundle();
                                act.startActivity(intent, ops);
                            }
                        });
                    } else {
                        // Clearing the load and the listener stops this holder from showing or
                        // opening a third image from an item it displayed before.
                        Glide.with(context).clear(ivhead3);
                        ivhead3.setOnClickListener(null);
                    }
                }


            }

        }
    }

}
