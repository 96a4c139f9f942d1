package yg

import android.view.View

/** Scroll changes of a mini-app page's web view. */
interface OnScrollChangeListener : View.OnScrollChangeListener
