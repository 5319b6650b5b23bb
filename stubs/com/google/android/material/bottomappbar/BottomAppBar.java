// Stand-in for com.google.android.material.bottomappbar.BottomAppBar, as far as its callers reach
// it: a toolbar drawn on a shape drawable S whose top edge is the cradle T, with the running
// animators U and V, and y (translateActionMenuView) that moves the action menu aside for the FAB.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toolbar;

import androidx.appcompat.widget.ActionMenuView;

import bottombar.anim.CradleShape;
import w6.a_2;

public class BottomAppBar extends Toolbar {
    public static final int FAB_ALIGNMENT_MODE_END = 1;

    /** The background drawable. */
    public final a_2 S;
    /** The top edge's cradle. */
    public final CradleShape T;
    /** The running FAB alignment animator, if any. */
    public Animator U;
    /** The running menu animator, if any. */
    public Animator V;

    public BottomAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        T = new CradleShape(5 * density, 8 * density, 0f);
        S = new a_2(T);
        setBackground(S);
    }

    /**
     * Places the action menu: at the start of the bar when the FAB sits attached at the end, else
     * where the toolbar lays it out.
     */
    public void y(ActionMenuView actionMenuView, int fabAlignmentMode, boolean fabAttached) {
        float translation = 0f;
        if (fabAlignmentMode == FAB_ALIGNMENT_MODE_END && fabAttached) {
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            translation = rtl ? getWidth() - getPaddingRight() - actionMenuView.getRight()
                    : getPaddingLeft() - actionMenuView.getLeft();
        }
        actionMenuView.setTranslationX(translation);
    }
}
