/*
 * React Native view manager for a component named ZImage that fills a ReactImageView from a source
 * map. setSource logs the map, ignores null maps and contexts that checkActivityDestroyed flags,
 * and passes the rest to setSourceInternal, printing any exception it throws. setSourceInternal
 * first applies the resize mode and picks a placeholder, then tries the sources in a fixed order:
 * uri, base64, an existing local file path, and finally a drawable resource named after the local
 * value. It stops at the first one that applies and loads it with Glide using the chosen
 * placeholder.
 */
package com.brivitro.framework.zrn.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import cl.BridgeDataUtil;
import cl.ResourceHelper;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;

import com.brivitro.framework.zrn.ZRNLogger;

import java.io.File;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

import ye.FileUtils2;
import ye.Base64ImageUtil;

/**
 *
 * @description JsBundle：Image组件
 */

public class RNImage extends LegoRNViewManager {

    public RNImage() {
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
        return "ZImage";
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
    @ReactProp(name = "source")
    public void setSource(ReactImageView imageView, ReadableMap source) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Logging happens before the null check, so a null source is logged with empty data text
        // and then ignored.
        ZRNLogger.log("RNImage, source data=" + (source != null ? BridgeDataUtil.toDebugString(source) : ""));
        if (null == source) {
            return;
        }

        final Context context = imageView.getContext();
        // Returns without loading when checkActivityDestroyed is true for the view's context, so
        // Glide.with is never given that context.
        if (checkActivityDestroyed(context)) {
            return;
        }
        try {
            setSourceInternal(context, imageView, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSourceInternal(Context context, ReactImageView imageView, ReadableMap source) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A missing resize key means cover; any value other than cover, contain or stretch leaves
        // the view's current scale type as it was.
        String resizeMode = BridgeDataUtil.getString(source, "resize", "cover");
        if ("cover".equals(resizeMode)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("contain".equals(resizeMode)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("stretch".equals(resizeMode)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        //加载占位图
        Drawable placeholderDrawable = null;
        String placeholderImage = BridgeDataUtil.getString(source, "placeholderImage", "");
        if (null != placeholderImage && !placeholderImage.isEmpty()) {
            // Android resource names cannot contain slashes, so a value such as icons/loading is
            // looked up as icons_loading.
            placeholderImage = placeholderImage.replaceAll("/", "_");
            placeholderDrawable = ResourceHelper.INSTANCE.getDrawable(context, placeholderImage);
        }
        // Falls back to a CircularProgressDrawable when no placeholder name was given or
        // ResourceHelper found no drawable under it.
        if (null == placeholderDrawable) {
            placeholderDrawable = new CircularProgressDrawable(context);
        }
        //~加载占位图

        String uri = BridgeDataUtil.getString(source, "uri");
        // TextUtils.isEmpty treats null and the empty string alike, so a missing uri falls through
        // to the base64 branch.
        if (!TextUtils.isEmpty(uri)) {
            Glide.with(context)
                    .load(uri)
                    .placeholder(placeholderDrawable)
                    .into(imageView);
            return;
        }

        String base64 = BridgeDataUtil.getString(source, "base64");
        // Only reached when uri is empty; the decoded result from Base64ImageUtil is passed
        // straight to Glide.
        if (!TextUtils.isEmpty(base64)) {
            Glide.with(context)
                    .load(Base64ImageUtil.decodeBase64(base64))
                    .placeholder(placeholderDrawable)
                    .into(imageView);
            return;
        }

        String local = BridgeDataUtil.getString(source, "local");
        //本地文件
        if (FileUtils2.isFileExists(local)) {
            // Uri.fromFile turns the path into a file scheme Uri for Glide to load.
            Uri file = Uri.fromFile(new File(local));
            Glide.with(context)
                    .load(file)
                    .placeholder(placeholderDrawable)
                    .into(imageView);
            return;
        }

        //资源文件
        String resName = local.replaceAll("/", "_")
                .toLowerCase(Locale.ROOT);
        // The local value has been turned into a resource name by replacing slashes with
        // underscores and lowercasing with Locale.ROOT, so images/Logo becomes images_logo
        // regardless of the device language; a returned id of 0 means no drawable exists and only
        // an error is logged.
        int resid = ResourceHelper.INSTANCE.getDrawableResId(context, resName);
        if (resid != 0) {
            Glide.with(context)
                    .load(resid)
                    .placeholder(placeholderDrawable)
                    .into(imageView);
        } else {
            //资源加载失败
            ZRNLogger.error("RNImage, load failure because " + local + " no found");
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
        // and the React context as caller context; setSourceInternal later loads images into it
        // through Glide.
        return new ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, reactContext);
    }
}
