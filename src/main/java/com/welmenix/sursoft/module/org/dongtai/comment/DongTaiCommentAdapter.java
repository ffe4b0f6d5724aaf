/*
 * Binds each reply in the comment thread to a row showing the author's avatar, name and time, plus
 * a role label when the author's id matches the id given to the constructor. A reply aimed at
 * another user is prefixed with that user's nickname, which is highlighted. Rows come from the
 * list the activity hands over through setData.
 */
package com.welmenix.sursoft.module.org.dongtai.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyAdapter;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailAdapter;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;

public class DongTaiCommentAdapter extends MyAdapter<DiscussBean> {

  private DongTaiDetailAdapter.Cilck cilck;
  /**
   * Id compared with each reply's crtUser to decide whether the role label is shown.
   */
  private String crtUser;

  public DongTaiCommentAdapter(Context context, String crtUser) {
    super(context);
    this.crtUser = crtUser;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder();
  }

  private final class ViewHolder extends BaseAdapter.ViewHolder {
    /**
     * Field initializers run after the super constructor has taken the row layout, so these
     * lookups find the row's views.
     */
    private TextView tvName = (TextView) findViewById(R.id.tvName);
    private TextView tvTime = (TextView) findViewById(R.id.tvTime);
    private ImageView ivHeader = (ImageView) findViewById(R.id.ivHeader);
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    private TextView tvRole = (TextView) findViewById(R.id.tvRole);

    private ViewHolder() {
      super(R.layout.item_dongtai_sec_comment);
    }

    @Override
    public void onBindView(int position) {
      DiscussBean item = DongTaiCommentAdapter.this.getItem(position);
      tvName.setText(item.getCreateUser().getNickname());
      try {
        tvTime.setText(Utils.handleDate(item.getCrtTime()));
      } catch (ParseException e) {
        e.printStackTrace();
        // Clears the time, so a reused row does not keep the previous reply's time.
        tvTime.setText("");
      }
      Glide.with(DongTaiCommentAdapter.this.getContext()).load(item.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);
      // Requires each reply's crtUser to be non-null; a null crtUser given to the constructor
      // simply never matches.
      if (item.getCrtUser().equals(crtUser)) {
        tvRole.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not it is
        // shown.
        tvRole.setVisibility(View.INVISIBLE);
      }
      if (item.getDiscussUserInfo() == null) {
        tvContent.setText(item.getContent());
      } else {
        // tStr is "回复@", then the nickname, then a full-width colon; for a nickname of length len
        // its length is len + 4.
        String tStr = "回复@" + item.getDiscussUserInfo().getNickname() + "：";
        int len = item.getDiscussUserInfo().getNickname().length();
        SpannableString spannableString = new SpannableString(tStr + item.getContent());
        // 高亮 "@昵称：" 部分
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#1296db"));
        // Indices 2 to 4 + len cover "@", the nickname and the colon; for nickname "Ann" (len 3)
        // the span is [2, 7), leaving "回复" and the content uncolored.
        spannableString.setSpan(blueSpan, 2, 4 + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
      }
    }
  }

  public interface Cilck {
    void onSetCilck(final View view, final int position);
  }

  public void setItemCilck(DongTaiDetailAdapter.Cilck cilck) {
    this.cilck = cilck;
  }
}
