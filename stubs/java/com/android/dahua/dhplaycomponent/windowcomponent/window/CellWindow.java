// Stands in for the Dahua play component's cell window (CellWindow), named only as a type by the play-window interfaces.
package com.android.dahua.dhplaycomponent.windowcomponent.window;

public class CellWindow {
}
