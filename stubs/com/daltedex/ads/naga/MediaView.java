// Stand-in for the maker's own ad platform ("Naga"): the view that plays a native ad's Media,
// here showing its placeholder creative.
package com.daltedex.ads.naga;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.PlaceholderCreative;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMedia(Media media) {
        removeAllViews();
        if (media != null) {
            addView(PlaceholderCreative.view(getContext(), media.getColor(), PlaceholderCreative.TITLE,
                    media.getCaption()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
