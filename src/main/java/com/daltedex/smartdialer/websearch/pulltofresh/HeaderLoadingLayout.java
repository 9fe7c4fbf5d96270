/*
 * Header for a pull-to-refresh list: it inflates its own layout as the loading view, and state
 * callbacks swap the hint text and recolour the hint and an icon drawn as a font glyph. Pulling
 * shows a neutral hint with a grey icon, while release-to-refresh and refreshing share one hint
 * and the highlight colour.
 */
package com.daltedex.smartdialer.websearch.pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.library.utils.ResUtil;
import com.fairy.novel.R;

public class HeaderLoadingLayout extends LoadingLayout {
    private LinearLayout mHeaderContainer;

    private TextView mIcon;
    private TextView mHintTextView;

    public HeaderLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // findViewById searches this view's own hierarchy, so the header inflated in
        // createLoadingView must already be attached when the constructor reaches init, or these
        // lookups return null.
        mHintTextView = (TextView) findViewById(R.id.i5);
        mIcon = (TextView) findViewById(com.compat.R.id.icon);
        mIcon.setText("I");
        mIcon.setTypeface(TouchPalTypeface.ICON3);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // mHeaderContainer has no initializer, so a value stored here while the superclass
        // constructor runs is not reset afterwards.
        mHeaderContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.j8, null);
        return mHeaderContainer;
    }

    @Override
    public int getContentSize() {
        if (mHeaderContainer != null) {
            return mHeaderContainer.getHeight();
        }

        // Fallback of 60 dp in pixels, e.g. 180 px at density 3.0; once the container exists its
        // height is used instead, which is 0 until it is laid out.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    public View getLoadingIcon() {
        return mIcon;
    }

    @Override
    protected void onPullToRefresh() {
        mHintTextView.setTextColor(ResUtil.INSTANCE.getColor(R.color.ep));
        mIcon.setTextColor(ResUtil.INSTANCE.getColor(R.color.grey_600));
        mHintTextView.setText(R.string.a61);
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintTextView.setText(R.string.a62);
        mHintTextView.setTextColor(ResUtil.INSTANCE.getColor(R.color.highlight_color));
        mIcon.setTextColor(ResUtil.INSTANCE.getColor(R.color.highlight_color));
    }

    /**
     * Leaves text and colours as the last state set them; the next onPullToRefresh restores the
     * grey icon.
     */
    @Override
    protected void onReset() {
    }

    @Override
    protected void onRefreshing() {
        mHintTextView.setText(R.string.a62);
        mHintTextView.setTextColor(ResUtil.INSTANCE.getColor(R.color.highlight_color));
        mIcon.setTextColor(ResUtil.INSTANCE.getColor(R.color.highlight_color));
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }
}
