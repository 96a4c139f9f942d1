package com.brivitro.framework.webapp.bridge.bean.response;

import java.util.ArrayList;
import java.util.List;

/** chooseImage's answer: the local paths of the chosen pictures. */
public class ChooseImageBean {
    private final List<String> paths = new ArrayList<>();

    public ChooseImageBean addPath(String path) {
        paths.add(path);
        return this;
    }
}
