package com.brivitro.framework.zmas.window.api.request;

/**
 * What a page's navigation calls carry besides plain button styles. The navigation API that fills
 * these is in no file, and no code reads their members, so they hold none.
 */
public class ZMASNavigatorBean {
    /** A custom group of bar buttons. */
    public static class ZNavigatorItemButtons {
    }

    /** A system bar button (share, more, ...). */
    public static class SystemBarButtonParams {
    }

    /** The URL a page asks to be replaced with. */
    public static class ReplaceURL {
    }

    /** A styled (attributed) title. */
    public static class ZNavigatorItem {
    }
}
