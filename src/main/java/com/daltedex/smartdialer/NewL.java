package com.daltedex.smartdialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fairy.novel.R;

/**
 * Inflates shared view parts.
 */
public class NewL {

    /**
     * The web page function bar: back, title, close.
     */
    public static View getCompFuncbarWebsearch(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.comp_funcbar_websearch, null);
    }
}
