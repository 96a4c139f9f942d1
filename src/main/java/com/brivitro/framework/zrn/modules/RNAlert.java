/*
 * Shows a dialog with a title, a message and one or two buttons, optionally with text input
 * fields, and reports the pressed button to JavaScript. The bridge method show chooses the
 * activity, using NavigationController's current activity when "showTop" is true. On the UI thread
 * it calls showWithInput when "type" is "text", and the Context overload of show otherwise. With
 * two titles, the first becomes the positive button with index 0 and the second the negative
 * button with index 1. A single title becomes the negative button with index 0. Each button
 * listener dismisses the dialog and calls onCallback; input dialogs also pass the trimmed field
 * texts that getInputs reads back from the fields createMessageView built.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.ui.dialog.ZTPDialog;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.ZRNLogger;
import com.brivitro.framework.zrn.react.NavigationController;

import util.DensityUtil;
import ye.ResourceUtil;

import cl.BridgeDataUtil;

/**
 * 显示提示对话框，可带输入框
 */
public class RNAlert extends LegoRNJavaModule {

    public RNAlert(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNAlert";
    }

    /**
     * Builds the map {buttonIndex, title, inputs} passed to JS. Plain alerts pass null for inputs,
     * and input dialogs pass getInputs' array. A null callback is skipped silently.
     */
    public void onCallback(int buttonIndex, String title, ReadableArray inputs, Callback callback) {
        WritableMap params = Arguments.createMap();
        params.putInt("buttonIndex", buttonIndex);
        params.putString("title", title);
        params.putArray("inputs", inputs);

        if(callback != null) {
            callback.invoke(params);
        }
    }

    @NonNull
    public LinearLayout createMessageView(@NonNull Context context, @NonNull ReadableArray inputs) {
        // One EditText is stacked vertically per non-null map in inputs, in array order. getInputs
        // later returns texts in this same order, so a null entry shifts the indices of later
        // fields: for [a, null, b], b's text lands at index 1.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);

        for(int i = 0; i < inputs.size(); i++) {
            ReadableMap map = inputs.getMap(i);
            if(map != null) {
                EditText et = new EditText(context);
                // Each field is full width and 40dp tall, converted to pixels by DensityUtil.
                et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40.0F)));
                et.setHint(BridgeDataUtil.getString(map, "placeholder"));
                et.setTextColor(ResourceUtil.getColor(R.color.dialog_content));
                et.setTextSize(16f);
                et.setBackground(null);
                // "secure" defaults to false. When true, typed text is masked as a password;
                // otherwise only the visible-password variation is set.
                if(BridgeDataUtil.getBoolean(map, "secure", false)) {
                    et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                view.addView(et);
            }
        }

        return view;
    }

    @NonNull
    public ReadableArray getInputs(@Nullable LinearLayout view) {
        // Collects text from visible EditText children only, in child order, each trimmed, so "
        // abc " becomes "abc". A null view yields an empty array, which is what input dialogs
        // without an "inputs" array report.
        WritableArray array = Arguments.createArray();

        if(view != null) {
            for(int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if(child instanceof EditText) {
                    if(child.getVisibility() == View.VISIBLE) {
                        try {
                            array.pushString(((EditText)child).getText().toString().trim());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return array;
    }

    /**
     * Plain alert: title and message come from params and buttons come from the "titles" array.
     * The dialog is shown even when no button could be set.
     */
    public void show(@NonNull Context context, @NonNull ReadableMap params, Callback callback) {
        ZTPDialog.Builder pBuilder = new ZTPDialog.Builder(context)
            .setTitle(BridgeDataUtil.getString(params, "title"))
            .setMessage(BridgeDataUtil.getString(params, "message"));

        ReadableArray cTitles = params.getArray("titles");
        if(cTitles != null) {
            // Exactly two titles give two buttons. Zero, or three or more, titles only log a
            // warning and add no buttons.
            if(cTitles.size() == 2) {
                // 有两个选项
                String title = cTitles.getString(0);
                pBuilder.setPositiveButton(title, new FirstButtonClickListener(title, callback));

                title = cTitles.getString(1);
                pBuilder.setNegativeButton(title, new SecondButtonClickListener(title, callback));
            }else if(cTitles.size() == 1) {
                String title = cTitles.getString(0);
                pBuilder.setNegativeButton(title, new SingleButtonClickListener(title, callback));
            }else {
                ZRNLogger.warn("RNAlert, show titles size != 1 or != 2");
            }
        }else{
            ZRNLogger.warn("RNAlert, show not titles array");
        }

        // The builder is told the dialog is neither cancelable nor cancelled by an outside touch.
        // In the shown code, the JS callback fires only from a button listener.
        pBuilder.setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show();
    }

    public void showWithInput(@NonNull Context context, @NonNull ReadableMap params, Callback callback) {
        ZTPDialog.Builder pBuilder = new ZTPDialog.Builder(context)
            .setTitle(BridgeDataUtil.getString(params, "title"))
            .setMessage(BridgeDataUtil.getString(params, "message"));

        // Without an "inputs" array there is no content view. messageView stays null, and every
        // button then reports an empty inputs array.
        ReadableArray cInputs = params.getArray("inputs");
        LinearLayout messageView = null;
        if(cInputs != null) {
            messageView = createMessageView(context, cInputs);
        }

        if(messageView != null) {
            pBuilder.setContentView(messageView);
        }

        // The same layout instance goes to every button listener, so whichever button is pressed
        // reads the field texts as they are at click time.
        final LinearLayout messageView1 = messageView;
        ReadableArray cTitles = params.getArray("titles");
        if(cTitles != null) {
            if(cTitles.size() == 2) {
                // 有两个选项
                String title = cTitles.getString(0);
                pBuilder.setPositiveButton(title, new FirstInputButtonClickListener(context, title, messageView1, callback));

                title = cTitles.getString(1);
                pBuilder.setNegativeButton(title, new SecondInputButtonClickListener(context, title, messageView1, callback));
            }else if(cTitles.size() == 1) {
                String title = cTitles.getString(0);
                pBuilder.setNegativeButton(title, new SingleInputButtonClickListener(context, title, messageView1, callback));
            }else {
                ZRNLogger.warn("RNAlert, show titles size != 1 or != 2");
            }
        }else{
            ZRNLogger.warn("RNAlert, show not titles array");
        }

        pBuilder.setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show();
    }

    @ReactMethod
    public void show(ReadableMap params, Callback callback) {
        ZRNLogger.info("RNAlert, show params=" + BridgeDataUtil.toJson(params));
        if(params == null) {
            return;
        }

        String type = null;
        // "showTop" defaults to false. When true, the activity from NavigationController replaces
        // the bridge's current activity.
        boolean showTop = BridgeDataUtil.getBoolean(params, "showTop", false);
        Activity activity = getCurrentActivity();
        if(showTop) {
            activity = NavigationController.INSTANCE.currentActivity();
        }
        // If the chosen activity is null, nothing is shown and the callback is never invoked.
        if(activity != null) {
            type = BridgeDataUtil.getString(params, "type");
            // Only the exact string "text" selects the input dialog. A null, missing or other type
            // falls back to a plain alert.
            final boolean withInput = TextUtils.equals(type, "text");
            final Activity page = activity;
            // React methods are not called on the UI thread, so the dialog is built and shown there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(withInput) {
                        showWithInput(page, params, callback);
                    } else {
                        show(page, params, callback);
                    }
                }
            });
        }
    }

    /**
     * Positive button of a two-button dialog; it reports index 0 and no inputs.
     */
    class FirstButtonClickListener implements DialogInterface.OnClickListener {
        String title;
        Callback callback;
        FirstButtonClickListener(String title, Callback callback) {
            this.title = title;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            onCallback(0, title, null, callback);
        }
    }

    /**
     * Negative button of a two-button dialog; it reports index 1.
     */
    class SecondButtonClickListener implements DialogInterface.OnClickListener {
        String title;
        Callback callback;
        SecondButtonClickListener(String title, Callback callback) {
            this.title = title;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            onCallback(1, title, null, callback);
        }
    }

    /**
     * The only button, set as the negative button, which still reports index 0.
     */
    class SingleButtonClickListener implements DialogInterface.OnClickListener {
        String title;
        Callback callback;
        SingleButtonClickListener(String title, Callback callback) {
            this.title = title;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            onCallback(0, title, null, callback);
        }
    }

    /**
     * Positive button of an input dialog. It dismisses the dialog first, then reads the fields and
     * reports index 0 with their texts.
     */
    class FirstInputButtonClickListener implements DialogInterface.OnClickListener {
        Context context;
        String title;
        LinearLayout messageView;
        Callback callback;
        FirstInputButtonClickListener(Context context, String title, LinearLayout messageView, Callback callback) {
            this.context = context;
            this.title = title;
            this.messageView = messageView;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ReadableArray inputs = getInputs(messageView);
            onCallback(0, title, inputs, callback);
        }
    }

    /**
     * Negative button of an input dialog; it reports index 1 with the current field texts.
     */
    class SecondInputButtonClickListener implements DialogInterface.OnClickListener {
        Context context;
        String title;
        LinearLayout messageView;
        Callback callback;
        SecondInputButtonClickListener(Context context, String title, LinearLayout messageView, Callback callback) {
            this.context = context;
            this.title = title;
            this.messageView = messageView;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ReadableArray inputs = getInputs(messageView);
            onCallback(1, title, inputs, callback);
        }
    }

    /**
     * Only button of an input dialog; it reports index 0 with the current field texts.
     */
    class SingleInputButtonClickListener implements DialogInterface.OnClickListener {
        Context context;
        String title;
        LinearLayout messageView;
        Callback callback;
        SingleInputButtonClickListener(Context context, String title, LinearLayout messageView, Callback callback) {
            this.context = context;
            this.title = title;
            this.messageView = messageView;
            this.callback = callback;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ReadableArray inputs = getInputs(messageView);
            onCallback(0, title, inputs, callback);
        }
    }

}
