// Stands in for the Dahua play component's play window (PlayWindow), named only as a type by the play-window interfaces.
package com.android.dahua.dhplaycomponent.windowcomponent.window;

public class PlayWindow {
}
