/*
 * Receives the title and index of the chosen action sheet option.
 */
package com.brivitro.framework.zmas.window.api.actionsheet;

public interface ZMASActionViewOnClickListener {
  /**
   * 当ActionSheet中的某个选项被触发时回调
   */
  void onClick(String buttonTitle, int index);
}
