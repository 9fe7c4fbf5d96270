package com.daltedex.smartdialer;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's plain screens (startup ad, browser).
 */
public class TPBaseActivity extends AppCompatActivity {
}
