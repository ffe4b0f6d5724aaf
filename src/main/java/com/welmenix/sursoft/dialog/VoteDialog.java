/*
 * Builds a dialog that slides in from the bottom and edits a vote in place: a title, two to five
 * option rows and a duration choice of 0, 1 or 2. The VoteModel given to the builder is the only
 * shared state. Text watchers write every keystroke straight into it, onClick changes its time
 * type and its option list, and refreshUI copies it back into the views after each change to the
 * list. Option rows one to five map to list indices 0 to 4, and refreshUI shows rows three to five
 * only when the list is long enough to back them. Finish checks the title and every option, then
 * hands the same model to the listener and closes the dialog, while cancel only closes it.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;
import com.welmenix.sursoft.module.workspace.vote.VoteBean;
import com.welmenix.sursoft.module.workspace.vote.VoteModel;
import com.hjq.toast.ToastUtils;

/**
 * Holds only the listener contract and the builder, with no state of its own.
 */
public class VoteDialog {

    /**
     * Called at most once per finish click, and only after validation passes and before dismiss;
     * model is the same object given to the builder, already holding every edit.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, VoteModel model);
    }

    /**
     * Because the watchers and clicks mutate the caller's VoteModel directly, edits stay in that
     * object even when the dialog is cancelled.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Rows three to five and the add row are shown or hidden by refreshUI, while rows one and
         * two are never hidden by this class.
         */
        private final ConstraintLayout optOne;
        private final ConstraintLayout optTwo;
        private final ConstraintLayout optThree;
        private final ConstraintLayout optFour;
        private final ConstraintLayout optFive;
        private final ConstraintLayout addOpt;
        private EditText evName;
        private TextView tvNameNum;
        private EditText evOptOne;
        private EditText evOptTwo;
        private EditText evOptThree;
        private EditText evOptFour;
        private EditText evOptFive;
        /**
         * Counters beside each option field show the current length over 10, or the required
         * string when the field is empty.
         */
        private TextView tvOptOneNum;
        private TextView tvOptTwoNum;
        private TextView tvOptThreeNum;
        private TextView tvOptFourNum;
        private TextView tvOptFiveNum;
        /**
         * Remove icons, one per row, whose image refreshUI switches between a grey and a red
         * drawable depending on how many options exist.
         */
        private ImageView ivOptOne;
        private ImageView ivOptTwo;
        private ImageView ivOptThree;
        private ImageView ivOptFour;
        private ImageView ivOptFive;
        /**
         * Duration buttons for time types 0, 1 and 2, in that order.
         */
        private TextView tvDayTime;
        private TextView tvWeekTime;
        private TextView tvMoreTime;
        private Button bnFinish;
        private TextView tvCancel;
        /**
         * Optional, because onConfirm is skipped when this is null.
         */
        private OnListener mListener;

        /**
         * Shared with the caller. Options are read and written by index, so list position decides
         * which row shows which option.
         */
        private VoteModel model;

        /**
         * vm must be non-null, with a non-null title, list and option names, because refreshUI
         * reads their lengths as soon as the constructor ends.
         */
        public Builder(Context context, VoteModel vm) {
            super(context);

            // The layout is set first so that the view lookups below can find their views.
            setContentView(R.layout.dialog_vote);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            this.optOne = (ConstraintLayout) findViewById(R.id.optOne);
            this.optTwo = (ConstraintLayout) findViewById(R.id.optTwo);
            this.optThree = (ConstraintLayout) findViewById(R.id.optThree);
            this.optFour = (ConstraintLayout) findViewById(R.id.optFour);
            this.optFive = (ConstraintLayout) findViewById(R.id.optFive);
            this.addOpt = (ConstraintLayout) findViewById(R.id.addOpt);
            this.evName = (EditText) findViewById(R.id.evName);
            this.tvNameNum = (TextView) findViewById(R.id.tvNameNum);
            this.evOptOne = (EditText) findViewById(R.id.evOptOne);
            this.evOptTwo = (EditText) findViewById(R.id.evOptTwo);
            this.evOptThree = (EditText) findViewById(R.id.evOptThree);
            this.evOptFour = (EditText) findViewById(R.id.evOptFour);
            this.evOptFive = (EditText) findViewById(R.id.evOptFive);
            this.tvOptOneNum = (TextView) findViewById(R.id.tvOptOneNum);
            this.tvOptTwoNum = (TextView) findViewById(R.id.tvOptTwoNum);
            this.tvOptThreeNum = (TextView) findViewById(R.id.tvOptThreeNum);
            this.tvOptFourNum = (TextView) findViewById(R.id.tvOptFourNum);
            this.tvOptFiveNum = (TextView) findViewById(R.id.tvOptFiveNum);
            this.ivOptOne = (ImageView) findViewById(R.id.ivOptOne);
            this.ivOptTwo = (ImageView) findViewById(R.id.ivOptTwo);
            this.ivOptThree = (ImageView) findViewById(R.id.ivOptThree);
            this.ivOptFour = (ImageView) findViewById(R.id.ivOptFour);
            this.ivOptFive = (ImageView) findViewById(R.id.ivOptFive);
            this.tvDayTime = (TextView) findViewById(R.id.tvDayTime);
            this.tvWeekTime = (TextView) findViewById(R.id.tvWeekTime);
            this.tvMoreTime = (TextView) findViewById(R.id.tvMoreTime);
            this.bnFinish = (Button) findViewById(R.id.bnFinish);
            this.tvCancel = (TextView) findViewById(R.id.tvCancel);

            // Registers these views so that their clicks reach onClick below. The edit fields are
            // not registered and are handled only by the watchers.
            setOnClickListener(addOpt);
            setOnClickListener(tvDayTime);
            setOnClickListener(tvWeekTime);
            setOnClickListener(tvMoreTime);
            setOnClickListener(bnFinish);
            setOnClickListener(ivOptOne);
            setOnClickListener(ivOptTwo);
            setOnClickListener(ivOptThree);
            setOnClickListener(ivOptFour);
            setOnClickListener(ivOptFive);
            setOnClickListener(tvCancel);

            this.evName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing "Lunch" makes the counter read 5/18, and clearing the field brings
                    // back the required string.
                    if (s.length() != 0) {
                        tvNameNum.setText(String.format("%d/18", s.length()));
                    } else {
                        tvNameNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the title in the model on every change, including the setText calls
                    // made by refreshUI, which write back the same text.
                    model.setTitle(s.toString());
                }
            });
            // Same pattern for option one: the counter uses a limit of 10 and the text goes to
            // list index 0.
            this.evOptOne.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        tvOptOneNum.setText(String.format("%d/10", s.length()));
                    } else {
                        tvOptOneNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Needs an entry at index 0 at the moment the text changes.
                    model.getList().get(0).setOptionName(s.toString());
                }
            });
            this.evOptTwo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        tvOptTwoNum.setText(String.format("%d/10", s.length()));
                    } else {
                        tvOptTwoNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Needs at least two entries, which every branch of refreshUI that fills this
                    // field guarantees.
                    model.getList().get(1).setOptionName(s.toString());
                }
            });
            this.evOptThree.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        tvOptThreeNum.setText(String.format("%d/10", s.length()));
                    } else {
                        tvOptThreeNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Needs at least three entries. refreshUI shows row three only when the list
                    // has three or more.
                    model.getList().get(2).setOptionName(s.toString());
                }
            });
            this.evOptFour.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        tvOptFourNum.setText(String.format("%d/10", s.length()));
                    } else {
                        tvOptFourNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Needs at least four entries, the count at which refreshUI makes row four
                    // visible.
                    model.getList().get(3).setOptionName(s.toString());
                }
            });
            this.evOptFive.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        tvOptFiveNum.setText(String.format("%d/10", s.length()));
                    } else {
                        tvOptFiveNum.setText(getString(R.string.required));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Index 4 exists only when the list holds five options, and that is the only
                    // case in which refreshUI makes this row visible.
                    model.getList().get(4).setOptionName(s.toString());
                }
            });

            // model is assigned before refreshUI runs because refreshUI's setText calls fire the
            // watchers above, and those write into model.
            this.model = vm;
            refreshUI();
        }

        /**
         * Returns the builder so calls can be chained.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Highlights one of the three duration buttons with the blue drawable and greys the other
         * two. Any value other than 0 or 1 selects the third button, so 7 shows the same as 2.
         */
        private void setTimeType(int type) {
            if (type == 0) {
                this.tvDayTime.setBackgroundResource(R.drawable.bg_blue_radius_5_shape);
                this.tvWeekTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
                this.tvMoreTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
            } else if (type == 1) {
                this.tvDayTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
                this.tvWeekTime.setBackgroundResource(R.drawable.bg_blue_radius_5_shape);
                this.tvMoreTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
            } else {
                this.tvDayTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
                this.tvWeekTime.setBackgroundResource(R.drawable.bg_grey_radius_5_shape);
                this.tvMoreTime.setBackgroundResource(R.drawable.bg_blue_radius_5_shape);
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == tvDayTime) {
                // The model is updated along with the highlight so that the chosen type reaches
                // the listener on finish.
                model.setTimeType(0);
                setTimeType(0);
            } else if (view == tvWeekTime) {
                model.setTimeType(1);
                setTimeType(1);
            } else if (view == tvMoreTime) {
                model.setTimeType(2);
                setTimeType(2);
            } else if (view == addOpt) {
                // Appends a blank option and redraws. refreshUI hides this row once the list holds
                // five, so clicks normally arrive with two to four options.
                if (model.getList().size() <= 5) {
                    VoteBean vb = new VoteBean();
                    model.getList().add(vb);
                    refreshUI();
                }
            } else if (view == ivOptOne) {
                // Removal always leaves at least two options. Removing index 0 shifts the rest up:
                // with A, B, C, clicking this icon leaves B, C, and refreshUI then shows B in row
                // one and C in row two.
                if (model.getList().size() > 2) {
                    model.getList().remove(0);
                    refreshUI();
                }
            } else if (view == ivOptTwo) {
                // Same rule for row two: with A, B, C the list becomes A, C.
                if (model.getList().size() > 2) {
                    model.getList().remove(1);
                    refreshUI();
                }
            } else if (view == ivOptThree) {
                if (model.getList().size() > 2) {
                    model.getList().remove(2);
                    refreshUI();
                }
            } else if (view == ivOptFour) {
                if (model.getList().size() > 2) {
                    model.getList().remove(3);
                    refreshUI();
                }
            } else if (view == ivOptFive) {
                if (model.getList().size() > 2) {
                    model.getList().remove(4);
                    refreshUI();
                }
            } else if (view == bnFinish) {
                // The title needs at least two characters after trimming, so " hi" passes and " a
                // " fails with a toast.
                if (model.getTitle().trim().length() < 2) {
                    ToastUtils.show("投票标题2个字以上");
                    return;
                } else {
                    // Every option, trimmed, must be non-empty. The first blank one shows a toast
                    // and returns without calling the listener or closing.
                    for (int i = 0; i < model.getList().size(); i++) {
                        if (model.getList().get(i).getOptionName().trim().length() == 0) {
                            ToastUtils.show("请设置投票选项");
                            return;
                        }
                    }
                }
                if (model.getList().get(0).getOptionName().length() == 0
                        || model.getList().get(1).getOptionName().length() == 0) {
                    return;
                }
                // The listener runs before dismiss and gets the dialog from getDialog() together
                // with the edited model.
                if (null != mListener) {
                    mListener.onConfirm(getDialog(), model);
                }
                dismiss();
            } else if (view == tvCancel) {
                // Cancel closes without notifying the listener.
                dismiss();
            }
        }

        /**
         * Pushes the model into the views: the title, its counter, the duration highlight, and the
         * option rows chosen by list size. Each setText also fires that field's watcher, which
         * writes the same text back into the model. A list size outside 2 to 5 leaves every option
         * row as it was.
         */
        private void refreshUI() {
            evName.setText(model.getTitle());
            if (model.getTitle().length() == 0) {
                tvNameNum.setText(getString(R.string.required));
            } else {
                tvNameNum.setText(String.format("%d/18", model.getTitle().length()));
            }
            setTimeType(model.getTimeType());
            // Each branch fills fields one through the option count, sets their counters and
            // icons, and shows or hides rows three to five and the add row.
            int type = model.getList().size();
            if (type == 2) {
                VoteBean vb1 = model.getList().get(0);
                VoteBean vb2 = model.getList().get(1);
                evOptOne.setText(vb1.getOptionName());
                evOptTwo.setText(vb2.getOptionName());
                if (vb1.getOptionName().length() == 0) {
                    tvOptOneNum.setText(getString(R.string.required));
                } else {
                    tvOptOneNum.setText(String.format("%d/10", vb1.getOptionName().length()));
                }
                if (vb2.getOptionName().length() == 0) {
                    tvOptTwoNum.setText(getString(R.string.required));
                } else {
                    tvOptTwoNum.setText(String.format("%d/10", vb2.getOptionName().length()));
                }
                // At the minimum of two options both remove icons get the grey drawable, matching
                // the size > 2 guard in onClick that ignores their clicks.
                this.ivOptTwo.setImageResource(R.mipmap.icon_grey_disable);
                this.ivOptOne.setImageResource(R.mipmap.icon_grey_disable);
                this.optThree.setVisibility(View.GONE);
                this.optFour.setVisibility(View.GONE);
                this.optFive.setVisibility(View.GONE);
                this.addOpt.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                VoteBean vb1 = model.getList().get(0);
                VoteBean vb2 = model.getList().get(1);
                VoteBean vb3 = model.getList().get(2);
                evOptOne.setText(vb1.getOptionName());
                evOptTwo.setText(vb2.getOptionName());
                evOptThree.setText(vb3.getOptionName());
                if (vb1.getOptionName().length() == 0) {
                    tvOptOneNum.setText(getString(R.string.required));
                } else {
                    tvOptOneNum.setText(String.format("%d/10", vb1.getOptionName().length()));
                }
                if (vb2.getOptionName().length() == 0) {
                    tvOptTwoNum.setText(getString(R.string.required));
                } else {
                    tvOptTwoNum.setText(String.format("%d/10", vb2.getOptionName().length()));
                }
                if (vb3.getOptionName().length() == 0) {
                    tvOptThreeNum.setText(getString(R.string.required));
                } else {
                    tvOptThreeNum.setText(String.format("%d/10", vb3.getOptionName().length()));
                }
                // With three or more options, every visible remove icon uses the red drawable,
                // because removal is allowed.
                this.ivOptOne.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptTwo.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptThree.setImageResource(R.mipmap.icon_red_disable);
                this.optThree.setVisibility(View.VISIBLE);
                this.optFour.setVisibility(View.GONE);
                this.optFive.setVisibility(View.GONE);
                this.addOpt.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                VoteBean vb1 = model.getList().get(0);
                VoteBean vb2 = model.getList().get(1);
                VoteBean vb3 = model.getList().get(2);
                VoteBean vb4 = model.getList().get(3);
                evOptOne.setText(vb1.getOptionName());
                evOptTwo.setText(vb2.getOptionName());
                evOptThree.setText(vb3.getOptionName());
                evOptFour.setText(vb4.getOptionName());
                if (vb1.getOptionName().length() == 0) {
                    tvOptOneNum.setText(getString(R.string.required));
                } else {
                    tvOptOneNum.setText(String.format("%d/10", vb1.getOptionName().length()));
                }
                if (vb2.getOptionName().length() == 0) {
                    tvOptTwoNum.setText(getString(R.string.required));
                } else {
                    tvOptTwoNum.setText(String.format("%d/10", vb2.getOptionName().length()));
                }
                if (vb3.getOptionName().length() == 0) {
                    tvOptThreeNum.setText(getString(R.string.required));
                } else {
                    tvOptThreeNum.setText(String.format("%d/10", vb3.getOptionName().length()));
                }
                if (vb4.getOptionName().length() == 0) {
                    tvOptFourNum.setText(getString(R.string.required));
                } else {
                    tvOptFourNum.setText(String.format("%d/10", vb4.getOptionName().length()));
                }
                this.ivOptOne.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptTwo.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptThree.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptFour.setImageResource(R.mipmap.icon_red_disable);
                // With four options, rows three and four are visible and the add row stays
                // available.
                this.optThree.setVisibility(View.VISIBLE);
                this.optFour.setVisibility(View.VISIBLE);
                this.optFive.setVisibility(View.GONE);
                this.addOpt.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                VoteBean vb1 = model.getList().get(0);
                VoteBean vb2 = model.getList().get(1);
                VoteBean vb3 = model.getList().get(2);
                VoteBean vb4 = model.getList().get(3);
                VoteBean vb5 = model.getList().get(4);
                evOptOne.setText(vb1.getOptionName());
                evOptTwo.setText(vb2.getOptionName());
                evOptThree.setText(vb3.getOptionName());
                evOptFour.setText(vb4.getOptionName());
                evOptFive.setText(vb5.getOptionName());
                // Counters in the five-option branch count the trimmed length, so " ab " reads
                // 2/10 here, while the watcher counts the 4 raw characters when the user types it.
                if (vb1.getOptionName().trim().length() == 0) {
                    tvOptOneNum.setText(getString(R.string.required));
                } else {
                    tvOptOneNum.setText(String.format("%d/10", vb1.getOptionName().trim().length()));
                }
                if (vb2.getOptionName().trim().length() == 0) {
                    tvOptTwoNum.setText(getString(R.string.required));
                } else {
                    tvOptTwoNum.setText(String.format("%d/10", vb2.getOptionName().trim().length()));
                }
                if (vb3.getOptionName().trim().length() == 0) {
                    tvOptThreeNum.setText(getString(R.string.required));
                } else {
                    tvOptThreeNum.setText(String.format("%d/10", vb3.getOptionName().trim().length()));
                }
                if (vb4.getOptionName().trim().length() == 0) {
                    tvOptFourNum.setText(getString(R.string.required));
                } else {
                    tvOptFourNum.setText(String.format("%d/10", vb4.getOptionName().trim().length()));
                }
                if (vb5.getOptionName().trim().length() == 0) {
                    tvOptFiveNum.setText("（必填）");
                } else {
                    tvOptFiveNum.setText(String.format("%d/10", vb5.getOptionName().trim().length()));
                }
                this.ivOptOne.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptTwo.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptThree.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptFour.setImageResource(R.mipmap.icon_red_disable);
                this.ivOptFive.setImageResource(R.mipmap.icon_red_disable);
                this.optThree.setVisibility(View.VISIBLE);
                this.optFour.setVisibility(View.VISIBLE);
                this.optFive.setVisibility(View.VISIBLE);
                // At five options the add row is hidden, which stops further options from being
                // added through the dialog.
                this.addOpt.setVisibility(View.GONE);
            }

        }
    }
}
