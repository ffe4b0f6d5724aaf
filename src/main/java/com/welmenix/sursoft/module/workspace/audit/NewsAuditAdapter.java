/*
 * Shows a list of NewsBean items in a RecyclerView, choosing one of three row layouts from how
 * many parts the item's images string splits into. getItemViewType splits the string and picks a
 * type, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder fills
 * in the title, author nickname, read count, time, status label, a tappable ivDel icon and up to
 * three pictures. Two flags, isMeMessage and closeAll, are fixed by the constructor and decide
 * which of the icon and status label stay visible. Row taps go to a
 * BaseAdapter.OnItemClickListener and icon taps go to a Cilck callback, and every holder reads
 * both from the adapter. The row listener has to be set before holders are created, because
 * holders only attach their click handler when it is already present.
 */
package com.welmenix.sursoft.module.workspace.audit;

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
import com.welmenix.sursoft.http.response.NewsBean;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.ParseException;
import java.util.List;

public class NewsAuditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onAttachedToRecyclerView and passed to onItemClick as its first argument; it stays
     * null until the adapter is attached.
     */
    private RecyclerView mRecyclerView;
    private Context context;
    private List<NewsBean> newsList;
    /**
     * A single value shared by all holders and rewritten on every bind, so getViewHolderPosition
     * uses the offset from the most recent bind rather than one for that holder.
     */
    private int mPositionOffset = 0;
    /**
     * When false, each row hides ivDel and shows the status label. When true, the status label is
     * hidden and ivDel follows the per-type rules in onBindViewHolder.
     */
    private  boolean isMeMessage=false;
    /**
     * Checked after the other visibility rules in each bind branch, so when true it hides both
     * ivDel and the status label whatever isMeMessage and the status say.
     */
    private   boolean closeAll=false;
    /**
     * Returned by getItemViewType and tested in onCreateViewHolder, where any value other than
     * TYPE_ONE or TYPE_TWO falls through to the three-image layout.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the attached RecyclerView so the holders' click handlers can pass it on to the
        // item listener.
        this.mRecyclerView = recyclerView;
    }

    /**
     * Leaves isMeMessage and closeAll false, so status labels are shown and ivDel is hidden.
     */
    public NewsAuditAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the value from getItemViewType; TYPE_ONE gets the layout without pictures and
        // TYPE_TWO the one-picture layout.
        if (i == TYPE_ONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_news, null);
            return new ViewHolderOne(view);
         } else if (i == TYPE_TWO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_one_news, null);
            return new ViewHolderTwo(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_two_news, null);
            return new ViewHolderThree(view);
        }

    }

    /**
     * The Boolean arguments are unboxed into the primitive flags.
     */
    public NewsAuditAdapter(Context context, Boolean isMeMessage) {
        this.isMeMessage = isMeMessage;
        this.context = context;
    }
    public NewsAuditAdapter(Context context,Boolean isMeMessage,Boolean closeAll) {
        this.isMeMessage = isMeMessage;
        this.context = context;
        this.closeAll=closeAll;
    }

    /**
     * Holder for rows with no picture, which covers items whose images split into anything other
     * than one nonempty part or three or more parts.
     */
    class ViewHolderOne extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvTime,tvNewStatus;
        private TextView tvReadNums;
        private TextView tvName;
        private ImageView ivDel;

        public TextView getNewStatus() {
            return tvNewStatus;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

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

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            // The time text is written into the view with id tvContent, even though the field is
            // named tvTime; the other two holders look it up the same way.
            tvTime = itemView.findViewById(R.id.tvContent);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);
            tvNewStatus = itemView.findViewById(R.id.tvNewStatus);
            // The click handler is attached only if a listener already exists when the holder is
            // built, so setOnItemClickListener must be called before rows are created for row taps
            // to work on those holders.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Adds the shared offset to the layout position; for example, layout position 4 with
         * offset 0 reports 4.
         */
        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            int position = getViewHolderPosition();
            // Drops taps whose position lies outside the current list, such as -1 for a holder
            // that is not laid out, or an index past the end after the list has shrunk.
            if (position >= 0 && position < getItemCount() && mItemClickListener != null) {
            mItemClickListener.onItemClick(mRecyclerView, v, position);
            }
        }
    }

    /**
     * Holder for rows with exactly one picture, shown in ivHead.
     */
    class ViewHolderTwo extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvTime,tvNewStatus;

        public TextView getNewStatus() {
            return tvNewStatus;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        private TextView tvReadNums;
        private TextView tvName;
        private ImageView ivDel;
        private ImageView ivHead;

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

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            tvTime = itemView.findViewById(R.id.tvContent);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);
            tvNewStatus = itemView.findViewById(R.id.tvNewStatus);
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            int position = getViewHolderPosition();
            if (position >= 0 && position < getItemCount() && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, v, position);
            }
        }
    }

    /**
     * Holder for rows with three or more pictures; the first image view is looked up by the id
     * ivheadOne, and the other two by ivhead2 and ivhead3.
     */
    class ViewHolderThree extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;

        private TextView tvTime,tvNewStatus;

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
        public TextView getNewStatus() {
            return tvNewStatus;
        }
        private TextView tvReadNums;
        private TextView tvName;
        private ImageView ivhead1,ivhead2,ivhead3;
        private ImageView ivDel;

        public ImageView getIvDel() {
            return ivDel;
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

        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReadNums = itemView.findViewById(R.id.tvReadNums);
            tvTime = itemView.findViewById(R.id.tvContent);
            ivhead1 = itemView.findViewById(R.id.ivheadOne);
            ivhead2 = itemView.findViewById(R.id.ivhead2);
            ivhead3 = itemView.findViewById(R.id.ivhead3);
            tvName = itemView.findViewById(R.id.tvName);
            ivDel = itemView.findViewById(R.id.ivDel);
            tvNewStatus = itemView.findViewById(R.id.tvNewStatus);
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }


        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            int position = getViewHolderPosition();
            if (position >= 0 && position < getItemCount() && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, v, position);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only called for positions below getItemCount, so newsList is non-null here.
        NewsBean data = newsList.get(position);
        // The bound position minus the holder's adapter position, which is zero when the two
        // agree; for example, binding position 5 to a holder whose adapter position is 5 gives 0.
        final int mPosition = position - holder.getAdapterPosition();
        mPositionOffset = mPosition;
        if (holder instanceof ViewHolderOne) {
            // Every newline is removed before display, so "A\nB" shows as "AB".
            String  title = data.getTitle().replace("\n", "");

            ((ViewHolderOne) holder).getTvTitle().setText(title);
            // With no creator the name is cleared, so a recycled holder does not keep the previous
            // item's author.
            if (data.getCreateUser() != null) {
                ((ViewHolderOne) holder).getTvName().setText(data.getCreateUser().getNickname());
            } else {
                ((ViewHolderOne) holder).getTvName().setText("");
            }
            ImageView ivDel = ((ViewHolderOne) holder).getIvDel();

            // In this branch ivDel first follows the status and is visible only for status 1; the
            // isMeMessage and closeAll checks below may hide it again.
            if (data.getStatus() == 1) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            TextView reStatus = ((ViewHolderOne) holder).getNewStatus();

            // For status 1 the label gets the base module's accent color and for status 2 a red
            // text color. Any other status empties the text and leaves the last color set on that
            // view.
            if (!isMeMessage) {
                ivDel.setVisibility(View.INVISIBLE);
                reStatus.setVisibility(View.VISIBLE);
                if (data.getStatus() == 1) {
                    reStatus.setText("审核通过");
                    reStatus.setTextColor(context.getColor(com.welmenix.base.R.color.colorAccent));

                } else if (data.getStatus() == 2) {
                    reStatus.setText("审核拒绝");
                    reStatus.setTextColor(context.getColor(R.color.red_for_text));

                } else {
                    reStatus.setText("");
                }

            } else {
                reStatus.setVisibility(View.INVISIBLE);
            }
            // Runs after the other visibility rules, so closeAll hides both views regardless of
            // status or isMeMessage.
            if(closeAll){
                ivDel.setVisibility(View.INVISIBLE);
                reStatus.setVisibility(View.INVISIBLE);
            }
            // A new listener replaces the old one on every bind and captures this bind's position,
            // which is what onSetCilck receives, rather than reading the holder's position at tap
            // time.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(holder.itemView,position);
                    }
                }
            });
            ((ViewHolderOne) holder).getTvReadNums().setText(String.format("阅读：%d", data.getReadNum()));
            // If the date cannot be parsed, the time text is cleared so a recycled holder does not
            // show the earlier item's time.
            try {
                ((ViewHolderOne) holder).getTvTime().setText(Utils.handleDate(data.getCrtTime()));
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the time view is emptied.
                e.printStackTrace();
                ((ViewHolderOne) holder).getTvTime().setText("");
            }

       } else if (holder instanceof ViewHolderTwo) {
                // Same title, name, read-count and time handling as the no-picture branch.
                String  title = data.getTitle().replace("\n", "");
                ((ViewHolderTwo) holder).getTvTitle().setText(title);
                if (data.getCreateUser() != null) {
                    ((ViewHolderTwo) holder).getTvName().setText(data.getCreateUser().getNickname());
                } else {
                    ((ViewHolderTwo) holder).getTvName().setText("");
                }
                ((ViewHolderTwo) holder).getTvReadNums().setText(String.format("阅读：%d", data.getReadNum()));
                try {
                    ((ViewHolderTwo) holder).getTvTime().setText(Utils.handleDate(data.getCrtTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    ((ViewHolderTwo) holder).getTvTime().setText("");
                }
                // In this branch ivDel is only ever set invisible. With isMeMessage true and
                // closeAll false, its visibility is left as the layout or a previous bind set it.
                ImageView ivDel = ((ViewHolderTwo) holder).getIvDel();
                TextView reStatus = ((ViewHolderTwo) holder).getNewStatus();

                // Same status-label rules as the no-picture branch, without the earlier
                // status-based step for ivDel.
                if (!isMeMessage) {
                    ivDel.setVisibility(View.INVISIBLE);
                    reStatus.setVisibility(View.VISIBLE);
                    if (data.getStatus() == 1) {
                        reStatus.setText("审核通过");
                        reStatus.setTextColor(context.getColor(com.welmenix.base.R.color.colorAccent));

                    } else if (data.getStatus() == 2) {
                        reStatus.setText("审核拒绝");
                        reStatus.setTextColor(context.getColor(R.color.red_for_text));

                    } else {
                        reStatus.setText("");
                    }

                } else {
                    reStatus.setVisibility(View.INVISIBLE);
                }
            if(closeAll){
                ivDel.setVisibility(View.INVISIBLE);
                reStatus.setVisibility(View.INVISIBLE);
            }
                // Same icon callback as above, carrying the bind-time position.
                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cilck != null) {
                            cilck.onSetCilck(holder.itemView,position);
                        }
                    }
                });
                ImageView ivHead = ((ViewHolderTwo) holder).getIvHead();
                String[] urlData;
                // Uses the same split rule as getItemViewType, so the image chosen here matches
                // the type picked there: a doubled full-width comma, if present, is the separator;
                // otherwise the ASCII comma is. For example, "x，，y" splits into two parts.
                if (data.getImages().contains("，，")) {
                    urlData = data.getImages().split("，，");
                } else {
                    urlData = data.getImages().split(",");
                }
                // Java's split removes trailing empty parts, so a string made only of commas gives
                // an empty array, and this check keeps urlData[0] from being read when there is no
                // part.
                if (urlData.length != 0) {
                        // Glide ties the request to the item view, center-crops the image and then
                        // rounds its corners with a 10-pixel radius before putting it into ivHead.
                        Glide.with(holder.itemView)
                                .load(urlData[0])
                                .transform(new MultiTransformation<>(
                                        new CenterCrop(),
                                        new RoundedCorners(10))
                                ).into(ivHead);
                    }


        } else if (holder instanceof ViewHolderThree) {
            // Fills the text fields the same way as the other two branches.
            String  title = data.getTitle().replace("\n", "");
            ((ViewHolderThree) holder).getTvTitle().setText(title);
            if (data.getCreateUser() != null) {
                ((ViewHolderThree) holder).getTvName().setText(data.getCreateUser().getNickname());
            } else {
                ((ViewHolderThree) holder).getTvName().setText("");
            }
            ((ViewHolderThree) holder).getTvReadNums().setText(String.format("阅读：%d", data.getReadNum()));
            try {
                ((ViewHolderThree) holder).getTvTime().setText(Utils.handleDate(data.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderThree) holder).getTvTime().setText("");
            }
            // As in the one-picture branch, ivDel is only hidden here, never made visible.
            ImageView ivDel = ((ViewHolderThree) holder).getIvDel();
            TextView reStatus = ((ViewHolderThree) holder).getNewStatus();

            if (!isMeMessage) {
                ivDel.setVisibility(View.INVISIBLE);
                reStatus.setVisibility(View.VISIBLE);
                if (data.getStatus() == 1) {
                    reStatus.setText("审核通过");
                    reStatus.setTextColor(context.getColor(com.welmenix.base.R.color.colorAccent));

                } else if (data.getStatus() == 2) {
                    reStatus.setText("审核拒绝");
                    reStatus.setTextColor(context.getColor(R.color.red_for_text));

                } else {
                    reStatus.setText("");
                }

            } else {
                reStatus.setVisibility(View.INVISIBLE);
            }
            if(closeAll){
                ivDel.setVisibility(View.INVISIBLE);
                reStatus.setVisibility(View.INVISIBLE);
            }
            // The icon callback again captures the bind-time position.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onSetCilck(holder.itemView,position);
                    }
                }
            });
            // The three image views are filled from the first three URL parts; any later parts are
            // not shown.
            ImageView ivHeadOne = ((ViewHolderThree) holder).getIvhead1();
            ImageView ivHead2 = ((ViewHolderThree) holder).getIvhead2();
            ImageView ivHead3 = ((ViewHolderThree) holder).getIvhead3();
            String[] urlData;
            // Same separator rule as in getItemViewType, so an item typed as TYPE_THREE yields at
            // least three parts here.
            if (data.getImages().contains("，，")) {
                urlData = data.getImages().split("，，");
            } else {
                urlData = data.getImages().split(",");
            }
            // this view type is used for three or more images; the first three are shown
            if (urlData.length>=3) {
                    Glide.with(holder.itemView)
                            .load(urlData[0])
                            .transform(new MultiTransformation<>(
                                    new CenterCrop(),
                                    new RoundedCorners(10))
                            ).into(ivHeadOne);
                Glide.with(holder.itemView)
                        .load(urlData[1])
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(10))
                        ).into(ivHead2);
                Glide.with(holder.itemView)
                        .load(urlData[2])
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(10))
                        ).into(ivHead3);
                }
        }

        // The mark's word, going with it.
        TextView tvDel = holder.itemView.findViewById(R.id.tvDel);
        // The label is set on every bind, and this runs after the type-specific branch so it
        // applies to all three layouts.
        tvDel.setText("举报");
        // Copies ivDel's final visibility, so this line has to stay after the branches that set
        // it; if moved earlier, the label would follow the previous bind's state.
        tvDel.setVisibility(holder.itemView.findViewById(R.id.ivDel).getVisibility());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no type lookups or binds happen before setData supplies
        // a list.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Examples: "a,b,c" gives 3 parts and TYPE_THREE; "a" and "a," give 1 part and TYPE_TWO;
        // "a,b" gives 2 parts and TYPE_ONE.
        NewsBean data = newsList.get(position);
        String[] urlData;
        if (data.getImages().contains("，，")) {
            urlData = data.getImages().split("，，");
        } else {
            urlData = data.getImages().split(",");
        }

        if (urlData.length >= 3) {
            return TYPE_THREE;
        } else if (urlData.length == 1&&(urlData[0].length()!=0)) {
            return TYPE_TWO;
        } else {
            return TYPE_ONE;
        }
    }

    /**
     * Keeps the given list object itself, and notifyDataSetChanged makes the RecyclerView ask for
     * the count again and rebind every row.
     */
    public void setData(List<NewsBean> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Shared by all holders and read again at each tap, but only holders built while it was
     * non-null have a click handler attached.
     */
    private BaseAdapter.OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Callback for taps on a row's ivDel icon; it receives the row's item view and the position
     * from that row's last bind.
     */
    public interface Cilck {
        void onSetCilck(View itemView,int position);
    }
    /**
     * The ivDel handlers check this for null at tap time, so it can be set or replaced at any
     * point.
     */
    private   NewsAuditAdapter.Cilck cilck;
    public void setItemCilck(NewsAuditAdapter.Cilck cilck) {
        this.cilck = cilck;
    }
}
