package com.daltedex.dialer.commercial.fortune.interfaces;

import android.view.View;

/**
 * An ad helper bound to a view for its lifetime.
 */
public interface IHelper {

    void init(View view);

    void onDestroy();
}
