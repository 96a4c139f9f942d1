package com.brivitro.base.ui;

/** A page that can load its content again (a home tab's page, a web page after a failed load). */
public interface Refreshable {
    void refresh();
}
