package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the discrete-scroll view library, which no registry serves: a RecyclerView that pages
 * through its items one at a time, tells its listeners of the item that comes to rest, and lets a
 * transformer change each item by its distance from the middle.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private boolean slideOnFling = true;
    private int flingThreshold = Integer.MAX_VALUE;
    private int transitionMillis;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        flingThreshold = threshold;
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Without slide on fling, a fling faster than the threshold moves as a fling at the threshold. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // PagerSnapHelper moves at most one item per fling whatever the velocity, so unlike the
        // library, where slide on fling lets a fast fling pass several items, this flag only
        // changes the velocity handed on.
        int limited = slideOnFling ? velocityX : Math.max(-flingThreshold, Math.min(flingThreshold, velocityX));
        return super.fling(limited, velocityY);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> settle(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // The transition time only delays the change callback here, while in the library it sets
        // how long the scroll to an item takes.
        postDelayed(() -> settle(position), transitionMillis);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View middle = state == SCROLL_STATE_IDLE ? findChildViewUnder(getWidth() / 2f, getHeight() / 2f) : null;
        if (middle != null) {
            settle(getChildAdapterPosition(middle));
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    private void settle(int position) {
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void transformItems() {
        for (int index = 0; transformer != null && index < getChildCount(); index++) {
            View child = getChildAt(index);
            float middle = (child.getLeft() + child.getRight()) / 2f;
            transformer.transformItem(child, (middle - getWidth() / 2f) / Math.max(1, child.getWidth()));
        }
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        transformItems();
    }
}
