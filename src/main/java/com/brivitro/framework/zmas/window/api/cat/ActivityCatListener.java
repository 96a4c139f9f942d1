/*
 * Callback pair told when an Activity is entered and when it is left.
 */
package com.brivitro.framework.zmas.window.api.cat;

import android.app.Activity;

public interface ActivityCatListener {
  void onEnter(Activity activity);

  void onLeave(Activity activity);
}
