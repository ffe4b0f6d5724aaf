/*
 * Shows a list of organisation news items in a RecyclerView, using one of three row layouts chosen
 * from how many picture URLs each item's picture string holds. getItemViewType splits that string
 * to pick the layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder splits
 * it again to fill in the text and load up to three images with Glide. Every row gets the same
 * long-press and delete-icon callbacks through one shared Cilck listener. Row taps go to a
 * separate item-click listener through the holders, which add a shared position offset recorded at
 * bind time.
 */
package com.welmenix.sursoft.module.org.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.OrgNewsBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.ParseException;
import java.util.List;

public class OrgNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids: TYPE_ONE is a row with no picture, TYPE_TWO a row with one picture,
     * TYPE_THREE a row with three pictures, as decided by getItemViewType.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private Context context;
    /**
     * Overwritten on every bind with the bound position minus the holder's adapter position, and
     * added to the layout position when a holder reports a tap; all holders share this one value.
     */
    private int mPositionOffset = 0;
    private List<OrgNewsBean> newsList;
    /**
     * Set when the adapter is attached, and passed to the item-click listener as the parent view;
     * it stays null until then.
     */
    private RecyclerView mRecyclerView;
    /**
     * When false, the delete icon is hidden on every row, even rows the current user created.
     */
    private boolean showDel = false;
    /**
     * One listener serves both the long-press and the delete-icon callbacks, so setItemLongClick
     * and setItemCilck overwrite each other.
     */
    private Cilck cilck;
    private BaseAdapter.OnItemClickListener mItemClickListener;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * onSetCilck fires when a row's delete icon is tapped, and onLongClick fires on a long press
     * of the whole row; both receive the position the row was bound at.
     */
    public interface Cilck {
        void onSetCilck(View view, int position);

        void onLongClick(View view, int position);
    }

    public OrgNewsAdapter(Context context) {
        this.context = context;
    }

    public OrgNewsAdapter(Context context, Boolean showDel) {
        this.showDel = showDel;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout: item_no_news for no picture, item_one_news for
        // one and item_two_news for three.
        if (viewType == TYPE_ONE) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_no_news, null);
            return new ViewHolderOne(inflate);
        } else if (viewType == TYPE_TWO) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_one_news, null);
            return new ViewHolderTwo(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_two_news, null);
            return new ViewHolderThree(inflate);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Stored only so that row taps can pass it to the item-click listener.
        mRecyclerView = recyclerView;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // newsList must have been set through setData, since getItemCount returns 0 while it is
        // null and so no bind happens.
        OrgNewsBean newsBean = newsList.get(position);
        // Records how far the bind position is from the holder's adapter position, for
        // getViewHolderPosition to add back later.
        mPositionOffset = position - holder.getAdapterPosition();
        // Returning true consumes the long press, so a normal click does not also fire when the
        // finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (cilck != null) {
                    cilck.onLongClick(holder.itemView, position);
                }
                return true;
            }
        });
        if (holder instanceof ViewHolderOne) {
            // Newlines are removed so the title shows as one run of text.
            String title = newsBean.getTitle().replace("\n", "");
            ((ViewHolderOne) holder).getTvTitle().setText(title);
            // A missing creator sets the name to empty text, so a recycled holder does not keep
            // the previous row's name.
            if (newsBean.getCreateUser() != null) {
                ((ViewHolderOne) holder).getTvName().setText(newsBean.getCreateUser().getNickname());
            } else {
                ((ViewHolderOne) holder).getTvName().setText("");
            }
            ((ViewHolderOne) holder).getTvReadNums().setText(String.format("阅读：%d", newsBean.getReadNumber()));
            // If handleDate throws, the time text is cleared, so it does not show the value from
            // the item this holder last bound.
            try {
                ((ViewHolderOne) holder).getTvTime().setText(Utils.handleDate(newsBean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderOne) holder).getTvTime().setText("");
            }
            ImageView ivDel = ((ViewHolderOne) holder).getIvDel();
            // The delete icon is shown only when the item's creator id equals the logged-in user's
            // id; INVISIBLE still keeps its space in the layout.
            if (newsBean.getCrtUser().equals(DataCenter.getUserPid())) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            // Runs after the owner check, so showDel false hides the icon whatever the owner check
            // decided.
            if (!showDel) {
                ivDel.setVisibility(View.INVISIBLE);
            }
            // The listener holds the position from this bind, so a tap reports that position even
            // if the list shifts before the row is bound again.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cilck != null) {
                        cilck.onSetCilck(holder.itemView, position);
                    }
                }
            });
        } else if (holder instanceof ViewHolderTwo) {
            String title = newsBean.getTitle().replace("\n", "");
            ((ViewHolderTwo) holder).getTvTitle().setText(title);
            if (newsBean.getCreateUser() != null) {
                ((ViewHolderTwo) holder).getTvName().setText(newsBean.getCreateUser().getNickname());
            } else {
                ((ViewHolderTwo) holder).getTvName().setText("");
            }
            ((ViewHolderTwo) holder).getTvReadNums().setText(String.format("阅读：%d", newsBean.getReadNumber()));
            try {
                ((ViewHolderTwo) holder).getTvTime().setText(Utils.handleDate(newsBean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderTwo) holder).getTvTime().setText("");
            }

            ImageView ivHead = ((ViewHolderTwo) holder).getIvHead();
            String[] split;
            // The same split rule as getItemViewType: a full-width double comma is the separator
            // when present, otherwise an ASCII comma.
            if (newsBean.getPicture().contains("，，")) {
                split = newsBean.getPicture().split("，，");
            } else {
                split = newsBean.getPicture().split(",");
            }

            // For this view type getItemViewType has already found exactly one non-empty part, so
            // split[0] is the single image URL.
            if (split.length != 0) {
                // Center-crop runs before the corner rounding, so the 10-pixel radius is applied
                // to the cropped bitmap that fills the view.
                Glide.with(holder.itemView)
                        .load(split[0])
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                        .into(ivHead);
            }

            ImageView ivDel = ((ViewHolderTwo) holder).getIvDel();
            if (newsBean.getCrtUser().equals(DataCenter.getUserPid())) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            if (!showDel) {
                ivDel.setVisibility(View.INVISIBLE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cilck != null) {
                        cilck.onSetCilck(holder.itemView, position);
                    }
                }
            });
        } else if (holder instanceof ViewHolderThree) {
            String title = newsBean.getTitle().replace("\n", "");
            ((ViewHolderThree) holder).getTvTitle().setText(title);
            if (newsBean.getCreateUser() != null) {
                ((ViewHolderThree) holder).getTvName().setText(newsBean.getCreateUser().getNickname());
            } else {
                ((ViewHolderThree) holder).getTvName().setText("");
            }
            ((ViewHolderThree) holder).getTvReadNums().setText(String.format("阅读：%d", newsBean.getReadNumber()));
            try {
                ((ViewHolderThree) holder).getTvTime().setText(Utils.handleDate(newsBean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderThree) holder).getTvTime().setText("");
            }
            ImageView ivhead1 = ((ViewHolderThree) holder).getIvhead1();
            ImageView ivhead2 = ((ViewHolderThree) holder).getIvhead2();
            ImageView ivhead3 = ((ViewHolderThree) holder).getIvhead3();

            String[] split;
            if (newsBean.getPicture().contains("，，")) {
                split = newsBean.getPicture().split("，，");
            } else {
                split = newsBean.getPicture().split(",");
            }

            // Only the first three URLs are shown; with "a,b,c,d" the fourth is ignored.
            if (split.length >= 3) {
                Glide.with(holder.itemView)
                        .load(split[0])
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                        .into(ivhead1);
                Glide.with(holder.itemView)
                        .load(split[1])
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                        .into(ivhead2);
                Glide.with(holder.itemView)
                        .load(split[2])
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
                        .into(ivhead3);
            }

            // The delete-icon rules and callback match the other two row types.
            ImageView ivDel = ((ViewHolderThree) holder).getIvDel();
            if (newsBean.getCrtUser().equals(DataCenter.getUserPid())) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            if (!showDel) {
                ivDel.setVisibility(View.INVISIBLE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cilck != null) {
                        cilck.onSetCilck(holder.itemView, position);
                    }
                }
            });
        }
        // The mark's word, going with it.
        TextView tvDel = holder.itemView.findViewById(R.id.tvDel);
        // The same label text is set on every bind, whatever the row type.
        tvDel.setText("删除");
        // The label takes the icon's visibility, so both appear or hide together; every row layout
        // must contain views with ids tvDel and ivDel, found here by id rather than through the
        // holder.
        tvDel.setVisibility(holder.itemView.findViewById(R.id.ivDel).getVisibility());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData is called.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the picture string, split with the same rule that the bind code
        // uses.
        OrgNewsBean newsBean = newsList.get(position);
        String[] split;
        if (newsBean.getPicture().contains("，，")) {
            split = newsBean.getPicture().split("，，");
        } else {
            split = newsBean.getPicture().split(",");
        }

        // Examples: "a,b,c" gives 3 parts and TYPE_THREE; "a,b" gives 2 parts and TYPE_ONE, so two
        // pictures show no image; "a," gives ["a"] because String.split drops trailing empty
        // parts, so it is TYPE_TWO.
        if (split.length >= 3) {
            return TYPE_THREE;
        } else if (split.length == 1 && split[0].length() != 0) {
            return TYPE_TWO;
        } else {
            return TYPE_ONE;
        }
    }

    /**
     * The list is stored by reference and every row is rebound, with no item-level change events.
     */
    public void setData(List<OrgNewsBean> data) {
        this.newsList = data;
        notifyDataSetChanged();
    }

    /**
     * Holders attach their tap handler only if this listener is already set when they are
     * constructed, so call this before the list first lays out rows.
     */
    public void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Writes the same field as setItemCilck.
     */
    public void setItemLongClick(Cilck cilck) {
        this.cilck = cilck;
    }

    public void setItemCilck(Cilck cilck) {
        this.cilck = cilck;
    }

    /**
     * Holder for the three-picture layout; the layout's view ids are resolved once here so that
     * binding does not look them up again.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvReadNums;
        private TextView tvTime;
        private ImageView ivhead1;
        private ImageView ivhead2;
        private TextView tvName;
        private ImageView ivhead3;
        private ImageView ivDel;

        public TextView getTvName() {
            return tvName;
        }

        public ImageView getIvhead1() {
            return ivhead1;
        }

        public ImageView getIvhead2() {
            return ivhead2;
        }

        public ImageView getIvhead3() {
            return ivhead3;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvReadNums() {
            return tvReadNums;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            // The time text goes into the view whose id is tvContent in the layout.
            tvTime = itemView.findViewById(R.id.tvContent);
            // The first image view's id is ivheadOne, while the other two use ivhead2 and ivhead3.
            ivhead1 = itemView.findViewById(R.id.ivheadOne);
            ivhead2 = itemView.findViewById(R.id.ivhead2);
            ivhead3 = itemView.findViewById(R.id.ivhead3);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);

            // Only holders built while a listener is set get a tap handler; holders built earlier
            // stay without one.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int viewHolderPosition = getViewHolderPosition();
            // A tap is ignored when the adjusted position falls outside the current list, for
            // example after the list shrinks.
            if (!(viewHolderPosition < 0 || viewHolderPosition >= getItemCount()) && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, v, viewHolderPosition);
            }
        }

        /**
         * Layout position plus the adapter-wide offset recorded at the most recent bind of any
         * row.
         */
        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }
    }

    /**
     * Holder for the one-picture layout; it taps the same way as ViewHolderThree.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvReadNums;
        private TextView tvTime;
        private ImageView ivHead;
        private TextView tvName;
        private ImageView ivDel;

        public TextView getTvName() {
            return tvName;
        }

        public ImageView getIvHead() {
            return ivHead;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvReadNums() {
            return tvReadNums;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            // The time text goes into the tvContent view here as well.
            tvTime = itemView.findViewById(R.id.tvContent);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);

            // As in the other holders, the tap handler exists only if a listener was set before
            // construction.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int viewHolderPosition = getViewHolderPosition();
            // The same bounds check against the current item count as the other holders.
            if (!(viewHolderPosition < 0 || viewHolderPosition >= getItemCount()) && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, v, viewHolderPosition);
            }
        }

        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }
    }

    /**
     * Holder for the layout with no picture; it has only text views and the delete icon.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvReadNums;
        private TextView tvTime;
        private TextView tvName;
        private ImageView ivDel;


        public TextView getTvName() {
            return tvName;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public TextView getTvReadNums() {
            return tvReadNums;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            tvTime = itemView.findViewById(R.id.tvContent);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);

            // As in the other holders, the tap handler exists only if a listener was set before
            // construction.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            int viewHolderPosition = getViewHolderPosition();
            // The same bounds check against the current item count as the other holders.
            if (!(viewHolderPosition < 0 || viewHolderPosition >= getItemCount()) && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, v, viewHolderPosition);
            }
        }
    }
}
