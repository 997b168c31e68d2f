/*
 * Adds View.OnClickListener so subclasses of the template handle clicks themselves.
 */
package com.ralrizo.jd2b.common;

import android.view.View;

public abstract class BaseSwipeBackParentOnClickActivity extends BaseSwipeBackParentActivity implements View.OnClickListener {

}
