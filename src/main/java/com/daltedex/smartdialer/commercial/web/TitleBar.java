/*
 * Builds the browser's title bar. The constructor inflates the bar layout, adds it to the given
 * root filling both width and height, and looks up the title and the back and close buttons for
 * the activity to wire.
 */
package com.daltedex.smartdialer.commercial.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.compat.R;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.NewL;

class TitleBar {

    private final TextView title;

    public final TextView buttonBack;
    public final TextView buttonClose;

    TitleBar(final ViewGroup root) {
        final View self = NewL.getCompFuncbarWebsearch(root.getContext());
        root.addView(self, -1, -1);

        title = (TextView) self.findViewById(R.id.text);
        // Left blank until the page reports its title through setTitle.
        title.setText(null);

        buttonBack = (TextView) self.findViewById(com.fairy.novel.R.id.mv);
        buttonBack.setTypeface(TouchPalTypeface.ICON1_V6);

        buttonClose = (TextView) self.findViewById(com.fairy.novel.R.id.mw);

        // Two more views in the bar layout are hidden.
        self.findViewById(com.fairy.novel.R.id.n7).setVisibility(View.GONE);
        self.findViewById(com.fairy.novel.R.id.a2s).setVisibility(View.GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
