// Stand-in for the TitleBar library's TitleBar: a bar with left, title and right views.
package com.hjq.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.initializer.LightBarInitializer;
import com.welmenix.schoolunite.R;

/**
 * Layout attributes (app:): title, leftTitle, rightTitle, leftIcon, rightIcon. The left view
 * starts with the initializer's back icon.
 */
public class TitleBar extends FrameLayout {

    private static LightBarInitializer sInitializer = new LightBarInitializer();

    private final LightBarInitializer mInitializer = sInitializer;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftView = add(mInitializer.getTextView(context, false), Gravity.START);
        mTitleView = add(mInitializer.getTextView(context, true), Gravity.CENTER_HORIZONTAL);
        mRightView = add(mInitializer.getTextView(context, false), Gravity.END);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClick(v);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(v);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClick(v);
            }
        });
        if (getBackground() == null) {
            setBackground(mInitializer.getBackgroundDrawable(context));
        }
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setLeftIcon(mInitializer.getBackIcon(context));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (array.hasValue(R.styleable.TitleBar_title)) {
            setTitle(array.getText(R.styleable.TitleBar_title));
        } else if (context instanceof Activity
                && !((Activity) context).getTitle().equals(context.getApplicationInfo().loadLabel(context.getPackageManager()))) {
            // No title given: the activity's own label from the manifest, where it has one.
            setTitle(((Activity) context).getTitle());
        }
        if (array.hasValue(R.styleable.TitleBar_leftTitle)) {
            mLeftView.setText(array.getText(R.styleable.TitleBar_leftTitle));
            mLeftView.setVisibility(VISIBLE);
        }
        if (array.hasValue(R.styleable.TitleBar_rightTitle)) {
            setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
        }
        if (array.hasValue(R.styleable.TitleBar_leftIcon)) {
            setLeftIcon(array.getDrawable(R.styleable.TitleBar_leftIcon));
        } else if (isNull(attrs, R.attr.leftIcon)) {
            setLeftIcon((Drawable) null);
        }
        if (array.hasValue(R.styleable.TitleBar_rightIcon)) {
            setRightIcon(array.getDrawable(R.styleable.TitleBar_rightIcon));
        }
        array.recycle();
    }

    /**
     * A word the layout puts into the bar names the right view, whose icon-font glyph the font copy
     * lacks (README): a tap on the word is a tap on the right view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the left, title and right views come first
        for (int i = 3; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                getChildAt(i).setOnClickListener(v -> mRightView.performClick());
            }
        }
    }

    /** Whether the layout sets the attribute to @null, which the TypedArray can't tell from unset. */
    private static boolean isNull(AttributeSet attrs, int attr) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == attr) {
                return attrs.getAttributeResourceValue(i, -1) == 0;
            }
        }
        return false;
    }

    private TextView add(TextView view, int gravity) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                gravity | Gravity.CENTER_VERTICAL));
        return view;
    }

    /** A long title keeps clear of the left and right views: it takes the room between them. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int room = getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                - mLeftView.getMeasuredWidth() - mRightView.getMeasuredWidth();
        if (room > 0 && mTitleView.getMeasuredWidth() > room) {
            mTitleView.measure(MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTitleView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int shift = Math.max(0, mLeftView.getRight() - mTitleView.getLeft())
                - Math.max(0, mTitleView.getRight() - mRightView.getLeft());
        mTitleView.offsetLeftAndRight(shift);
    }

    /** The initializer of the title bars made from now on. */
    public static void setDefaultInitializer(LightBarInitializer initializer) {
        sInitializer = initializer;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(mInitializer.getDrawableResources(getContext(), id));
    }

    /** The app's back icons are placeholders that say nothing: the left view with an icon and no title says "back". */
    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        CharSequence back = getContext().getText(R.string.general_back);
        if (mLeftView.length() == 0 || back.equals(mLeftView.getText().toString())) {
            mLeftView.setText(drawable != null ? back : "");
        }
        mLeftView.setVisibility(drawable == null && mLeftView.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(mInitializer.getDrawableResources(getContext(), id));
    }

    /**
     * null takes the icon away and with it the right view, title too: the app takes a right icon
     * away from users the control is not meant for, and shows it again with an icon.
     */
    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        mRightView.setVisibility(drawable != null ? VISIBLE : GONE);
        return this;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
