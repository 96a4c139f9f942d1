/*
 * Opens a bottom action sheet on the current activity and reports the tapped entry back to
 * JavaScript. show reads a "title" string and an "actions" array from the params. createItems
 * turns that array into ActionSheet.Item objects by converting it to JSON and parsing it with
 * Gson. ActionClickListener then sends the tapped position and item title to the JS callback.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivitro.framework.zrn.ZRNLogger;
import com.brivitro.framework.zrn.widget.ActionSheet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部半屏弹出框
 */
public class RNActionSheet extends LegoRNJavaModule {
    public RNActionSheet(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    public List<ActionSheet.Item> createItems(@Nullable ReadableArray array) {
        // null means nothing was parsed. A null array, a JsonSyntaxException, or Gson returning
        // null for empty JSON all reach the fallback below, so the method keeps its @NonNull
        // promise with an empty list.
        List<ActionSheet.Item> actions = null;
        try {
            if(array != null) {
                String json = BridgeDataUtil.arrayToJson(array);

                // The TypeToken subclass carries the full generic type List<ActionSheet.Item>, so
                // Gson builds Item objects instead of generic maps.
                Type type = new ItemListToken().getType();
                actions = new Gson().fromJson(json, type);
            }
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if(actions == null) {
            actions = new ArrayList<ActionSheet.Item>();
        }

        return actions;
    }

    @NonNull
    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "ZRNActionSheet";
    }

    @ReactMethod
    public void show(ReadableMap params, Callback callback) {
        ZRNLogger.info("RNActionSheet, show params=" + BridgeDataUtil.toJson(params));

        // With no activity or no params, nothing is shown and the callback is never invoked.
        if(getCurrentActivity() == null || params == null) {
            return;
        }

        String title = params.getString("title");
        List<ActionSheet.Item> actions = createItems(params.getArray("actions"));
        new ActionSheet(getCurrentActivity())
            .setTitle(title)
            .setActions(actions)
            .setOnActionClickListener(new ActionClickListener(callback))
            .show();
    }

    class ActionClickListener implements ActionSheet.OnActionClickListener {
        Callback callback;
        ActionClickListener(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onActionClick(ActionSheet.Item item, int position) {
            // Tapping the third entry titled "Share" produces {index: 2, title: "Share"}, where
            // index is the zero-based position the sheet reports.
            WritableMap result = Arguments.createMap();
            result.putInt("index", position);
            result.putString("title", item.title);

            if(callback != null) {
                callback.invoke(result);
            }
        }
    }

    class ItemListToken extends TypeToken<List<ActionSheet.Item>> {
        ItemListToken() {
        }
    }

}
