/*
 * Shows one resource entry: the title and JSON content from the launching intent, with the content
 * pretty-printed when it parses. For type "4" the open button is made visible and labelled for RN;
 * for type "8" only its label changes. Tapping the button opens a dialog whose two input fields
 * are captured by bindDialogViews. Confirming calls openApp, which reads androidUrl from the
 * content and builds a URL from appKey, version, an optional module name and extra parameters. It
 * opens that URL through ZRouter, or shows a toast when no URL is found.
 */
package com.brivitro.framework.zmas.router.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import bj.DismissClickListener;

import com.brivitro.framework.ui.dialog.ZTPDialog;
import com.brivitro.framework.zmas.R;
import com.brivitro.router.ZRouter;

import json.JsonUtil2;
import gi.UrlEncodeUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import statusbar.StatusBarHelper;

import yi.LightStatusBar;

public class ZMASResourceItemInfoActivity extends AppCompatActivity {

    /**
     * Null until the dialog binds its views; openApp reads it only after that.
     */
    public EditText paramsEdit = null;

    public EditText moduleNameEdit = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_resoure_item_info_layout);
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.applyStatusBarPadding(this);
        LightStatusBar.attach(this);
        findViewById(R.id.ivClose).setOnClickListener(this::close);
        TextView tvTitle = findViewById(R.id.tvTitle);
        String title = getIntent().getStringExtra("name");
        tvTitle.setText(title);
        String info = getIntent().getStringExtra("content");
        TextView tvInfo = findViewById(R.id.tvInfo);
        // A missing content extra makes startsWith throw inside formatJson; the catch swallows it,
        // so null is returned and shown.
        tvInfo.setText(formatJson(info));
        String type = getIntent().getStringExtra("type");
        String version = getIntent().getStringExtra("version");
        String appKey = getIntent().getStringExtra("appKey");
        TextView tvOpenApp = findViewById(R.id.tvOpenApp);
        // TextUtils.equals is null-safe, so a missing type extra makes both flags false.
        boolean isRN = TextUtils.equals(type, "4");
        boolean isWeb = TextUtils.equals(type, "8");
        if (isRN) {
            tvOpenApp.setVisibility(View.VISIBLE);
            tvOpenApp.setText("打开RN应用");
        }
        // For type "8" visibility stays as the layout sets it. Because isRN is false, openApp
        // never looks for a URL and shows the toast.
        if (isWeb) {
            tvOpenApp.setText("打开Web应用");
        }
        // The listener is set for every type, not only RN and Web.
        tvOpenApp.setOnClickListener(v -> showParamsDialog(isRN, info, appKey, version, v));
    }

    private void close(View view) {
        finish();
    }

    // 格式化json字符串
    public String formatJson(String json) {
        // Text starting with "{" or "[" is parsed and re-serialised with 4-space indentation;
        // anything else, or a parse failure, comes back unchanged. For example, {"a":1} becomes a
        // multi-line object, while abc is returned as is.
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    // 显示打开应用的参数弹窗
    private void showParamsDialog(final boolean isRN, final String content, final String appKey, final String version, View view) {
        // openApp reads the fields that bindDialogViews stores, so the dialog layout must contain
        // etParams and etModuleName.
        new ZTPDialog.Builder(this)
                .setTitle("提示")
                .setContentView(R.layout.dialog_zmas_sdk_resource_params_input_layout)
                .setOnBindView(this::bindDialogViews)
                .setNegativeButton("取消", new DismissClickListener())
                .setPositiveButton("完成", dialog -> openApp(isRN, content, appKey, version, dialog))
                .show();
    }

    private void bindDialogViews(ZTPDialog dialog, View dialogView) {
        paramsEdit = dialogView.findViewById(R.id.etParams);
        moduleNameEdit = dialogView.findViewById(R.id.etModuleName);
    }

    private void openApp(boolean isRN, String content, String appKey, String version, ZTPDialog dialog) {
        // The dialog is dismissed before the URL is built, so the toast path also closes it.
        dialog.dismiss();
        String appUrl = null;
        if (isRN) {
            // androidUrl is read only for RN content; a null parse result leaves appUrl null.
            Map map = JsonUtil2.fromJson(content, Map.class);
            if (map != null) {
                appUrl = (String) map.get("androidUrl");
            }
        }
        // A missing or empty androidUrl falls through to the toast.
        if (appUrl != null && !appUrl.equals("")) {
            String jsUrl =
                    "https://rn.example/rn/index.htm?url=" + UrlEncodeUtil.encode(appUrl + "?_type=diff&appKey=" + appKey + "&version=" + version);

            // The module name is appended, encoded, only when the field is not empty.
            String moduleName = moduleNameEdit.getText().toString();
            if (!"".equals(moduleName)) {
                jsUrl += "&moduleName=" + UrlEncodeUtil.encode(moduleName);
            }

            String params = paramsEdit.getText().toString();

            // Each "&"-separated pair of the params text is appended after "&", with its key and
            // value encoded separately. An empty field adds nothing.
            if (!"".equals(params)) {
                for (String pair : params.split("&")) {
                    // In "a=1&b", the pair "a=1" splits at the first '=' into key "a" and value
                    // "1". "b" has no '=', so it is encoded and appended on its own.
                    int eq = pair.indexOf('=');
                    jsUrl += "&" + (eq < 0 ? UrlEncodeUtil.encode(pair)
                            : UrlEncodeUtil.encode(pair.substring(0, eq)) + "=" + UrlEncodeUtil.encode(pair.substring(eq + 1)));
                }
            }

            // The finished URL is handed to ZRouter to open.
            ZRouter.open(jsUrl);
        } else {
            Toast.makeText(this, "应用链接获取异常", Toast.LENGTH_LONG).show();
        }
    }
}
