/*
 * React Native view manager exposing a component named AvatarImage, backed by a ReactImageView.
 * When the params prop arrives it logs the map, reads the avatar string and, unless
 * checkActivityDestroyed reports the view's context as gone, loads that address with Glide and
 * clips it with rounded corners of 16 dp converted to pixels.
 */
package com.brivitro.framework.zrn.components;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;

import com.brivitro.framework.zrn.ZRNLogger;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

import util.DensityUtil;

/**
 *
 * @description JsBundle：AvatarImage组件
 */

public class RNAvatarImage extends LegoRNViewManager {

    public RNAvatarImage() {
        super();
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
    }

    @NonNull
    @Override
    public String getName() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "AvatarImage";
    }

    @NonNull
    @Override
    public View createViewInstance(@NonNull ThemedReactContext reactContext) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        return createReactImageView(reactContext);
    }

    /**
     * 参数
     */
    @ReactProp(name = "params")
    public void setParams(ReactImageView imageView, ReadableMap params) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Logging happens before the null check, so a null map is logged with empty data text and
        // then ignored.
        ZRNLogger.log("RNAvatarImage, params data=" + (params != null ? BridgeDataUtil.toDebugString(params) : ""));
        if (null == params) {
            return;
        }
        String uri = BridgeDataUtil.getString(params, "avatar");
        Context context = imageView.getContext();
        // Returns without starting a load when checkActivityDestroyed is true for the view's
        // context, so Glide.with is never given that context.
        if (checkActivityDestroyed(context)) {
            return;
        }
        // Any exception while building or starting the Glide request is printed instead of being
        // thrown back into the prop update.
        try {
            Glide.with(context)
                    .load(uri)
                    .apply((RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(16.0F)))))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    public ReactImageView createReactImageView(@NonNull ThemedReactContext reactContext) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Builds the view with a fresh Fresco controller builder, no global image load listener
        // and the React context as caller context; setParams later loads images into it through
        // Glide.
        return new ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, reactContext);
    }
}
