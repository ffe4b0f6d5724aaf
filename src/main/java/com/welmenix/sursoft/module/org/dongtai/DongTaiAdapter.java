/*
 * Shows a list of feed posts in a RecyclerView and picks one of four row layouts from how many
 * image URLs each post's images string splits into: none, one, two, or three and more.
 * getItemViewType splits the string, onCreateViewHolder inflates the matching layout into one of
 * four holder classes, and onBindViewHolder fills that holder from the post, loads pictures with
 * Glide and wires the avatar, picture, delete and like taps. Delete and like taps and long presses
 * go to the Cilck receiver. Whole-row taps go to a BaseAdapter.OnItemClickListener, which must be
 * set before any row is created. A like tap edits the post object in place and then refreshes
 * every row. The picture-sizing and preview-launch paths cast the context to Activity, so it must
 * be one.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.module.home.prew.ImgPrewActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.wx.goodview.GoodView;

import java.text.ParseException;
import java.util.List;

/**
 * Every holder is typed as a plain RecyclerView.ViewHolder, so onBindViewHolder tells the four
 * layouts apart with instanceof checks on the inner holder classes, not with the view type number.
 */
public class DongTaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType. onCreateViewHolder maps 0, 1 and 2 to their own
     * layouts and sends any other value to the three-picture layout; in practice that value is 3.
     */
    private  static  final  int TYPE_ZORE = 0;          //纯动态
    private  static  final  int TYPE_ONE = 1;           //一张图片
    private  static  final  int TYPE_TWO = 2;           //两张
    private  static  final  int TYPE_THREE = 3;         //三张及以上

    /**
     * 当前的位置偏移
     */
    private int mPositionOffset = 0;

    /**
     * Receives whole-row taps together with the RecyclerView, the tapped view and the position
     * worked out by the holder. Holders read this field only in their constructors.
     */
    private BaseAdapter.OnItemClickListener mItemClickListener;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Holds the exact list passed to setData, with no copy. It is null until then, and
     * getItemCount treats that as an empty list, so no row is ever bound without it.
     */
    private List<DongTaiBean> mList;



    /**
     * One popup helper shared by all rows. Each like tap first sets its image and, when liking,
     * shows it over that row's heart icon, so only one animation runs at a time.
     */
    private GoodView mGoodView;


    /**
     * Host receiver for delete taps, like taps and long presses. It may be null, and every call
     * site checks for that before calling it.
     */
    private Cilck cilck;
    /**
     * Set in onAttachedToRecyclerView and passed on to the item click listener. It stays null
     * while the adapter is not attached, and getRecyclerView returns null in that state.
     */
    private RecyclerView mRecyclerView;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Takes only the context; rows appear after setData supplies a list. The GoodView is built
     * with this same context, so it lives as long as the adapter.
     */
    public DongTaiAdapter(Context context){
        this.context = context;
        mGoodView = new GoodView(context);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so the root element's layout_ attributes are
        // ignored and the row gets default layout parameters from the RecyclerView's layout
        // manager.
        if (viewType == TYPE_ZORE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_dongtai,null);
            return new ViewHolderZero(view);
        }else if (viewType == TYPE_ONE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_one_dongtai,null);
            return new ViewHolderOne(view);
        }else if (viewType == TYPE_TWO){
            View view = LayoutInflater.from(context).inflate(R.layout.item_two_dongtai,null);
            return new ViewHolderTwo(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_three_dongtai,null);
            return new ViewHolderThree(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Keeps the attached RecyclerView. If the adapter is attached to a second view, that one
        // replaces the first.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // position is the index at bind time. Every listener created below captures it, so a
        // callback reports the index the row had when it was last bound, not where it sits now.
        final DongTaiBean bean = mList.get(position);
        // Stores the gap between the bind position and the holder's adapter position, normally 0.
        // Holders add it to their layout position when a row is tapped. The field is shared by the
        // whole adapter, so the most recent bind sets the offset for every holder.
        mPositionOffset = position - holder.getAdapterPosition();
        // Parsed on every bind and captured by the like handler below. likeNum must be text of a
        // decimal integer: Integer.valueOf throws NumberFormatException on anything else, and the
        // exception leaves this method uncaught.
        int num = Integer.valueOf(bean.getLikeNum());

        // Both like drawables are fetched on each bind for the popup: the first is shown when a
        // post is liked, the second is set when it is unliked.
        final Drawable drawable = context.getDrawable(R.mipmap.dianzan);
        final Drawable undrawable = context.getDrawable(R.mipmap.undianzan);

        // All four layouts get the same long-press handling. Returning true consumes the long
        // press, so the row's click listener does not also fire for it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (cilck != null) {
                    cilck.onLongClick(holder.itemView, position);
                }
                return true;
            }
        });

        // onCreateViewHolder chose the holder class from the same view type, so each post reaches
        // the branch built for its picture count. The name, time, avatar, title, address, counts
        // and delete icon are filled the same way in all four branches; only the picture handling
        // differs.
        if (holder instanceof  ViewHolderZero){        //纯动态
            final  ViewHolderZero  viewHolderZero = (ViewHolderZero)holder;
            viewHolderZero.getTvName().setText(bean.getCreateUser().getNickname());
            // If the date cannot be parsed, the time text is cleared, so the holder does not show
            // the earlier item's time.
            try {
                ((ViewHolderZero)holder).getTvTime().setText(Utils.handleDate(bean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderZero)holder).getTvTime().setText("");
            }
            final ImageView ivHeader = viewHolderZero.getIvHeader();
            // The avatar is center-cropped first and then given rounded corners with a 10-pixel
            // radius. Glide.with(itemView) ties the load to the row view, and a new into() on the
            // same ImageView replaces any load still pending from an earlier bind of a recycled
            // holder.
            Glide.with(holder.itemView).load(bean.getCreateUser().getAvator()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(ivHeader);

            //点击头像放大
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a dialog with the avatar URL, built on the adapter's context. bean is
                    // read at tap time, so edits made to the same object after binding are seen.
                    new HeaderImageDialog.Builder(context)
                            .setHeaderImage(bean.getCreateUser().getAvator())
                            .show();
                }
            });

            String content = bean.getContent();
            // The post text goes into the view with id tvTitle; the time went into the view stored
            // as tvTime, which the holder found under id tvContent.
            viewHolderZero.getTvTitle().setText(content);
            String address = bean.getAddress();
            // An empty address hides the view with GONE so it takes no space. A non-empty address
            // sets VISIBLE again, which a recycled holder needs after showing a post with no
            // address. getAddress must not return null, or length() throws.
            if (address.length() == 0 ){
                viewHolderZero.getTvAddress().setVisibility(View.GONE);
            }else {
                viewHolderZero.getTvAddress().setVisibility(View.VISIBLE);
                viewHolderZero.getTvAddress().setText(address);
            }

            // The heart icon follows ifLike on every bind, including the rebind that
            // notifyDataSetChanged triggers after a like tap, so the icon always matches the
            // edited bean.
            if (bean.isIfLike()){
                viewHolderZero.getIvGood().setImageResource(R.mipmap.dianzan);
            }else {
                viewHolderZero.getIvGood().setImageResource(R.mipmap.undianzan);
            }
            // likeNum is a String, so setText shows it as written; the like handler keeps it that
            // way by formatting the new count back into text.
            viewHolderZero.getTvGoodNum().setText(bean.getLikeNum());
            viewHolderZero.getTvCommentNum().setText(bean.getDiscussNum());

            final ImageView ivDel = viewHolderZero.getIvDel();

            // The delete icon is shown only when the post's crtUser equals
            // DataCenter.getUserPid(). Otherwise it is INVISIBLE, not GONE, so it keeps its space
            // in the layout. getCrtUser must not return null, or equals throws.
            if (bean.getCrtUser().equals(DataCenter.getUserPid())){
                ivDel.setVisibility(View.VISIBLE);
            }else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            // The listener is attached whatever the icon's visibility. The host handles the
            // deletion itself through onDelCilck, which receives the row view and the bind
            // position.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onDelCilck(holder.itemView, position);
                    }
                }
            });

            // Toggles the like on the post object. From the bound count num, a liked post drops to
            // num-1 and an unliked one rises to num+1; for example likeNum "5" with ifLike false
            // becomes "6" with ifLike true. Only the liking branch plays the popup over the heart.
            // notifyDataSetChanged then rebinds the rows, which redraws icon and count from the
            // bean and parses num again for the next tap. Last of all the host gets onSetCilck
            // with the heart view and bind position.
            viewHolderZero.getClGood().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.isIfLike()){
                        bean.setLikeNum(String.format("%d",(num-1)));
                        bean.setIfLike(false);
                        mGoodView.setImage(undrawable);
                    }else {
                        bean.setLikeNum(String.format("%d",(num+1)));
                        bean.setIfLike(true);
                        mGoodView.setImage(drawable);
                        mGoodView.show(((ViewHolderZero)holder).getIvGood());
                    }
                    // Rebinds every row, not just this one. Each visible row therefore sends its
                    // Glide loads and builds its listeners again.
                    notifyDataSetChanged();

                    if (cilck != null) {
                        cilck.onSetCilck(((ViewHolderZero)holder).getIvGood(), position);
                    }
                }
            });
        }else if (holder instanceof  ViewHolderOne){        //一张
            // One-picture branch: getItemViewType gives TYPE_ONE only when the images string
            // splits into exactly one non-empty part.
            final ViewHolderOne viewHolderOne = (ViewHolderOne)holder;
            viewHolderOne.getTvName().setText(bean.getCreateUser().getNickname());
            try {
                ((ViewHolderOne)holder).getTvTime().setText(Utils.handleDate(bean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderOne)holder).getTvTime().setText("");
            }
            final ImageView ivHeader = viewHolderOne.getIvHeader();
            Glide.with(holder.itemView).load(bean.getCreateUser().getAvator()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(ivHeader);
            //点击头像放大
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HeaderImageDialog.Builder(context)
                            .setHeaderImage(bean.getCreateUser().getAvator())
                            .show();
                }
            });

            String content = bean.getContent();
            viewHolderOne.getTvTitle().setText(content);
            String address = bean.getAddress();
            if (address.length() == 0 ){
                viewHolderOne.getTvAddress().setVisibility(View.GONE);
            }else {
                viewHolderOne.getTvAddress().setVisibility(View.VISIBLE);
                viewHolderOne.getTvAddress().setText(address);
            }

            // ivhead1 is the single picture view. The dialog and the Glide load below both use the
            // images string unsplit, as one URL.
            final ImageView iv1 = viewHolderOne.getIvhead1();
            //点击大图放大
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HeaderImageDialog.Builder(context)
                            .setHeaderImage(bean.getImages())
                            .show();
                }
            });

            // Same owner check as in the text-only row: shown for the post's creator, otherwise
            // kept in place but invisible.
            final ImageView ivDel = viewHolderOne.getIvDel();

            if (bean.getCrtUser().equals(DataCenter.getUserPid())){
                ivDel.setVisibility(View.VISIBLE);
            }else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onDelCilck(holder.itemView, position);
                    }
                }
            });

            // Loads the picture as a Bitmap at its original pixel size, so the width and height
            // read in the callback are the source image's real dimensions, and the view is then
            // resized to keep that aspect ratio.
            Glide.with(holder.itemView).asBitmap().load(bean.getImages()).override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(iv1) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Overriding onResourceReady without calling super skips the target's own
                    // display step, so the bitmap has to be set here by hand.
                    iv1.setImageBitmap(resource);

                    int width = resource.getWidth();
                    int height = resource.getHeight();//获取图片高宽

                    // The layout params change only when the bitmap arrives, so the row can change
                    // height after its first layout pass.
                    ViewGroup.LayoutParams layoutParams = iv1.getLayoutParams();
                    // The longest side is capped at 60% of the screen width. On a 1080 px wide
                    // screen lin is 648: a square image becomes 518 x 518 (80% of lin), a 1200 x
                    // 800 image becomes 648 wide by 648*800/1200 = 432 high, and an 800 x 1200
                    // image becomes 432 wide by 648 high. The products are divided in int
                    // arithmetic. The context must be an Activity.
                    int lin = (int) (0.6*((Activity)context).getWindowManager().getDefaultDisplay().getWidth());
                    if (width==height){
                        layoutParams.width = layoutParams.height = (int) (lin * 0.8);
                        iv1.setLayoutParams(layoutParams);
                    }else if (width>height){
                        layoutParams.height = lin *height/width;
                        layoutParams.width = lin;
                    }else {
                        layoutParams.height = lin;
                        layoutParams.width = lin*width/height;
                    }
                }
            });

            // The like state is drawn right after the picture load starts. Glide delivers the
            // bitmap later on the main thread, and that callback touches only ivhead1 and its
            // size.
            if (bean.isIfLike()){
                viewHolderOne.getIvGood().setImageResource(R.mipmap.dianzan);
            }else {
                viewHolderOne.getIvGood().setImageResource(R.mipmap.undianzan);
            }
            viewHolderOne.getTvGoodNum().setText(bean.getLikeNum());
            viewHolderOne.getTvCommentNum().setText(bean.getDiscussNum());

            // Same toggle as the text-only row. The popup is anchored on this layout's heart icon,
            // and the callback again receives the heart view with the bind position.
            viewHolderOne.getClGood().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (bean.isIfLike()){
                        bean.setLikeNum(String.format("%d",(num-1)));
                        bean.setIfLike(false);
                        mGoodView.setImage(undrawable);
                    }else {
                        bean.setLikeNum(String.format("%d",(num+1)));
                        bean.setIfLike(true);
                        mGoodView.setImage(drawable);
                        mGoodView.show(((ViewHolderOne)holder).getIvGood());
                    }
                    notifyDataSetChanged();
                    if (cilck != null) {
                        cilck.onSetCilck(((ViewHolderOne)holder).getIvGood(), position);
                    }
                }
            });
        }else if (holder instanceof  ViewHolderTwo){           //两张
            // Two-picture branch: the holder keeps two thumbnail views, found under ids ivheadOne
            // and ivhead2.
            ViewHolderTwo viewHolderTwo = (ViewHolderTwo)holder;
            viewHolderTwo.getTvName().setText(bean.getCreateUser().getNickname());
            try {
                ((ViewHolderTwo)holder).getTvTime().setText(Utils.handleDate(bean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderTwo)holder).getTvTime().setText("");
            }
            final ImageView ivHeader = viewHolderTwo.getIvHeader();
            Glide.with(holder.itemView).load(bean.getCreateUser().getAvator()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(ivHeader);

            //点击头像放大
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HeaderImageDialog.Builder(context)
                            .setHeaderImage(bean.getCreateUser().getAvator())
                            .show();
                }
            });

            String content = bean.getContent();
            viewHolderTwo.getTvTitle().setText(content);
            String address = bean.getAddress();
            if (address.length() == 0 ){
                viewHolderTwo.getTvAddress().setVisibility(View.GONE);
            }else {
                viewHolderTwo.getTvAddress().setVisibility(View.VISIBLE);
                viewHolderTwo.getTvAddress().setText(address);
            }

            final ImageView iv1 = viewHolderTwo.getIvhead1();
            final ImageView iv2 = viewHolderTwo.getIvhead2();
            // If the string contains a doubled full-width comma, the URLs are split on that;
            // otherwise they are split on ASCII commas. getItemViewType uses the same rule, so the
            // count here matches the view type. split drops trailing empty strings, so
            // "a.jpg,b.jpg," still gives two URLs.
            String[] imageUrls;
            if (bean.getImages().contains("，，")) {
                imageUrls = bean.getImages().split("，，");
            } else {
                imageUrls = bean.getImages().split(",");
            }
            // Guards the two index reads. Each thumbnail gets the same center-crop and 10-pixel
            // corner treatment as the avatar.
            if (imageUrls.length==2){
                Glide.with(holder.itemView).load(imageUrls[0]).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(iv1);
                Glide.with(holder.itemView).load(imageUrls[1]).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(iv2);
            }
            final String[] allImageUrls = imageUrls;
            // Opens ImgPrewActivity with every URL under "imgs" and the tapped index under
            // "position", and animates the tapped thumbnail as a shared element named
            // "shareNames". The preview screen needs a view with the same transition name for the
            // animation to connect. The context must be an Activity for the cast.
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ImgPrewActivity.class);
                    intent.putExtra("imgs", allImageUrls);
                    intent.putExtra("position", 0);
                    ActivityOptions activityOptions =
                            ActivityOptions.makeSceneTransitionAnimation(activity, iv1, "shareNames");
                    activity.startActivity(intent, activityOptions.toBundle());
                }
            });

            // Same launch as the first thumbnail, but with index 1 and the second view as the
            // shared element.
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ImgPrewActivity.class);
                    intent.putExtra("imgs", allImageUrls);
                    intent.putExtra("position", 1);
                    ActivityOptions activityOptions =
                            ActivityOptions.makeSceneTransitionAnimation(activity, iv2, "shareNames");
                    activity.startActivity(intent, activityOptions.toBundle());
                }
            });

            if (bean.isIfLike()){
                viewHolderTwo.getIvGood().setImageResource(R.mipmap.dianzan);
            }else {
                viewHolderTwo.getIvGood().setImageResource(R.mipmap.undianzan);
            }
            viewHolderTwo.getTvGoodNum().setText(bean.getLikeNum());
            viewHolderTwo.getTvCommentNum().setText(bean.getDiscussNum());

            // Same toggle as the text-only row. Because the count comes from num captured at this
            // bind, the rebind after each tap is what keeps the next tap counting from the new
            // value.
            viewHolderTwo.getClGood().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.isIfLike()){
                        bean.setLikeNum(String.format("%d",(num-1)));
                        bean.setIfLike(false);
                        mGoodView.setImage(undrawable);
                    }else {
                        bean.setLikeNum(String.format("%d",(num+1)));
                        bean.setIfLike(true);
                        mGoodView.setImage(drawable);
                        mGoodView.show(((ViewHolderTwo)holder).getIvGood());
                    }
                    notifyDataSetChanged();
                    if (cilck != null) {
                        cilck.onSetCilck(((ViewHolderTwo)holder).getIvGood(), position);
                    }
                }
            });

            // The delete icon follows the same owner rule; the host decides what a delete tap
            // does.
            final ImageView ivDel = viewHolderTwo.getIvDel();

            if (bean.getCrtUser().equals(DataCenter.getUserPid())){
                ivDel.setVisibility(View.VISIBLE);
            }else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onDelCilck(holder.itemView, position);
                    }
                }
            });
        }else if (holder instanceof  ViewHolderThree){            //三张及以上
            // Three-or-more branch: three thumbnail views plus a tvNums badge for posts with more
            // pictures than fit.
            ViewHolderThree viewHolderThree = (ViewHolderThree)holder;
            viewHolderThree.getTvName().setText(bean.getCreateUser().getNickname());
            try {
                ((ViewHolderThree)holder).getTvTime().setText(Utils.handleDate(bean.getCrtTime()));
            } catch (ParseException e) {
                e.printStackTrace();
                ((ViewHolderThree)holder).getTvTime().setText("");
            }
            final ImageView ivHeader = viewHolderThree.getIvHeader();
            Glide.with(holder.itemView).load(bean.getCreateUser().getAvator()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(ivHeader);

            //点击头像放大
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HeaderImageDialog.Builder(context)
                            .setHeaderImage(bean.getCreateUser().getAvator())
                            .show();
                }
            });

            String content = bean.getContent();
            viewHolderThree.getTvTitle().setText(content);
            String address = bean.getAddress();
            if (address.length() == 0 ){
                viewHolderThree.getTvAddress().setVisibility(View.GONE);
            }else {
                viewHolderThree.getTvAddress().setVisibility(View.VISIBLE);
                viewHolderThree.getTvAddress().setText(address);
            }
            final ImageView iv1 = viewHolderThree.getIvhead1();
            final ImageView iv2 = viewHolderThree.getIvhead2();
            final ImageView iv3 = viewHolderThree.getIvhead3();
            String[] imageUrls;
            // Same separator rule as getItemViewType, so the array here has at least three entries
            // whenever this holder type is bound.
            if (bean.getImages().contains("，，")) {
                imageUrls = bean.getImages().split("，，");
            } else {
                imageUrls = bean.getImages().split(",");
            }

            // The badge is invisible at exactly three pictures and otherwise shows the total; for
            // example five URLs give "5图". INVISIBLE keeps the badge's space, so the row layout
            // does not shift between the two cases.
            TextView tvNums = viewHolderThree.getTvNums();
            if (imageUrls.length == 3){
                tvNums.setVisibility(View.INVISIBLE);
            }else {
                tvNums.setVisibility(View.VISIBLE);
                viewHolderThree.getTvNums().setText(String.format("%d图",imageUrls.length));
            }

            // All three thumbnail listeners share this one array, so the preview screen can page
            // through every picture, including those past the third.
            final String[] allImageUrls = imageUrls;
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ImgPrewActivity.class);
                    intent.putExtra("imgs", allImageUrls);
                    intent.putExtra("position", 0);
                    ActivityOptions activityOptions =
                            ActivityOptions.makeSceneTransitionAnimation(activity, iv1, "shareNames");
                    activity.startActivity(intent, activityOptions.toBundle());
                }
            });

            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ImgPrewActivity.class);
                    intent.putExtra("imgs", allImageUrls);
                    intent.putExtra("position", 1);
                    ActivityOptions activityOptions =
                            ActivityOptions.makeSceneTransitionAnimation(activity, iv2, "shareNames");
                    activity.startActivity(intent, activityOptions.toBundle());
                }
            });
            // Third thumbnail: index 2 and iv3 as the shared element. Pictures after the third are
            // reached only by paging inside the preview.
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ImgPrewActivity.class);
                    intent.putExtra("imgs", allImageUrls);
                    intent.putExtra("position", 2);
                    ActivityOptions activityOptions =
                            ActivityOptions.makeSceneTransitionAnimation(activity, iv3, "shareNames");
                    activity.startActivity(intent, activityOptions.toBundle());
                }
            });
            final ImageView ivDel = viewHolderThree.getIvDel();

            if (bean.getCrtUser().equals(DataCenter.getUserPid())){
                ivDel.setVisibility(View.VISIBLE);
            }else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cilck != null) {
                        cilck.onDelCilck(holder.itemView, position);
                    }
                }
            });

            // Only the first three URLs get thumbnails; the rest are counted by the badge alone.
            if (imageUrls.length >= 3) {
                Glide.with(holder.itemView).load(imageUrls[0]).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(iv1);
                Glide.with(holder.itemView).load(imageUrls[1]).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(iv2);
                Glide.with(holder.itemView).load(imageUrls[2]).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(iv3);
            }
            if (bean.isIfLike()){
                viewHolderThree.getIvGood().setImageResource(R.mipmap.dianzan);
            }else {
                viewHolderThree.getIvGood().setImageResource(R.mipmap.undianzan);
            }
            viewHolderThree.getTvGoodNum().setText(bean.getLikeNum());
            viewHolderThree.getTvCommentNum().setText(bean.getDiscussNum());

            // Same toggle as the other layouts, anchored on this holder's heart icon and reported
            // through onSetCilck with the bind position.
            viewHolderThree.getClGood().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.isIfLike()){
                        bean.setLikeNum(String.format("%d",(num-1)));
                        bean.setIfLike(false);
                        mGoodView.setImage(undrawable);
                    }else {
                        bean.setLikeNum(String.format("%d",(num+1)));
                        bean.setIfLike(true);
                        mGoodView.setImage(drawable);
                        mGoodView.show(((ViewHolderThree)holder).getIvGood());
                    }
                    notifyDataSetChanged();
                    if (cilck != null) {
                        cilck.onSetCilck(((ViewHolderThree)holder).getIvGood(), position);
                    }
                }
            });
        }
        // The mark's word goes with it.
        holder.itemView.findViewById(R.id.tvDel).setVisibility(holder.itemView.findViewById(R.id.ivDel).getVisibility());
    }

    @Override
    public int getItemCount() {
        // A null list, before setData has been called, counts as empty, so RecyclerView asks for
        // no view types or binds.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Called only for positions below getItemCount, so mList is set here; getImages must not
        // return null. Worked cases: "" gives one empty part and TYPE_ZORE, "a.jpg" gives
        // TYPE_ONE, "a.jpg,b.jpg" gives TYPE_TWO, and four URLs give TYPE_THREE.
        DongTaiBean bean = mList.get(position);
        String[] imageUrls ;
        if (bean.getImages().contains("，，")) {
            imageUrls = bean.getImages().split("，，");
        } else {
            imageUrls = bean.getImages().split(",");
        }
        if (imageUrls.length >= 3){
            return TYPE_THREE;
        }else if (imageUrls.length == 2){
            return TYPE_TWO;
        }else if (imageUrls.length == 1 && imageUrls[0].length() != 0 ){
            return TYPE_ONE;
        }else {
            return TYPE_ZORE;
        }
    }



    /**
     * Swaps in the new list and redraws everything. Later changes to that same list object appear
     * only after another notify call.
     */
    public void setData(List<DongTaiBean> newsList){
        this.mList = newsList;
        notifyDataSetChanged();
    }



    /**
     * Call this before rows are created. Each holder attaches its row click listener only if this
     * field is already set when its constructor runs, so holders built earlier never report row
     * taps.
     */
    public void setOnItemClickListener(@Nullable BaseAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }


    /**
     * Replaces any earlier receiver. Passing null silences all three callbacks, since every call
     * site checks for null.
     */
    public void setItemCilck(Cilck cilck){
       this.cilck = cilck;
    }
    /**
     * Row events sent to the host. Delete and long press pass the row root view, and like passes
     * the heart icon. Each passes the index the row had when it was last bound.
     */
    public interface Cilck{
        void onDelCilck(View view, final int position);
        void onSetCilck(View view ,final int position);
        void onLongClick(View view ,final int position);
    }


    /**
     * Holder for posts with no pictures. It finds each child view once in the constructor, so
     * binding does no lookups, and the getters hand those references to onBindViewHolder.
     */
    class  ViewHolderZero extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvAddress;
        private ImageView ivHeader;

        private ConstraintLayout clGood;
        private ConstraintLayout clComment;
        private ImageView ivGood;
        private ImageView ivComment;

        private TextView tvGoodNum;
        private TextView tvCommentNum;

        private ImageView ivDel;

        public TextView getTvAddress() {
            return tvAddress;
        }

        public void setTvAddress(TextView tvAddress) {
            this.tvAddress = tvAddress;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public void setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public ImageView getIvHeader() {
            return ivHeader;
        }

        public void setIvHeader(ImageView ivHeader) {
            this.ivHeader = ivHeader;
        }

        public ConstraintLayout getClGood() {
            return clGood;
        }

        public void setClGood(ConstraintLayout clGood) {
            this.clGood = clGood;
        }

        public ConstraintLayout getClComment() {
            return clComment;
        }

        public void setClComment(ConstraintLayout clComment) {
            this.clComment = clComment;
        }

        public ImageView getIvGood() {
            return ivGood;
        }

        public void setIvGood(ImageView ivGood) {
            this.ivGood = ivGood;
        }

        public ImageView getIvComment() {
            return ivComment;
        }

        public void setIvComment(ImageView ivComment) {
            this.ivComment = ivComment;
        }

        public TextView getTvGoodNum() {
            return tvGoodNum;
        }

        public void setTvGoodNum(TextView tvGoodNum) {
            this.tvGoodNum = tvGoodNum;
        }

        public TextView getTvCommentNum() {
            return tvCommentNum;
        }

        public void setTvCommentNum(TextView tvCommentNum) {
            this.tvCommentNum = tvCommentNum;
        }

        public ViewHolderZero(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            // The view stored as tvTime is the one with id tvContent; onBindViewHolder writes the
            // formatted time there and the post text into tvTitle.
            tvTime = (TextView) itemView.findViewById(R.id.tvContent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            clGood = (ConstraintLayout) itemView.findViewById(R.id.clGood);

            clComment = (ConstraintLayout) itemView.findViewById(R.id.clComment);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);

            // Row clicks are wired only if a listener exists now; setting one later does not reach
            // this holder.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

        }

        /**
         * Adds the adapter-wide offset from the latest bind to the layout position; with the usual
         * offset of 0, layout position 4 gives 4.
         */
        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            // A position outside 0 to getItemCount()-1 is dropped, such as -1 for a row that has
            // no layout position, so the listener only ever sees indexes that exist in the list.
            int pos = getViewHolderPosition();
            if (pos >= 0 && pos < getItemCount()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, pos);
                }
            }

        }
    }


    /**
     * Holder for one-picture posts. Besides the shared views it keeps ivhead1, found under id
     * ivheadOne, whose size onBindViewHolder sets from the loaded bitmap.
     */
    class  ViewHolderOne extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvAddress;
        private ImageView ivHeader;
        private ImageView ivhead1;

        private ConstraintLayout clGood;
        private ConstraintLayout clComment;
        private ImageView ivGood;
        private ImageView ivComment;

        private TextView tvGoodNum;
        private TextView tvCommentNum;

        private ImageView ivDel;

        public TextView getTvAddress() {
            return tvAddress;
        }

        public void setTvAddress(TextView tvAddress) {
            this.tvAddress = tvAddress;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }


        public TextView getTvTime() {
            return tvTime;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public void setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public ImageView getIvHeader() {
            return ivHeader;
        }

        public void setIvHeader(ImageView ivHeader) {
            this.ivHeader = ivHeader;
        }

        public ImageView getIvhead1() {
            return ivhead1;
        }

        public void setIvhead1(ImageView ivhead1) {
            this.ivhead1 = ivhead1;
        }



        public ConstraintLayout getClGood() {
            return clGood;
        }

        public void setClGood(ConstraintLayout clGood) {
            this.clGood = clGood;
        }

        public ConstraintLayout getClComment() {
            return clComment;
        }

        public void setClComment(ConstraintLayout clComment) {
            this.clComment = clComment;
        }

        public ImageView getIvGood() {
            return ivGood;
        }

        public void setIvGood(ImageView ivGood) {
            this.ivGood = ivGood;
        }

        public ImageView getIvComment() {
            return ivComment;
        }

        public void setIvComment(ImageView ivComment) {
            this.ivComment = ivComment;
        }

        public TextView getTvGoodNum() {
            return tvGoodNum;
        }

        public void setTvGoodNum(TextView tvGoodNum) {
            this.tvGoodNum = tvGoodNum;
        }

        public TextView getTvCommentNum() {
            return tvCommentNum;
        }

        public void setTvCommentNum(TextView tvCommentNum) {
            this.tvCommentNum = tvCommentNum;
        }

        /**
         * Looks up the same ids as the text-only holder plus ivheadOne; again the time view is the
         * one with id tvContent.
         */
        public ViewHolderOne(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvContent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            ivhead1 = (ImageView) itemView.findViewById(R.id.ivheadOne);

            clGood = (ConstraintLayout) itemView.findViewById(R.id.clGood);

            clComment = (ConstraintLayout) itemView.findViewById(R.id.clComment);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);

            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

        }

        /**
         * Same offset rule as the text-only holder, reading the shared mPositionOffset at tap
         * time.
         */
        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            // Same bounds check as the text-only holder before the row tap is passed on.
            int pos = getViewHolderPosition();
            if (pos >= 0 && pos < getItemCount()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, pos);
                }
            }
        }
    }


    /**
     * Holder for two-picture posts, with thumbnails under ids ivheadOne and ivhead2 that
     * onBindViewHolder fills from the split URL list.
     */
    class  ViewHolderTwo extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvAddress;
        private ImageView ivHeader;
        private ImageView ivhead1;
        private ImageView ivhead2;

        private ImageView ivhead3;

        private ConstraintLayout clGood;
        private ConstraintLayout clComment;
        private ImageView ivGood;
        private ImageView ivComment;

        private TextView tvGoodNum;
        private TextView tvCommentNum;

        private ImageView ivDel;

        public TextView getTvAddress() {
            return tvAddress;
        }

        public void setTvAddress(TextView tvAddress) {
            this.tvAddress = tvAddress;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public void setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public ImageView getIvHeader() {
            return ivHeader;
        }

        public void setIvHeader(ImageView ivHeader) {
            this.ivHeader = ivHeader;
        }

        public ImageView getIvhead1() {
            return ivhead1;
        }

        public void setIvhead1(ImageView ivhead1) {
            this.ivhead1 = ivhead1;
        }

        public ImageView getIvhead2() {
            return ivhead2;
        }

        public void setIvhead2(ImageView ivhead2) {
            this.ivhead2 = ivhead2;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public ImageView getIvhead3() {
            return ivhead3;
        }

        public void setIvhead3(ImageView ivhead3) {
            this.ivhead3 = ivhead3;
        }

        public ConstraintLayout getClGood() {
            return clGood;
        }

        public void setClGood(ConstraintLayout clGood) {
            this.clGood = clGood;
        }

        public ConstraintLayout getClComment() {
            return clComment;
        }

        public void setClComment(ConstraintLayout clComment) {
            this.clComment = clComment;
        }

        public ImageView getIvGood() {
            return ivGood;
        }

        public void setIvGood(ImageView ivGood) {
            this.ivGood = ivGood;
        }

        public ImageView getIvComment() {
            return ivComment;
        }

        public void setIvComment(ImageView ivComment) {
            this.ivComment = ivComment;
        }

        public TextView getTvGoodNum() {
            return tvGoodNum;
        }

        public void setTvGoodNum(TextView tvGoodNum) {
            this.tvGoodNum = tvGoodNum;
        }

        public TextView getTvCommentNum() {
            return tvCommentNum;
        }

        public void setTvCommentNum(TextView tvCommentNum) {
            this.tvCommentNum = tvCommentNum;
        }

        /**
         * Looks up the shared views plus the thumbnail ids. Any id missing from this layout leaves
         * its field null.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvContent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            ivhead1 = (ImageView) itemView.findViewById(R.id.ivheadOne);
            ivhead2 = (ImageView) itemView.findViewById(R.id.ivhead2);
            ivhead3 = (ImageView) itemView.findViewById(R.id.ivhead3);

            clGood = (ConstraintLayout) itemView.findViewById(R.id.clGood);

            clComment = (ConstraintLayout) itemView.findViewById(R.id.clComment);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);

            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

        }

        /**
         * Shared offset added to the layout position, as in the other holders.
         */
        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            int pos = getViewHolderPosition();
            if (pos >= 0 && pos < getItemCount()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, pos);
                }
            }

        }
    }



    /**
     * Holder for posts with three or more pictures. It adds tvNums, the badge that shows the total
     * count when it exceeds three.
     */
    class  ViewHolderThree extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvNums;
        private TextView tvAddress;
        private ImageView ivDel;
        private ImageView ivHeader;
        private ImageView ivhead1;
        private ImageView ivhead2;

        private ImageView ivhead3;

        private ConstraintLayout clGood;
        private ConstraintLayout clComment;
        private ImageView ivGood;
        private ImageView ivComment;

        private TextView tvGoodNum;
        private TextView tvCommentNum;

        public TextView getTvAddress() {
            return tvAddress;
        }

        public void setTvAddress(TextView tvAddress) {
            this.tvAddress = tvAddress;
        }

        public TextView getTvNums() {
            return tvNums;
        }

        public void setTvNums(TextView tvNums) {
            this.tvNums = tvNums;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvTime() {
            return tvTime;
        }

        public void setTvTime(TextView tvTime) {
            this.tvTime = tvTime;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public ImageView getIvDel() {
            return ivDel;
        }

        public ImageView getIvHeader() {
            return ivHeader;
        }

        public void setIvHeader(ImageView ivHeader) {
            this.ivHeader = ivHeader;
        }

        public ImageView getIvhead1() {
            return ivhead1;
        }

        public void setIvhead1(ImageView ivhead1) {
            this.ivhead1 = ivhead1;
        }

        public ImageView getIvhead2() {
            return ivhead2;
        }

        public void setIvhead2(ImageView ivhead2) {
            this.ivhead2 = ivhead2;
        }

        public ImageView getIvhead3() {
            return ivhead3;
        }

        public void setIvhead3(ImageView ivhead3) {
            this.ivhead3 = ivhead3;
        }

        public ConstraintLayout getClGood() {
            return clGood;
        }

        public void setClGood(ConstraintLayout clGood) {
            this.clGood = clGood;
        }

        public ConstraintLayout getClComment() {
            return clComment;
        }

        public void setClComment(ConstraintLayout clComment) {
            this.clComment = clComment;
        }

        public ImageView getIvGood() {
            return ivGood;
        }

        public void setIvGood(ImageView ivGood) {
            this.ivGood = ivGood;
        }

        public ImageView getIvComment() {
            return ivComment;
        }

        public void setIvComment(ImageView ivComment) {
            this.ivComment = ivComment;
        }

        public TextView getTvGoodNum() {
            return tvGoodNum;
        }

        public void setTvGoodNum(TextView tvGoodNum) {
            this.tvGoodNum = tvGoodNum;
        }

        public TextView getTvCommentNum() {
            return tvCommentNum;
        }

        public void setTvCommentNum(TextView tvCommentNum) {
            this.tvCommentNum = tvCommentNum;
        }

        /**
         * Finds tvNums and three thumbnails next to the shared views; the delete icon is looked up
         * here under id ivDel, as in the other layouts.
         */
        public ViewHolderThree(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvContent);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNums = (TextView) itemView.findViewById(R.id.tvNums);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivHeader = (ImageView) itemView.findViewById(R.id.ivHeader);
            ivhead1 = (ImageView) itemView.findViewById(R.id.ivheadOne);
            ivhead2 = (ImageView) itemView.findViewById(R.id.ivhead2);
            ivhead3 = (ImageView) itemView.findViewById(R.id.ivhead3);
            clGood = (ConstraintLayout) itemView.findViewById(R.id.clGood);

            clComment = (ConstraintLayout) itemView.findViewById(R.id.clComment);
            ivGood = (ImageView) itemView.findViewById(R.id.ivGood);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            tvGoodNum = (TextView) itemView.findViewById(R.id.tvGoodNum);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);

            // Same rule as the other holders: row taps work only if the listener was set before
            // this holder was built.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }

        }

        protected final int getViewHolderPosition() {
            return getLayoutPosition() + mPositionOffset;
        }

        @Override
        public void onClick(View v) {
            // Positions are checked against the current item count before being reported, as in
            // the other holders.
            int pos = getViewHolderPosition();
            if (pos >= 0 && pos < getItemCount()) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, v, pos);
                }
            }
        }
    }
}
