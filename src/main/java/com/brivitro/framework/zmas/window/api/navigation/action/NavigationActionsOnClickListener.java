package com.brivitro.framework.zmas.window.api.navigation.action;

/**
 * A tap on one button of a group the page set; index is its place in the group.
 */
public interface NavigationActionsOnClickListener {
    void onClick(int index);
}
