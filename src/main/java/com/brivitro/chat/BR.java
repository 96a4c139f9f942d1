package com.brivitro.chat;

/**
 * The data-binding variable ids of the chat pages' layouts, as the binding generator would list them (written by
 * hand).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
