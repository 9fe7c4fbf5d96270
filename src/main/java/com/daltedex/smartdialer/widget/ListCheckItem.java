/*
 * Row layout acting as one checkable item in a ListView: after inflation it collects the Checkable
 * views among its descendants, and setChecked or toggle forwards the state to each of them and
 * refreshes the drawable state. While the parent ListView has a choice mode, the row intercepts
 * every touch so its children get none, and a click toggles the row. A manual flag freezes the
 * checked state against both setChecked and toggle.
 */
package com.daltedex.smartdialer.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ListCheckItem extends RelativeLayout implements Checkable {
    private ArrayList<Checkable> mCheckableList;
    private boolean mChecked;
    private View mExtendView;

    private int mode;
    public boolean mManualSetCheckedState = false;

    public ListCheckItem(Context context) {
        super(context);
        init();
    }

    public ListCheckItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListCheckItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Depth-first search that stops at each Checkable, so a Checkable ViewGroup is added but its
     * descendants are not; it appends to mCheckableList without clearing it.
     */
    private void findCheckableItem(ViewGroup parent) {
        for (int i = 0; i< parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof Checkable) {
                mCheckableList.add((Checkable) view);
            } else if (view instanceof ViewGroup) {
                findCheckableItem((ViewGroup) view);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("InlinedApi")
    private void init() {
        mChecked = false;
        mCheckableList = new ArrayList<Checkable>();
        mManualSetCheckedState = false;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() != 0) {
                if (!pressed || (!child.isClickable() && !child.isLongClickable())) {
                    child.setPressed(pressed);
                }
            }
        }
    }

    public void fakeInflate() {
        findCheckableItem(this);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fakeInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // With no ListView parent this returns false without asking the superclass.
        if (getParent() instanceof ListView) {
            ListView parent = (ListView) getParent();
            mode = parent.getChoiceMode();
            if (mode != ListView.CHOICE_MODE_NONE) {
                result = true;
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        }
        return result;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means a click listener already sees the new state.
        toggle();
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        if (mManualSetCheckedState) return;
        mChecked = checked;
        for(Checkable checkable : mCheckableList) {
            checkable.setChecked(mChecked);
        }
        refreshDrawableState();
    }

    public void setManualSetCheckedFlag(boolean value) {
        mManualSetCheckedState = value;
    }

    @Override
    public void toggle() {
        if (mManualSetCheckedState) return;
        mChecked = !mChecked;
        // Each child is flipped on its own rather than set to mChecked, so a child out of step
        // with the row stays out of step.
        for(Checkable checkable : mCheckableList) {
            checkable.toggle();
        }
        refreshDrawableState();
    }
}
