// Stands in for the Dahua play component's custom window view (CustomBaseView), named only as a type by the play-window interfaces.
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

public class CustomBaseView {
}
