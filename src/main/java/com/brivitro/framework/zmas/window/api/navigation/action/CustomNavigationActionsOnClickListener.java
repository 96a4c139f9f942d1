/*
 * Click callback given a button index and the ZNavigatorItemButtons set it belongs to.
 */
package com.brivitro.framework.zmas.window.api.navigation.action;

import com.brivitro.framework.zmas.window.api.request.ZMASNavigatorBean;

public interface CustomNavigationActionsOnClickListener {
  void onClick(int index, ZMASNavigatorBean.ZNavigatorItemButtons buttons);
}
