/*
 * Contract through which page code drives a navigation bar. It covers the title text, colour or
 * attributed title, the background colour, and the buttons on each side, plus back handling, URL
 * replacement, hiding, addToFloatingWindows, onClose and setDisablePanGR. Each side takes buttons
 * in three forms. The first is an ActionStyle array sharing one listener. The second is a custom
 * ZNavigatorItemButtons set, whose listener receives an index with that set. The third is a single
 * ActionStyle with its own listener, passed through set or add. getHeight and getTabBarHeight let
 * callers read sizes back.
 */
package com.brivitro.framework.zmas.window.api.navigation;

import androidx.annotation.NonNull;

import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle;
import com.brivitro.framework.zmas.window.api.navigation.action.CustomNavigationActionsOnClickListener;
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionOnClickListener;
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionsOnClickListener;
import com.brivitro.framework.zmas.window.api.request.ZMASNavigatorBean;

public interface NavigationListener {
  void setTitle(String title);

  void setTitleColor(int color);

  void setSingleName(String singleName);

  void setLeftButtons(@NonNull ActionStyle[] buttons,
                      NavigationActionsOnClickListener onClickListener);

  void setCustomLeftButtons(ZMASNavigatorBean.ZNavigatorItemButtons buttons,
                            CustomNavigationActionsOnClickListener onClickListener);

  void setLeftButton(@NonNull ActionStyle button,
                     NavigationActionOnClickListener onClickListener);

  void addLeftButton(@NonNull ActionStyle button,
                     NavigationActionOnClickListener onClickListener);

  void setRightButtons(@NonNull ActionStyle[] buttons,
                       NavigationActionsOnClickListener onClickListener);

  void setCustomRightButtons(ZMASNavigatorBean.ZNavigatorItemButtons buttons,
                             CustomNavigationActionsOnClickListener onClickListener);

  void setRightButton(@NonNull ActionStyle button,
                      NavigationActionOnClickListener onClickListener);

  void addRightButton(@NonNull ActionStyle button,
                      NavigationActionOnClickListener onClickListener);

  void setSystemButton(ZMASNavigatorBean.SystemBarButtonParams buttonParams);

  void setBackAction(NavigationActionOnClickListener onBackActionListener);

  void replaceURL(ZMASNavigatorBean.ReplaceURL replaceURL);

  void setBackgroundColor(int color);

  void addToFloatingWindows();

  void onClose();

  void setAttributedTitle(ZMASNavigatorBean.ZNavigatorItem attributedTitle);

  void onHidden(boolean hidden);

  void setDisablePanGR(boolean disable);

  int getHeight();

  int getTabBarHeight();

}
