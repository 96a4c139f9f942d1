/*
 * Lets an implementer add its entries to a caller-supplied map from String keys to ApiMeat values.
 */
package com.brivitro.framework.zmas.window.manager;

import com.brivitro.framework.zmas.window.annotation.ApiMeat;

import java.util.HashMap;

public interface IZMASWindowApi {
    /**
     * 在使用时指定可以用到的
     */
    void addApi(HashMap<String, ApiMeat> apiMap);
}
