package com.daltedex.smartdialer.inappmessage;

import android.content.Context;
import android.graphics.Typeface;

import com.daltedex.dialer.base.ui.TouchPalTypeface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An in-app message shown as a bar on a screen. Messages are kept on disk by serialization and
 * ordered by priority, highest first. A subclass with its own click behaviour overrides
 * hasClickListener and messageClick; the others open mUrl when clicked.
 */
public class LocalMessage implements Serializable, Comparable<LocalMessage> {

    private static final long serialVersionUID = 1L;

    private final String mIdentifier;
    private final String mTitle;
    private final long mPriority;

    public String mUrl;
    public boolean mNeedWrap;
    public ArrayList<String> mClkMonitorUrls;
    public ArrayList<String> mEdMonitorUrls;
    public String mLeftIconAbsPath;
    public String mLeftIconText;
    public String mRightIconText;
    public boolean mCloseAfterClickRightTtf;
    public boolean mPersistAfterClickMessage;
    public String mClickRightStatPath;
    public String mClickRightStatEvent;
    public String mMessageShowStatPath;
    public String mMessageShowStatEvent;

    public LocalMessage(String identifier, String title, long priority) {
        mIdentifier = identifier;
        mTitle = title;
        mPriority = priority;
    }

    public String getMessageIdentifier() {
        return mIdentifier;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getPriority() {
        return mPriority;
    }

    public Typeface getLeftIconTypeface() {
        return TouchPalTypeface.ICON1_V6;
    }

    public Typeface getRightIconTypeface() {
        return TouchPalTypeface.ICON1_V6;
    }

    public boolean hasClickListener() {
        return false;
    }

    /**
     * Called on a click when hasClickListener() is true.
     */
    public void messageClick(Context context) {
        throw new UnsupportedOperationException("a message with a click listener overrides messageClick");
    }

    @Override
    public int compareTo(LocalMessage other) {
        return Long.compare(other.mPriority, mPriority);
    }
}
