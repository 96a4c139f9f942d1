package com.brivitro.framework.zmas.window.api.navigation.action;

/**
 * One navigation bar button as a page asks for it: a text, or an image by URL with its size.
 */
public class ActionStyle {
    public String text;
    public String url;
    public int width;
    public int height;
}
