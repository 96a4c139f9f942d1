/*
 * Preview entry for a cloud file whose id serves as the cloud resource id and, for images, as the
 * image address. loadDownloadUrl gives an image address straight to the handler, building it from
 * a fixed host unless the id already starts with "http". Other types request a preview from
 * CloudFileApi and receive the answer on the main thread. PreviewUrlConsumer then passes the
 * returned URL to the handler through deliverPreviewUrl, which rethrows any exception unchanged.
 */
package com.brivitro.base.ui;

import android.annotation.SuppressLint;

import com.brivitro.zbox.sso.ResponseTransformer;
import rx.RxSchedulers;
import io.reactivex.functions.Consumer;
import ya.CloudFileApi;

import evvirel.commons.mvvm.ActionHandler;

public class CloudPreviewBean extends SimplePreviewBean {

    /**
     * Optional explicit type; while null, getPreviewType falls back to the superclass.
     */
    private PreviewBean.PreviewType mPreviewType;

    public CloudPreviewBean(String id, String fileName) {
        super(id, fileName);
    }

    public CloudPreviewBean(String id, String fileName, PreviewBean.PreviewType previewType) {
        super(id, fileName);
        this.mPreviewType = previewType;
    }

    public static void postPreviewUrl(ActionHandler handler, com.brivitro.file.bean.PreviewBean previewBean) throws Exception {
        handler.setOnceSuccess(previewBean.getData().getUrl());
    }

    // 受检异常不经包装直接抛出
    public static void deliverPreviewUrl(ActionHandler handler, com.brivitro.file.bean.PreviewBean previewBean) {
        try {
            postPreviewUrl(handler, previewBean);
        } catch (Throwable throwable) {
            // sneakyThrow throws before returning, so this throw is never reached and only lets
            // the catch block end the method.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getCloudResourceId() {
        return mId;
    }

    @Override
    public PreviewBean.PreviewType getPreviewType() {
        return mPreviewType != null ? mPreviewType : super.getPreviewType();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDownloadUrl(ActionHandler<String> handler) {
        if (getPreviewType() == PreviewBean.PreviewType.IMAGE) {
            // A null id or one without the "http" prefix is treated as a bare key and appended to
            // the host, e.g. id "abc" gives ".../image/new/abc"; a null id gives ".../null".
            if (mId == null || !mId.startsWith("http")) {
                handler.setOnceSuccess("https://images.example/image/new/" + mId);
            } else {
                handler.setOnceSuccess(mId);
            }
            return;
        }
        // 非图片类型需请求预览地址
        CloudFileApi.getInstance().getPreview(mId).compose(ResponseTransformer.transformer()).observeOn(RxSchedulers.mainThread()).subscribe(new PreviewUrlConsumer(handler), new PreviewUrlErrorConsumer(handler));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Inner class that holds the handler so the success path can deliver the URL once the preview
     * response arrives.
     */
    class PreviewUrlConsumer implements Consumer<com.brivitro.file.bean.PreviewBean> {

        private ActionHandler<String> handler;

        public PreviewUrlConsumer(ActionHandler<String> handler) {
            this.handler = handler;
        }

        @Override
        public void accept(com.brivitro.file.bean.PreviewBean previewBean) throws Exception {
            deliverPreviewUrl(handler, previewBean);
        }
    }

}
