package com.common.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the activities of com.common.mvp.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
