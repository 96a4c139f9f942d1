/*
 * Receives the title and index of the dialog button that was clicked.
 */
package com.brivitro.framework.zmas.window.api.dialog;

public interface ZMASDialogActionOnClick {
  void onClick(String buttonTitle, int index);
}
