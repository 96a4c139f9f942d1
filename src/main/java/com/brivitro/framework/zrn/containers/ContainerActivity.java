package com.brivitro.framework.zrn.containers;

import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle;

import java.util.List;

/**
 * A React Native page's screen with a navigation bar the page drives (ZRNNavigator).
 */
public interface ContainerActivity {
    void setTitle(CharSequence title);

    void setLeftButtonStyle(ActionStyle style);

    void setLeftButtonsStyle(List<ActionStyle> styles);

    void setRightButtonStyle(ActionStyle style);

    void setRightButtonsStyle(List<ActionStyle> styles);

    void setHidden(boolean hidden);
}
