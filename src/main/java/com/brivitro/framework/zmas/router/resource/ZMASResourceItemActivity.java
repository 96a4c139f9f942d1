/*
 * Lists one kind of resource as "appKey  version" rows and opens ZMASResourceItemInfoActivity for
 * a tapped row. With no type extra the rows come from ZMASResourceActivity.resourceList, otherwise
 * from ResourceStore for that type. The same list backs both the adapter rows and the click
 * lookup.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import json.JsonUtil2;
import kk.ResourceStore;
import statusbar.StatusBarHelper;
import yi.LightStatusBar;

/**
 * The resources of one kind ("name", "type" extras): the server's RN apps for the first row, else the store's
 * entries of the type. A row opens its details.
 */
public class ZMASResourceItemActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_item_layout);
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.applyStatusBarPadding(this);
        LightStatusBar.attach(this);
        findViewById(R.id.ivClose).setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra("name");
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tvTitle)).setText(title);

        // TextUtils.isEmpty treats a missing (null) "type" and an empty one the same way. The
        // click listener reads this same list by position, and that lines up with the rows because
        // the rows are built from it in order.
        List<? extends Map<String, ?>> entries = TextUtils.isEmpty(type)
                ? ZMASResourceActivity.resourceList : ResourceStore.getInstance().getByType(type);
        List<String> rows = new ArrayList<>();
        for (Map<String, ?> entry : entries) {
            // String concatenation prints a missing key as "null".
            rows.add(entry.get("appKey") + "  " + entry.get("version"));
        }
        ListView list = findViewById(R.id.lvResource);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, ?> entry = entries.get(position);
            Intent intent = new Intent(this, ZMASResourceItemInfoActivity.class);
            // String.valueOf turns an absent appKey into the text "null" rather than a null extra.
            intent.putExtra("name", String.valueOf(entry.get("appKey")));
            intent.putExtra("content", JsonUtil2.toJson(entry));
            // Details always get a type: when no type was given, "4" is passed instead of the
            // empty value.
            intent.putExtra("type", TextUtils.isEmpty(type) ? "4" : type);
            intent.putExtra("version", String.valueOf(entry.get("version")));
            intent.putExtra("appKey", String.valueOf(entry.get("appKey")));
            startActivity(intent);
        });
    }
}
