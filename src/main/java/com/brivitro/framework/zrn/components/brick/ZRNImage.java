/*
 * React Native view manager for an image view named "ZRNImage", whose "source" map sets a scale
 * mode and a placeholder, then loads one image with Glide into a Fresco-backed ReactImageView.
 * setSource returns early on a null map or a destroyed activity and hands off to
 * setSourceInternal. That method tries, in order, a non-empty "uri", a non-empty "base64" string,
 * an existing file at "local", and finally "local" as a drawable resource name, stopping at the
 * first that applies.
 */
package com.brivitro.framework.zrn.components.brick;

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
import com.brivitro.framework.zrn.components.LegoRNViewManager;

import java.io.File;
import java.util.Locale;

import ye.FileUtils2;
import ye.Base64ImageUtil;

public class ZRNImage extends LegoRNViewManager {

    @NonNull
    @Override
    public View createViewInstance(@NonNull ThemedReactContext context) {

        return createReactImageView(context);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNImage";
    }

    @ReactProp(name = "source")
    public void setSource(ReactImageView view, ReadableMap source) {

        ZRNLogger.info("ZRNImage, source data=" + (source == null ? "" : BridgeDataUtil.toJsonString(source)));
        if (source == null) {
            return;
        }

        Context context =  view.getContext();
        // Return here because Glide.with refuses a destroyed activity, so no load is started for a
        // view whose screen is gone.
        if (checkActivityDestroyed(context)) {
            return;
        }
        // Any exception is printed and dropped, so a bad source leaves the view showing whatever
        // it had before.
        try {
            setSourceInternal(context, view, source);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSourceInternal(Context context, ReactImageView view, ReadableMap source) {
        // A missing "resize" means "cover" (CENTER_CROP); an unrecognised value leaves the view's
        // current scale type unchanged.
        String resize = BridgeDataUtil.getStringOrDefault(source, "resize", "cover");
        if ("cover".equals(resize)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if("contain".equals(resize)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("stretch".equals(resize)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        //占位图
        String placeHolderName = BridgeDataUtil.getStringOrDefault(source, "placeholderImage", "");
        Drawable placeHolder = null;
        if (placeHolderName != null && !placeHolderName.isEmpty()) {
            // Android resource names cannot contain slashes, so "icons/home" is looked up as
            // "icons_home".
            placeHolderName = placeHolderName.replaceAll("/", "_");
            placeHolder = ResourceHelper.INSTANCE.getDrawable(context, placeHolderName);
        }
        // An empty name or a failed lookup both fall back to a spinning progress drawable.
        if (placeHolder == null) {
            placeHolder = new CircularProgressDrawable(context);
        }

        String uri = BridgeDataUtil.getString(source, "uri");
        if (!TextUtils.isEmpty(uri)) {
            Glide.with(context).load(uri).placeholder(placeHolder).into(view);
            return;
        }
        String base64 = BridgeDataUtil.getString(source, "base64");
        if (!TextUtils.isEmpty(base64)) {
            Glide.with(context).load(Base64ImageUtil.decodeBase64(base64)).placeholder(placeHolder).into(view);
            return;
        }
        // Reached only when both "uri" and "base64" are empty.
        String localPath = BridgeDataUtil.getString(source, "local");
        if (FileUtils2.isFileExists(localPath)) {
            Uri fileUri = Uri.fromFile(new File(localPath));
            Glide.with(context).load(fileUri).placeholder(placeHolder).into(view);
            return;
        }

        // not a file on disk: look it up as a bundled drawable resource
        String resourceName = localPath.replaceAll("/", "_").toLowerCase(Locale.ROOT);
        // The path is also lower-cased, so "Images/Logo" becomes "images_logo"; an id of 0 is
        // treated as not found and only logged.
        int resourceId = ResourceHelper.INSTANCE.getDrawableResId(context, resourceName);
        if (resourceId != 0) {
            Glide.with(context).load(resourceId).placeholder(placeHolder).into(view);
        } else {
            ZRNLogger.error("RNImage, load failure because " + localPath + " no found");
        }
    }

    @NonNull
    public ReactImageView createReactImageView(@NonNull ThemedReactContext context) {
        return new ReactImageView(context,
                Fresco.newDraweeControllerBuilder(),
                null,
                context);
    }
}
