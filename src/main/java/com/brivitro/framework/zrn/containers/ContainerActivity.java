package com.brivitro.framework.zrn.containers;

import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/**
 * A React Native page's screen with a navigation bar the page drives (ZRNNavigator): the bar is the
 * screen's {@link TitleBarHelper}.
 */
public interface ContainerActivity {
    TitleBarHelper getTitleBarHelper();

    /** The React context of the page it shows; null while none is loaded. */
    ReactContext getReactContext();

    default void setTitle(String title) {
        getTitleBarHelper().setTitle(title);
    }

    default void setLeftButtonStyle(ActionStyle style) {
        getTitleBarHelper().setLeftButtonStyle(style);
    }

    default void setLeftButtonsStyle(List<ActionStyle> styles) {
        getTitleBarHelper().setLeftButtonsStyle(styles);
    }

    default void setRightButtonStyle(ActionStyle style) {
        getTitleBarHelper().setRightButtonStyle(style);
    }

    default void setRightButtonsStyle(List<ActionStyle> styles) {
        getTitleBarHelper().setRightButtonsStyle(styles);
    }

    default void setHidden(boolean hidden) {
        getTitleBarHelper().setVisible(!hidden);
    }
}
