/*
 * Shows a list of resource categories in a RecyclerView, each row with a title, a type code and
 * the number of entries ResourceStore holds locally for that type. onCreate builds the rows,
 * attaches them to an adapter and then posts a query to the server. The response goes to
 * ResourceQueryCallback together with that same list and adapter. Tapping a row opens
 * ZMASResourceItemActivity with the row's title and type. Closing finishes the activity and also
 * reports it to ZRouter.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.manager.ZMASManager;
import com.brivitro.router.ZRouter;
import com.brivitro.router.annotation.Router;

import gi.ZmasAppInfo;
import json.JsonUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kk.ResourceStore;

import okhttp3.MediaType;

import statusbar.StatusBarHelper;

import yi.LightStatusBar;

/**
 * Registers this activity under ROUTER_PATH, so ZRouter can open it by that string.
 */
@Router(path = com.brivitro.framework.zmas.router.resource.ZMASResourceActivity.ROUTER_PATH)
public class ZMASResourceActivity extends AppCompatActivity {

    public static List<Map<String, Object>> resourceList = new ArrayList<>();

    /**
     * 路由path
     */
    public static final String ROUTER_PATH = "http://com.brivitro.framework/zmas/resource/info";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_layout);
        // The status bar is made transparent before padding is applied for it, and the light style
        // is attached last.
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.applyStatusBarPadding(this);
        LightStatusBar.attach(this);
        findViewById(R.id.ivClose).setOnClickListener(this::close);

        // This local list shadows the static field of the same name; it is the one the adapter and
        // the network callback receive.
        List<ZMASResourceAdapter.Item> resourceList = new ArrayList<>();
        // The first row gets no type and a fixed count of 0, so ResourceStore is never queried for
        // it.
        ZMASResourceAdapter.Item item0 = new ZMASResourceAdapter.Item();
        item0.title = "ZGP RN应用信息";
        item0.count = 0;
        resourceList.add(item0);

        ZMASResourceAdapter.Item item1 = new ZMASResourceAdapter.Item();
        item1.title = "ZMAS RN应用信息";
        item1.type = "4";
        // Each typed row's count is read once here, as the size of the list ResourceStore returns
        // for its type code; three stored entries for type "8" make that row show 3.
        item1.count = ResourceStore.getInstance().getByType(item1.type).size();
        resourceList.add(item1);

        ZMASResourceAdapter.Item item2 = new ZMASResourceAdapter.Item();
        item2.title = "H5小程序信息";
        item2.type = "8";
        item2.count = ResourceStore.getInstance().getByType(item2.type).size();
        resourceList.add(item2);

        ZMASResourceAdapter.Item item3 = new ZMASResourceAdapter.Item();
        item3.title = "配置信息";
        item3.type = "5";
        item3.count = ResourceStore.getInstance().getByType(item3.type).size();
        resourceList.add(item3);

        ZMASResourceAdapter.Item item4 = new ZMASResourceAdapter.Item();
        item4.title = "资源信息";
        item4.type = "6";
        item4.count = ResourceStore.getInstance().getByType(item4.type).size();
        resourceList.add(item4);

        ZMASResourceAdapter adapter = new ZMASResourceAdapter(this, resourceList);
        // A row click hands the row's title and type to openItem.
        adapter.setOnClickListener(this::openItem);
        RecyclerView rvResource = findViewById(R.id.rvResource);
        rvResource.setAdapter(adapter);
        rvResource.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The keys are sent exactly as written, including "plateForm", so renaming one changes the
        // field the server receives.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("appKey", ZMASManager.getInstance().getAppKey());
        requestBody.put("userCode", ZMASManager.getInstance().getUserCode());
        requestBody.put("plateForm", "Android");
        requestBody.put("bundleId", ZmasAppInfo.getBundleId());
        requestBody.put("version", ZmasAppInfo.getVersion());

        // Posts the app, user, platform, bundle and version fields as a JSON body. The host
        // depends on the manager's release flag (the stub server when one is set). The callback gets the same list and adapter that
        // are already on screen.
        ZNet.postString().url(ZMASManager.getInstance().server(ZMASManager.getInstance().isRelease() ? "https://api.example" : "https://api-test.example") + "/version/rn/query/app").content(JsonUtil2.toJson(requestBody)).mediaType(MediaType.parse("application/json")).execute(new ResourceQueryCallback(this, resourceList, adapter));
    }

    /**
     * Bound to the ivClose button; it goes through the overridden finish below.
     */
    private void close(View view) {
        finish();
    }

    @Override
    public void finish() {
        // super.finish runs first, so ZRouter is told about the activity after it is already
        // marked as finishing.
        super.finish();
        ZRouter.finish(this);
    }

    private void openItem(String title, String type) {
        // Only the title and type travel, under the keys "name" and "type"; the receiving activity
        // has to read these same key names.
        Intent intent = new Intent(this, ZMASResourceItemActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

}
