package com.brivitro.framework.zmas.window.api.navigation.action;

/**
 * A tap on one navigation bar button (or the back action) the page set.
 */
public interface NavigationActionOnClickListener {
    void onClick();
}
