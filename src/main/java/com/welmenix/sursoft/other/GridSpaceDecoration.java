package com.welmenix.sursoft.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Half the space around every cell, so neighbouring cells stand the whole space apart.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public GridSpaceDecoration(int space) {
        half = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
