/*
 * Gives each RecyclerView item the same fixed offsets, whatever its position or adapter.
 */
package com.pelralia.yiyao.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given sizes (in px) around each item.
 */
public class SpaceItemOddDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpaceItemOddDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with vertical 4, each item takes 4 px above and 4
        // below, so two stacked items sit 8 px apart.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
