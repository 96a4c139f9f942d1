/*
 * Serves the ZMPhoto window API: show asks for storage permissions and, once they are granted,
 * opens a media picker set up from the request, while the two save calls pass their params
 * straight to ZMASPhotoImpl. The picker's selected paths go to the window work queue, where they
 * are optionally compressed and each is turned into media info. The finished result is posted back
 * to the UI thread for the callback. A denied permission ends the call with a permission-reject
 * error.
 */
package com.brivitro.framework.zmas.window.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.PhotoType;
import com.brivitro.framework.photo.type.ErrorType;
import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;
import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.api.photo.MediaInfoUtil;
import com.brivitro.framework.zmas.window.api.photo.ZMASPhotoImpl;
import com.brivitro.framework.zmas.window.api.request.ZMASPhotoBean;
import com.brivitro.framework.zmas.window.api.response.ZMASPhotoResult;
import com.brivitro.framework.zmas.window.api.util.BitmapUtils;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.data.ZMASExceptionType;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

import java.util.ArrayList;
import java.util.List;

import bb.PermissionManager;

import util.HandlerUtil;

/***
 * 图片相关
 */
@ZMASWindowApi(name = "ZMPhoto")
public class ZMASPhoto {

    /***
     * 展示照片
     * @param request
     * @param zmasWindowApiCallBack
     */
    @ZMASWindowMethod(name = "show")
    public void showPhoto(final ZMASWindowRequest<ZMASPhotoBean> request, final ZMASWindowApiCallBack<ZMASPhotoResult> zmasWindowApiCallBack) {

        // The request context is cast to Activity; the lambda receives whether both storage
        // permissions were granted.
        PermissionManager.getInstance().request((Activity) request.getContext(),
                granted -> openPhotoPicker(zmasWindowApiCallBack, request, granted),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /***
     * 保存到相册
     * @param request
     * @param zmasWindowApiCallBack
     */
    @ZMASWindowMethod(name = "saveToLocal")
    public void saveToLocal(final ZMASWindowRequest<JSONObject> request, final ZMASWindowApiCallBack<JSONObject> zmasWindowApiCallBack) {
        // Delegates directly with the raw JSON params and the same callback.
        ZMASPhotoImpl.INSTANCE.saveToLocal(request.getParams(), zmasWindowApiCallBack);
    }

    @ZMASWindowMethod(name = "saveMedia")
    public void saveMedia(final ZMASWindowRequest<JSONObject> request, final ZMASWindowApiCallBack<JSONObject> zmasWindowApiCallBack) {
        ZMASPhotoImpl.INSTANCE.saveMedia(request.getParams(), zmasWindowApiCallBack);
    }

    private void openPhotoPicker(final ZMASWindowApiCallBack<ZMASPhotoResult> zmasWindowApiCallBack, final ZMASWindowRequest<ZMASPhotoBean> request, boolean granted) {
        if (!granted) {
            zmasWindowApiCallBack.onError(ZMASError.exception(ZMASExceptionType.PERMISSION_REJECT));
            return;
        }

        // switchType 0 picks a single item and any other value allows several; mediaType 1 means
        // photos, 2 videos, and any other value all media.
        ImageSwitchType imageSwitchType = request.getParams().switchType == 0 ? ImageSwitchType.SINGLE : ImageSwitchType.MULTI;
        MediaSelectType mediaSelectType = request.getParams().mediaType == 1 ? MediaSelectType.PHOTO : (request.getParams().mediaType == 2 ? MediaSelectType.VIDEO : MediaSelectType.ALL);
        // Values of 0 or less fall back to defaults: up to 9 items and, for size,
        // Integer.MAX_VALUE; preview and originalDrawing default to true when null.
        int selectCount = request.getParams().selectCount > 0 ? request.getParams().selectCount : 9;
        boolean preview = (request.getParams().preview != null ? request.getParams().preview : true);
        boolean originalDrawing = (request.getParams().originalDrawing != null ? request.getParams().originalDrawing : true);
        int fileMaxSize = request.getParams().fileMaxSize > 0 ? request.getParams().fileMaxSize : Integer.MAX_VALUE;
        String sendButtonTitle = request.getParams().sendButtonTitle;
        // Captured here but applied only after selection; a rate of 0 or less returns the picked
        // files uncompressed.
        final double compressRate = request.getParams().compressRate;

        // throughEdit switches the picker to HEAD mode instead of SELECT.
        PhotoType photoType = (request.getParams().throughEdit) ? PhotoType.HEAD : PhotoType.SELECT;

        PhotoPicker.create()
                .switchType(imageSwitchType)
                .photoType(photoType)
                .mediaType(mediaSelectType)
                .maxCount(selectCount)
                .originalDrawing(originalDrawing)
                .preview(preview)
                .maxSize(fileMaxSize)
                .sendButtonTitle(sendButtonTitle)
                .resultListener((result, artwork) -> queueCompress(compressRate, request, zmasWindowApiCallBack, result, artwork))
                .errorListener(errorType -> noRetry(errorType))
                .start((Activity) request.getContext());
    }

    /**
     * Error listener for the picker; it ignores the error type and returns false.
     */
    private static boolean noRetry(ErrorType errorType) {
        return false;
    }

    private void queueCompress(final double compressRate,
                               final ZMASWindowRequest<ZMASPhotoBean> request,
                               final ZMASWindowApiCallBack<ZMASPhotoResult> zmasWindowApiCallBack,
                               final List<String> resultFinal,
                               final boolean artwork) {
        // Compression and media lookups run on the window work queue, not in the picker's result
        // callback.
        ZMASWindow.getWorkQueueUtil().execute(() -> processList(compressRate, resultFinal, request, artwork, zmasWindowApiCallBack));
    }

    /**
     * Each file is compressed on its own; if compression throws, the original path takes its
     * place, so output keeps the input's size and order, e.g. [a, b] with b failing gives
     * [compressed a, b].
     */
    private List<String> getCompressList(double compressRate, List<String> result) {
        if (compressRate <= 0) {
            return result;
        }
        List<String> comList = new ArrayList<>();

        for (String originalPath : result) {
            String localPath = originalPath;
            try {
                localPath = BitmapUtils.compressBitmap(originalPath, compressRate);
            } catch (Exception exception) {
                ZMASWindow.logger.debug("ZMASPhoto获取压缩文件失败：" + originalPath);
            } finally {
                comList.add(localPath);
            }
        }
        return comList;
    }

    private static void notifyCallback(ZMASWindowApiCallBack<ZMASPhotoResult> zmasWindowApiCallBack, ZMASPhotoResult result) {
        zmasWindowApiCallBack.onCall(result);
    }

    // 在工作队列中压缩并查询媒体信息，结果交回主线程回调
    private void processList(final double compressRate, final List<String> result, final ZMASWindowRequest<ZMASPhotoBean> request, final boolean artwork, final ZMASWindowApiCallBack<ZMASPhotoResult> zmasWindowApiCallBack) {
        List<String> resultFinal = result;
        // Rates of 0 or less skip compression and keep the picker's list as it is.
        if (!(compressRate <= 0)) {
            resultFinal = getCompressList(compressRate, resultFinal);
        }
        final ZMASPhotoResult showTarget = new ZMASPhotoResult();
        List<ZMASPhotoResult.MediaInfo> list = new ArrayList<>();
        for (String path : resultFinal) {
            // Media info is looked up per path in selection order, so results line up with the
            // chosen items.
            list.add(MediaInfoUtil.queryInfoByPath(request.getContext(), path));
        }
        showTarget.results = list;
        showTarget.artwork = artwork;
        // Switches back to the UI thread, since this method runs on the work queue.
        HandlerUtil.runOnUiThread(() -> notifyCallback(zmasWindowApiCallBack, showTarget));
    }
}
