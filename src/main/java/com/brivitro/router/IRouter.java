/*
 * Contract for receiving a map of router metadata entries keyed by string.
 */
package com.brivitro.router;

import com.brivitro.router.annotation.RouterMeat;

import java.util.HashMap;

public interface IRouter {
    void addRouter(HashMap<String, RouterMeat> router);
}
