/*
 * Parses the server's reply to the RN apps query into ZMASResourceActivity.resourceList, one map
 * per app. It then writes the list size into the first adapter item and refreshes that row. Parse
 * failures go to onError, which only logs them.
 */
package com.brivitro.framework.zmas.router.resource;

import com.brivitro.framework.network.callback.StringCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * The server's RN apps of this app (the first row, "ZGP RN应用信息"): kept in {@link ZMASResourceActivity#resourceList}
 * for the detail page, and counted on the row.
 */
public class ResourceQueryCallback extends StringCallBack {
    private final ZMASResourceActivity activity;
    private final List<ZMASResourceAdapter.Item> items;
    private final ZMASResourceAdapter adapter;

    public ResourceQueryCallback(ZMASResourceActivity activity, List<ZMASResourceAdapter.Item> items, ZMASResourceAdapter adapter) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The app array is read either directly from data or from data.rnVersions. With
            // neither present, the list ends up empty and the count is 0.
            JSONArray apps = json.optJSONArray("data");
            if (apps == null && json.optJSONObject("data") != null) {
                apps = json.getJSONObject("data").optJSONArray("rnVersions");
            }
            // The list is cleared only after the JSON has parsed, so bad JSON keeps the old list.
            // An error later in the loop leaves the rows read so far, with the count unchanged.
            ZMASResourceActivity.resourceList.clear();
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                Map<String, Object> entry = new LinkedHashMap<>();
                for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values are stored as JSON returns them, so nested values stay JSONObject or
                    // JSONArray.
                    entry.put(key, app.get(key));
                }
                ZMASResourceActivity.resourceList.add(entry);
            }
            // items must hold the RN apps row at index 0. The count is set even when the page is
            // finishing; only the redraw is skipped.
            items.get(0).count = ZMASResourceActivity.resourceList.size();
            if (!activity.isFinishing()) {
                adapter.notifyItemChanged(0);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.error("ZMAS RN应用查询失败：" + e.getMessage());
    }
}
