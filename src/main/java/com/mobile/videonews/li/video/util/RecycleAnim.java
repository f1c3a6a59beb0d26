/*
 * Provides an item animator that ends every add, remove, move and change as soon as RecyclerView
 * reports it, so list updates appear instantly.
 */
package com.mobile.videonews.li.video.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator that never animates. Every animate call reports its holders finished at once and
 * returns false, so RecyclerView never calls runPendingAnimations for it. isRunning is always false,
 * so nothing waits on this animator.
 */
public class RecycleAnim extends RecyclerView.ItemAnimator{
    @Override
    public void runPendingAnimations() {

    }

    @Override
    public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @Nullable ItemHolderInfo postLayoutInfo) {
        // Reporting the holder finished right away lets RecyclerView recycle or keep it without
        // waiting for a frame.
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
        dispatchAnimationFinished(viewHolder);
        return false;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
        // Both holders of a change must be reported so the old one can be recycled. The second
        // call is skipped when one holder serves both roles, so it is not reported twice.
        dispatchAnimationFinished(oldHolder);
        if (newHolder != oldHolder) {
            dispatchAnimationFinished(newHolder);
        }
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Nothing is ever in progress, so ending one or all animations has nothing to stop.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {

    }

    @Override
    public void endAnimations() {

    }
}
