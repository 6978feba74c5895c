/*
 * Extends ViewPager to draw page changes in one of several effects. Every scroll frame passes
 * through a page transformer, which clamps the page offset and hands it to animatePage. That
 * method resets the page's transform and then applies the chosen effect. A map from position to
 * page view lets an adapter remove a page by position instead of by the object ViewPager passes
 * back.
 */
package com.sysatia.dpstatus.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that animates page changes with the chosen TransitionEffect, and keeps the page
 * view of each position for adapters that remove pages by position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    /**
     * Standard matches no case, so pages scroll plainly until another effect is set.
     */
    private TransitionEffect mEffect = TransitionEffect.Standard;
    /**
     * Keyed by position, so setting a position again replaces the previous view.
     */
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With true, pages are drawn from last to first, so the left page lies over the right one.
        // Stack relies on this to slide the left page off above a still right page.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Clamped to [-1, 1], so pages further away take the pose of an edge page; for
                // example, 2.5 is treated as 1.
                animatePage(page, Math.max(-1f, Math.min(1f, position)));
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    public View findViewFromObject(int position) {
        return (View) mObjs.get(position);
    }

    /**
     * position is -1 for the page just off to the left, 0 for the page in view and 1 for the page
     * just off to the right.
     */
    private void animatePage(View page, float position) {
        float width = page.getWidth(), height = page.getHeight(), offset = Math.abs(position);
        page.setPivotX(width / 2);
        page.setPivotY(height / 2);
        // Every property is reset on each frame, because an earlier frame or effect may have left
        // a rotation, scale or alpha on the view. Without the reset, switching effects would leave
        // pages skewed.
        page.setTranslationX(0);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        switch (mEffect) {
            case Tablet:
                // Tilts the page about its vertical axis; at position 0.5 the rotation is -15
                // degrees.
                page.setRotationY(-30 * position);
                break;
            case CubeIn:
                // Pivots on the edge touching the centre page, so the right page (position above
                // 0) turns on its left edge. At position 1 the rotation reaches -90 degrees.
                page.setPivotX(position > 0 ? 0 : width);
                page.setRotationY(-90 * position);
                break;
            case CubeOut:
                page.setPivotX(position > 0 ? 0 : width);
                page.setRotationY(90 * position);
                break;
            case FlipVertical:
                // The translation cancels the scroll so the page flips in place. Alpha drops to 0
                // at offset 0.5, so only the face turned toward the viewer shows.
                page.setTranslationX(-width * position);
                page.setRotationX(180 * position);
                page.setAlpha(offset < 0.5f ? 1 : 0);
                break;
            case FlipHorizontal:
                page.setTranslationX(-width * position);
                page.setRotationY(-180 * position);
                page.setAlpha(offset < 0.5f ? 1 : 0);
                break;
            case Stack:
                if (position > 0) {
                    // Only the right page is held in place, so it waits underneath while the left
                    // page scrolls off over it.
                    page.setTranslationX(-width * position);
                }
                break;
            case ZoomIn:
                // Shrinks the pages beside the centre page; at offset 1 they are at half size.
                page.setScaleX(1 - offset / 2);
                page.setScaleY(1 - offset / 2);
                break;
            case ZoomOut:
                // At offset 1 the page is twice its size and fully transparent.
                page.setScaleX(1 + offset);
                page.setScaleY(1 + offset);
                page.setAlpha(1 - offset);
                break;
            case RotateUp:
                // Swings the page from its top edge; RotateDown below uses the bottom edge.
                page.setPivotY(0);
                page.setRotation(-15 * position);
                break;
            case RotateDown:
                page.setPivotY(height);
                page.setRotation(15 * position);
                break;
            case Accordion:
                // Held in place and squeezed toward its outer edge, so the scale reaches 0 at
                // offset 1.
                page.setPivotX(position < 0 ? 0 : width);
                page.setTranslationX(-width * position);
                page.setScaleX(1 - offset);
                break;
            default:
                break;
        }
    }
}
