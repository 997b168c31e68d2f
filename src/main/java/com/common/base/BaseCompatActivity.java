package com.common.base;

import android.view.View;

/**
 * A {@link BaseExActivity} that is the click listener of its own views: subclasses pass this to
 * setOnClickListener and implement onClick.
 */
public abstract class BaseCompatActivity extends BaseExActivity implements View.OnClickListener {
}
