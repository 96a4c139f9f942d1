/*
 * Runs an image editor screen: it decodes a picture named by a Uri extra, downscaling large
 * images, and hands editor actions such as undo, redo, mode changes, text and colour to the shared
 * imgView. Finishing an edit writes the edited bitmap as a JPEG under a save folder, then either
 * calls the picker's ResultCallback (HEAD type) or sets an OK result Intent carrying the path and
 * the click action. The editor config is parsed lazily from a JSON extra and cached in config.
 * Every finish clears the EditCallbacks singleton, and for HEAD also resets the picker.
 */
package com.brivitro.framework.photo.ui.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import imagesource.FileImageSource;
import imagesource.ImageSource;
import imagesource.AssetImageSource;

import com.google.gson.Gson;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.ui.edit.core.IMGMode;
import com.brivitro.framework.photo.ui.pop.PhotoEditBottomPop;

import utils.SampleUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import callbacks.EditCallbacks;

import result.ResultCallback;

import base.IMGEditBaseActivity;

import text.TextItem;

public class IMGEditActivity extends IMGEditBaseActivity {
    /**
     * Bounds for automatic downsampling in getBitmap, applied only when the config's sample size
     * is 0.
     */
    public static final int MAX_WIDTH = 1024;// 界面最大显示的宽度
    public static final int MAX_HEIGHT = 1024;// 界面最大显示的高度
    /**
     * 定义图片Uri
     */
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    /**
     * 图片保存的路径<br>
     * 默认为{@link PhotoPicker#getDefaultPath()}
     */
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";
    /**
     * 自定义配置
     */
    public static final String EXTRA_IMAGE_EDIT_CONFIG = "IMAGE_EDIT_CONFIG";
    /**
     * 点击的按钮类型
     */
    public static final String EXTRA_ACTION_CLICK_TYPE = "ACTION_CLICK_TYPE";
    /**
     * Built on the first showActionSheet call and reused afterwards, so the item list is read from
     * the config only once.
     */
    public PhotoEditBottomPop actionSheetPop;// ActionSheet

    /**
     * Cache filled by getEditConfig; read it through that method, since it stays null until then.
     */
    public IMGEditConfig config;

    // ----- 处理ActionSheet
    public Unit handleActionSheetItem(IMGActionSheetItem item) {
        // Saves with a gallery scan and then finishes, passing the chosen item's click action as
        // the result's click type; the null return is what the pop's item lambda hands back.
        String path = saveBitmapToFile(true);
        finishWithResult(item.getClickAction(),path);
        return null;
    }

    // 显示ActionSheet
    public final void showActionSheet() {
        // Without a configured action sheet nothing is shown and the screen stays open.
        if (getEditConfig().getActionSheet() == null){
            return;
        }

        if (actionSheetPop == null){
            actionSheetPop = new PhotoEditBottomPop(getEditConfig().getActionSheet(), item -> handleActionSheetItem(item));
        }

        actionSheetPop.show(getSupportFragmentManager());
    }

    /** 获取图片的{@link Bitmap} */
    @Override
    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null) {
            return null;
        }

        ImageSource imageSource = null;
        if (!TextUtils.isEmpty(uri.getPath())) {
            // Only "file" and "asset" schemes get a source; any other scheme leaves imageSource
            // null, so null is returned.
            switch (uri.getScheme()) {
                case "file":
                    imageSource = new FileImageSource(uri);
                    break;
                case "asset":
                    imageSource = new AssetImageSource(this,uri);
                    break;
            }
        }
        if (imageSource == null) {
            return null;
        }

        // A positive value is used directly as the sample size; 0 means compute it from the image
        // bounds.
        int sample = getEditConfig().getImageSampleSize();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        // This first decode reads only outWidth and outHeight and loads no pixels.
        opt.inJustDecodeBounds = true;

        // 计算这次要加载的 Sample.
        imageSource.decode(opt);
        // 如果设置了 sample, 不需要计算
        if (sample == 0) {
            if (opt.outWidth > MAX_WIDTH) {
                // inSampleSize starts at 1, so this sets it from the rounded width ratio; for a
                // 3000-pixel width, 3000/1024 is 2.93, and 3 is passed to
                // SampleUtils.calculateInSampleSize.
                opt.inSampleSize *= SampleUtils.calculateInSampleSize(Math.round(1f * opt.outWidth / MAX_WIDTH));
            }
            if (opt.outHeight > MAX_HEIGHT) {
                // Takes the larger of the width and height results, so the side that overflows
                // more decides the reduction.
                opt.inSampleSize = Math.max(opt.inSampleSize, SampleUtils.calculateInSampleSize(Math.round(1f * opt.outHeight / MAX_HEIGHT)));
            }
        } else {
            opt.inSampleSize = sample;
        }

        // 加载图片
        opt.inJustDecodeBounds = false;
        // The real decode, using the sample chosen above.
        Bitmap bitmap = imageSource.decode(opt);
        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }

    /** 获取当前的{@link IMGEditConfig} */
    @Override
    public IMGEditConfig getEditConfig() {
        if (config == null){
            Intent intent = getIntent();
            if (intent != null) {
                String json = intent.getStringExtra(EXTRA_IMAGE_EDIT_CONFIG);
                if (!TextUtils.isEmpty(json)){
                    // Empty or missing JSON skips parsing; a null parse result falls through to
                    // the default config below.
                    config = new Gson().fromJson(json, IMGEditConfig.class);
                }
            }

            if (config == null) {
                config = new IMGEditConfig();
            }
        }
        return config;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the reset and the clear happen on every close path,
        // including cancel and finishWithResult.
        if (PhotoPicker.getInstance().getConfig().getType() == PhotoType.HEAD) {
            PhotoPicker.getInstance().reset();
        }

        EditCallbacks.INSTANCE.clear();
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onUndoClick() {
        // 撤消操作
        imgView.undo();
        // After undo, operation panel 1 is shown in clip mode and panel 0 otherwise.
        showOperation(imgView.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onColorChanged(int checkedColor) {
        // 修改画笔颜色
        imgView.setPenColor(checkedColor);
    }

    @Override
    public void onStickerClick() {
        super.onStickerClick();
    }

    @Override
    public void onDoneClick() {
        // 完成编辑
        if (getEditConfig().hasActionSheet()){
            showActionSheet();
        }else {
            // Without an action sheet the result is saved with a gallery scan and returned with
            // the config's done-text action as the click type.
            String path = saveBitmapToFile(true);
            finishWithResult(getEditConfig().getClickDoneTextAction(),path);
        }
    }

    @Override
    public void onRedoClick() {
        // 恢复操作
        imgView.redo();
        showOperation(imgView.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onSaveClick() {
        // 保存图片
        String path = saveBitmapToFile(true);
        // The file is written even when no save callback is set; the screen stays open in both
        // cases.
        if (EditCallbacks.INSTANCE.getSaveCallback() != null){
            EditCallbacks.INSTANCE.getSaveCallback().invoke(path);
        }
    }

    @Override
    public void onModeClick(IMGMode mode) {
        // 切换模式
        if (imgView.getMode() == mode) {
            // Tapping the active mode again turns it off, so the mode buttons act as toggles.
            mode = IMGMode.NONE;
        }
        imgView.setMode(mode);
        updateModeViews();
        if (mode == IMGMode.CLIP) {
            // Entering clip mode switches to operation panel 1, which undo and redo also pick
            // while clipping.
            showOperation(1);
        }
    }

    @Override
    public void onClearClick() {
        // 清除所有操作
        imgView.clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
    }

    @Override
    public void onResetClick() {
        imgView.save();
    }

    @Override
    public void onEditCompleteClick() {
        // Nothing is saved unless a done callback is registered; the save skips the gallery scan,
        // and the activity is passed along while this method leaves it open.
        if (EditCallbacks.INSTANCE.getDoneCallback() != null) {
            String path = saveBitmapToFile(false);
            EditCallbacks.INSTANCE.getDoneCallback().invoke(this,path);
        }
    }

    @Override
    public void onClipClick() {
        super.onClipClick();
    }

    @Override
    public void onEditChanged() {
        IMGMode mode = imgView.getMode();
        // Re-applies the current drawing mode; modes other than doodle and mosaic are ignored.
        if (mode == IMGMode.DOODLE){
            imgView.doodle();
        }else if (mode == IMGMode.MOSAIC){
            imgView.mosaic();
        }
    }

    @Override
    public void onText(TextItem text) {
        // 添加文字
        imgView.addText(text);
    }

    @Override
    public void showOperation(int op) {
        super.showOperation(op);
    }

    @Override
    public void showSubOperation(int opSub) {
        super.showSubOperation(opSub);
    }

    @Override
    public void updateModeViews() {
        super.updateModeViews();
    }

    public void finishWithResult(String clickType,String path){
        try
        {
            // For HEAD the path goes to the picker callback as a one-item list, and no result
            // Intent is set.
            if( PhotoPicker.getInstance().getConfig().getType() == PhotoType.HEAD ){
                ResultCallback callback = PhotoPicker.getInstance().getConfig().getCallback();
                if( callback != null ){
                    List<String> result = new ArrayList<>();
                    result.add(path);
                    callback.onResult(result, false);
                }
            }else{
                //------ 返回Intent
                Intent intent = new Intent();

                // 图片保存路径
                intent.putExtra(EXTRA_IMAGE_SAVE_PATH, path);

                // 完成按钮标记
                intent.putExtra(EXTRA_ACTION_CLICK_TYPE, clickType);

                // path may be null here when saveBitmapToFile could not open the file.
                setResult(Activity.RESULT_OK,intent);
            }
            finish();
        }catch( Exception e ){
            // An exception from the callback or result setup still closes the screen, with
            // whatever result was set before it.
            finish();
        }
    }

    /**
     * @param syncSysPhoto 该图片是否被系统相册显示
     */
    public final String saveBitmapToFile(boolean syncSysPhoto) {
        Intent intent = getIntent();

        // The caller's folder extra wins; otherwise the picker's default path is used.
        String path = intent.getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        if (TextUtils.isEmpty(path)) {
            path = PhotoPicker.getInstance().getDefaultPath();
        }

        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last folder, so the parent folder must already exist for the
            // file to open.
            file.mkdir();
        }

        Bitmap bitmap = imgView.getBitmap();
        if (bitmap != null) {
            // 文件名称
            String fileName = System.currentTimeMillis() + ".jpg";
            // The file name is the current time in milliseconds, so two saves within the same
            // millisecond would name the same file.
            File imageFile = new File(file, fileName);

            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(imageFile);
                // JPEG at quality 80, written straight into the opened stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                // The returned path switches to the file only once the stream opens. If the bitmap
                // is null the folder path is returned; if the file can't be opened, null is returned.
                path = imageFile.getPath();
                if (syncSysPhoto){// 此图片会被系统相册显示
                    // 通知系统图库刷新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                path = null;
            } finally {
                try {
                    if (outStream != null) {
                        // Closed in finally so the stream is released whether or not the open or
                        // the compress step fails.
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

}
