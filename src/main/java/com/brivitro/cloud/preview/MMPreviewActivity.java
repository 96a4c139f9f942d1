/*
 * Full-screen pager that previews a list of images and videos. startActivity stores the list and
 * start index in static fields; initParams may replace them from intent extras, and initView wires
 * the pager, its adapter and page listener, then selects the start page. Each page is filled by
 * preview(), which sends images through a download-url request into a SubsamplingScaleImageView.
 * It sends videos through a storage-permission request, then either a local file or a download,
 * and finally playVideo. Pages carry a random UUID tag so that asynchronous results for a page
 * that has since been rebound can be dropped. The playing page is kept in currentVideoView, which
 * VideoProgressHandler, onStop and onRestart read. Forwarding and sharing hand JSON payloads or
 * share-info objects to the SDK's file-preview listener, and QR decoding runs on a worker
 * scheduler with results cached in decodeUrl.
 */
package com.brivitro.cloud.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.huawei.hms.framework.common.Logger;
import com.brivitro.cloud.R;
import com.brivitro.cloud.bean.CloudPreviewBean;
import com.brivitro.cloud.bean.ImagePreviewBean;
import com.brivitro.cloud.core.ZBoxCloudSDK;
import com.brivitro.cloud.core.dto.ZboxCloudSendFileDto;
import com.brivitro.cloud.core.model.ZboxCloudShareInfo;
import com.brivitro.cloud.databinding.ZboxCloudActivityMmPreviewBinding;
import com.brivitro.cloud.download.PreviewBean;
import com.brivitro.cloud.download.SimplePreviewBean;
import com.brivitro.cloud.foundation.BaseActivity;
import com.brivitro.cloud.foundation.FilePaths;
import com.brivitro.cloud.foundation.ToastUtils;
import com.brivitro.cloud.preview.subscale.ImageSource;
import com.brivitro.cloud.preview.subscale.ImageViewState;
import com.brivitro.cloud.preview.subscale.SubsamplingScaleImageView;
import com.brivitro.cloud.utils.ConvertUtil;
import com.brivitro.dialog.ForwardDialog;
import com.brivitro.dialog.ZFDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

import evvirel.commons.util.LogManager;

public class MMPreviewActivity extends BaseActivity<ZboxCloudActivityMmPreviewBinding, MMPreviewVM> {

    /**
     * Does nothing for a null or empty list. The list and index travel in static fields rather
     * than the intent, and onDestroy clears them. When a view is given, context is cast to
     * Activity for a shared-element transition named "image", so it must be an Activity in that
     * case.
     */
    public static void startActivity(Context context, View imageView, List<PreviewBean> entries, int currentPosition) {
        if (entries == null || entries.isEmpty()) {
            return;
        }

        MMPreviewActivity.entries = entries;
        MMPreviewActivity.currentPosition = currentPosition;

        Intent intent = new Intent(context, MMPreviewActivity.class);

        if (imageView == null) {
            context.startActivity(intent);
        } else {
            context.startActivity(
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (Activity) context,
                            imageView,
                            "image"
                    ).toBundle()
            );
        }
    }

    /**
     * Set either by startActivity or by initParams from intent extras, and reset to null in
     * onDestroy.
     */
    static List<PreviewBean> entries;
    /**
     * -1 means no page to select: initView only acts on 0 or above, and onDestroy restores -1.
     */
    static int currentPosition = -1;


    private final PagerAdapter pagerAdapter = new MMPreviewActivity$1(this);


    /**
     * Page whose video is playing or last played; read by VideoProgressHandler, onStop and
     * onRestart.
     */
    View currentVideoView;
    /**
     * Created with capacity 3 in initView, matching the current page plus one offscreen page on
     * each side under an offscreen limit of 1.
     */
    SparseArray<View> views;


    final ViewPager.OnPageChangeListener pageChangeListener = new MMPreviewActivity$2(this);

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.zbox_cloud_activity_mm_preview;
    }

    @Override
    public int initVariableId() {
        return bindingvars.BindingIds.viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools.ActivityHelper.init(this);
        statusbar.StatusBarHelper.init(this);
    }

    /**
     * Extras take precedence in a fixed order: "images" (a JSON array of URLs) wins, then
     * "resourceId", then "url" with "type". For example, images=["a","b"] with currentIndex="1"
     * gives two IMAGE entries and position 1. If none of these extras are present, the list from
     * startActivity is kept.
     */
    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        String images = intent.getStringExtra("images");
        if (!TextUtils.isEmpty(images)) {
            List<String> urls = tools.JsonUtils.toList(images, String.class);
            entries = new ArrayList<>();
            for (String image : urls) {
                entries.add(new CloudPreviewBean(image, "", PreviewBean.PreviewType.IMAGE));
            }
            String currentIndex = intent.getStringExtra("currentIndex");
            if (TextUtils.isEmpty(currentIndex)) {
                currentPosition = 0;
            } else {
                // NumberFormatException is a RuntimeException, so a malformed index such as "x"
                // lands here and selects the first page; a negative number like "-2" parses and
                // leaves no page selected.
                try {
                    currentPosition = Integer.parseInt(currentIndex);
                } catch (RuntimeException e) {
                    currentPosition = 0;
                }
            }
        } else {
            String resourceId = intent.getStringExtra("resourceId");
            if (!TextUtils.isEmpty(resourceId)) {
                String videoType = intent.getStringExtra("videoType");
                String coverUrl = intent.getStringExtra("coverUrl");
                entries = new ArrayList<>();
                // Null extras become empty strings, so the bean is never built with null video
                // type or cover.
                VideoMsgPreviewBean videoMsgPreviewBean = new VideoMsgPreviewBean(
                        resourceId,
                        "",
                        videoType == null ? "" : videoType,
                        coverUrl == null ? "" : coverUrl
                );
                entries.add(videoMsgPreviewBean);
                currentPosition = 0;
            } else {
                String url = intent.getStringExtra("url");
                mChannelType = intent.getStringExtra("type");
                // For type "video", the url goes into the fourth constructor slot, the one given
                // coverUrl above; the channel-video path later downloads from
                // getVideoInfo().coverUrl.
                if (tools.StringUtils.equals(mChannelType, "video")) {
                    entries = new ArrayList<>();
                    VideoMsgPreviewBean videoMsgPreviewBean = new VideoMsgPreviewBean(
                            "",
                            "",
                            "",
                            url
                    );
                    entries.add(videoMsgPreviewBean);
                    currentPosition = 0;
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        entries = new ArrayList<>();
                        ImagePreviewBean imageMsgEntry = new ImagePreviewBean(url);
                        entries.add(imageMsgEntry);
                        currentPosition = 0;
                    }

                    // Runs even when url was empty, so a single SimplePreviewBean passed in
                    // through startActivity still gets its metadata requested.
                    requestFileMeta();
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        views = new SparseArray<>(3);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // Index 0 needs an explicit call because a fresh ViewPager does not fire onPageSelected
        // for its initial item; posting waits until the pager has laid out. A negative index takes
        // neither branch.
        if (currentPosition == 0) {
            binding.viewPager.post(this::selectFirstPage);
        } else if (currentPosition > 0) {
            binding.viewPager.setCurrentItem(currentPosition);
            // Set only on this branch; index 0 is handled by selectFirstPage instead.
            pendingPreviewInitialMedia = true;
        }
    }

    boolean pendingPreviewInitialMedia;
    String mChannelType;

    /**
     * Types other than IMAGE and VIDEO leave the page untouched.
     */
    final void preview(View view, PreviewBean item) {
        PreviewBean.PreviewType previewType = item.getPreviewType();
        if (previewType == PreviewBean.PreviewType.IMAGE) {
            previewImage(view, item);
        } else if (previewType == PreviewBean.PreviewType.VIDEO) {
            previewVideo(view, item);
        }
    }

    /**
     * Hides the PhotoView and uses the subsampling view with zoom up to 10x; a tap finishes the
     * activity with the reverse shared-element transition.
     */
    private void previewImage(View contentView, PreviewBean previewBean) {
        contentView.findViewById(R.id.photoView).setVisibility(View.GONE);
        SubsamplingScaleImageView subsamplingScaleImageView = contentView.findViewById(R.id.subView);
        subsamplingScaleImageView.setMaxScale(10f);

        // Cancels a pending decodeQr whose completion would otherwise open a popup for the
        // previously shown image.
        if (disposable != null) {
            disposable.dispose();
        }
        subsamplingScaleImageView.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setOnClickListener(v -> ActivityCompat.finishAfterTransition(this));
        // Clears any long-click listener left on the view.
        subsamplingScaleImageView.setOnLongClickListener(null);

        // the tag lets late results for a page that has been reused be ignored
        final String uuid = UUID.randomUUID().toString();
        contentView.setTag(uuid);
        this.viewModel.requestDownloadUrl(previewBean).onceObserve(
                this,
                new MMPreviewActivity$8(this, uuid, contentView, subsamplingScaleImageView, previewBean)
        );
    }

    /**
     * The initial scale is derived from the image's pixel width and height, with point (0,0) and
     * the orientation read from the url; the view then loads the image from the uri itself.
     */
    final void loadImage(String url, int width, int height, SubsamplingScaleImageView imageView) {
        imageView.setImage(
                ImageSource.uri(url),
                new ImageViewState(tools.ImageScaleUtils.getScale(this, width, height), new PointF(0, 0), tools.ImageScaleUtils.getOrientation(url))
        );
    }

    /**
     * Shows the play button over the cover and tags the page before asking for storage permission.
     * Only a granted result reaches onVideoInfoReady, because isAlbumPermissionGranted filters out
     * a denial after showing a toast.
     */
    @SuppressLint("CheckResult") private void previewVideo(View contentView, PreviewBean previewBean) {
        LoadingCircleView loadingCircleView = contentView.findViewById(R.id.load_circle);
        contentView.findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        loadingCircleView.setVisibility(View.GONE);
        final ImageView btnVideo = contentView.findViewById(R.id.btnVideo);
        btnVideo.setVisibility(View.VISIBLE);
        final VideoView videoView = contentView.findViewById(R.id.videoView);
        ImageView iv_cover_img = contentView.findViewById(R.id.iv_cover_img);

        PreviewBean.VideoInfo videoInfo = previewBean.getVideoInfo();
        // A missing VideoInfo is replaced by an empty one, so the cover check here and the videoId
        // check later never dereference null.
        final PreviewBean.VideoInfo videoInfo2 = videoInfo == null ? new PreviewBean.VideoInfo() : videoInfo;
        if (!TextUtils.isEmpty(videoInfo2.coverUrl)) {
            tools.ImageLoader.load(this, videoInfo2.coverUrl, iv_cover_img, Color.parseColor("#00000000"));
        }

        final String uuid = UUID.randomUUID().toString();
        contentView.setTag(uuid);

        new permissions.PermissionRequester(this).request(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).filter(MMPreviewActivity::isAlbumPermissionGranted)
                .subscribe(permission -> onVideoInfoReady(contentView, previewBean, uuid, loadingCircleView, btnVideo, videoInfo2, permission));
    }

    /**
     * Channel-video path: downloads from the cover-url field into the video directory under a
     * millisecond-timestamp name. No local-file lookup or uuid check is done beforehand.
     */
    private void previewVideo(View contentView, PreviewBean previewBean, String uuid, LoadingCircleView loadingCircleView) {
        WeakReference<View> viewWeakReference = new WeakReference<>(contentView);
        DownloadManager.get().download(
                previewBean.getVideoInfo().coverUrl,
                FilePaths.videoDir,
                System.currentTimeMillis() + ".mp4",
                new MMPreviewActivity$5(this, viewWeakReference, uuid, contentView, previewBean, loadingCircleView)
        );
    }

    /**
     * Resets every overlay on the page to its playing state, records the page in currentVideoView,
     * then starts playback and the progress loop. The seek bar's max is set once onPrepared
     * reports the duration in milliseconds, the same unit runOnce passes to setProgress.
     */
    final void playVideo(View contentView, String videoPath) {
        VideoView videoView = contentView.findViewById(R.id.videoView);
        videoView.setVisibility(View.INVISIBLE);
        PhotoView photoView = contentView.findViewById(R.id.photoView);
        photoView.setVisibility(View.GONE);
        ImageView btnVideo = contentView.findViewById(R.id.btnVideo);
        btnVideo.setVisibility(View.GONE);
        ImageView backIv = contentView.findViewById(R.id.iv_back);
        backIv.setVisibility(View.INVISIBLE);
        final ImageView playIv = contentView.findViewById(R.id.iv_player);
        final TextView toatlTimeTv = contentView.findViewById(R.id.tv_duration);
        final SeekBar seekbar = contentView.findViewById(R.id.seekbar);
        LinearLayout playControllerLl = contentView.findViewById(R.id.ll_player);
        playControllerLl.setVisibility(View.INVISIBLE);
        ImageView iv_cover_img = contentView.findViewById(R.id.iv_cover_img);
        iv_cover_img.setVisibility(View.GONE);
        LoadingCircleView loadingCircleView = contentView.findViewById(R.id.load_circle);
        loadingCircleView.setVisibility(View.GONE);
        contentView.findViewById(R.id.load_circle).setVisibility(View.GONE);

        currentVideoView = contentView;

        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        // Error and completion share one reset: play icon, progress stopped, rewind to 0, and back
        // button and controls shown.
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(
                playIv,
                videoView,
                backIv,
                playControllerLl,
                mp,
                what,
                extra
        ));
        videoView.setOnCompletionListener(
                mp -> onVideoCompletion(
                        playIv,
                        videoView,
                        backIv,
                        playControllerLl,
                        mp
                )
        );
        playIv.setOnClickListener(v -> toggleVideoPlayback(videoView, playIv, v));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = videoView.getDuration();
                seekbar.setMax(duration);
                toatlTimeTv.setText(time(videoView.getCurrentPosition()) + "/" + time(duration));
            }
        });
        videoView.start();
        this.progressHandler.run();
        backIv.setOnClickListener(this::finishPreviewActivity);
        seekbar.setOnSeekBarChangeListener(new MMPreviewActivity$7(this, videoView));
    }

    /**
     * Builds a JSON payload for the SDK's sendFile. Images need only name, size, path and pixel
     * size. Videos also need a JPEG cover at 40% scale and quality 90, plus duration, display size
     * and MIME subtype read with MediaMetadataRetriever.
     */
    final void forward(final PreviewBean previewBean, String filePath) {
        PreviewBean.PreviewType previewType = previewBean.getPreviewType();
        if (previewType == PreviewBean.PreviewType.IMAGE) {
            File file = new File(filePath);
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("name", file.getName());
            dataMap.put("size", file.length());
            dataMap.put("localPath", filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the header is read and no bitmap is returned;
            // outWidth and outHeight are -1 if the file cannot be decoded.
            BitmapFactory.decodeFile(filePath, options);
            dataMap.put("width", options.outWidth);
            dataMap.put("height", options.outHeight);
            String content = tools.JsonUtils.toJson(dataMap);
            ZboxCloudSendFileDto dto = new ZboxCloudSendFileDto(content, previewBean.getFileSuffix(), "[图片]");
            // 转发图片
            ZBoxCloudSDK.INSTANCE.getFilePrewManager().getListener().sendFile(dto);
        } else if (previewType == PreviewBean.PreviewType.VIDEO) {
            MediaMetadataRetriever metadataRetriever = null;
            FileOutputStream fileOutputStream = null;

            // setDataSource throws for a bad path or unreadable file; the retriever is released
            // before returning.
            try {
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(filePath);
            } catch (Exception e) {
                LogManager.logE(MMPreviewActivity.class, "extract media metadata failed.", e);
                ToastUtils.showInContext("视频内容无法识别", this);
                if (metadataRetriever != null) {
                    metadataRetriever.release();
                }
                return;
            }

            // May return null when no frame can be decoded, which ends forwarding with a toast.
            Bitmap originalBitmap = metadataRetriever.getFrameAtTime();
            Bitmap coverBitmap;
            if (originalBitmap == null) {
                ToastUtils.showInContext("获取缩略图失败", this);
                metadataRetriever.release();
                return;
            }


            // Scales the frame to 40% in each dimension, so 1920x1080 becomes 768x432; filtering
            // smooths the downscale.
            Matrix matrix = new Matrix();
            matrix.postScale(0.4f, 0.4f);
            coverBitmap = Bitmap.createBitmap(
                    originalBitmap,
                    0,
                    0,
                    originalBitmap.getWidth(),
                    originalBitmap.getHeight(),
                    matrix,
                    true
            );
            // The full-size frame is released once the scaled copy exists.
            originalBitmap.recycle();

            String videoCachePath = (FilePaths.cacheDir);
            File localFile = new File(videoCachePath);
            // If the directory cannot be created, opening the stream below throws
            // FileNotFoundException, an IOException, which takes the failure path.
            if (!localFile.isDirectory()) {
                localFile.mkdirs();
            }
            File coverFile = FilePaths.newFile(videoCachePath, "jpg");

            try {
                fileOutputStream = new FileOutputStream(coverFile);
                coverBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                LogManager.logE(MMPreviewActivity.class, "save video thumbnail failed.", e);
                ToastUtils.showInContext("保存缩略图失败", this);
                metadataRetriever.release();
                return;
            } finally {
                coverBitmap.recycle();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }

            // Metadata is read after the cover is written but before release; any key may come
            // back null.
            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String mimeType = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            metadataRetriever.release();

            int width = TextUtils.isEmpty(w) ? 0 : Integer.parseInt(w);
            int height = TextUtils.isEmpty(h) ? 0 : Integer.parseInt(h);
            // For 90 or 270 degrees, the stored size is swapped to the displayed size: 1920x1080
            // with rotation 90 is sent as width 1080, height 1920.
            if (!TextUtils.isEmpty(rotation)) {
                int angle = Integer.parseInt(rotation);
                if (angle == 90 || angle == 270) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
            }

            File file = new File(filePath);
            HashMap<String, Object> dataMap = new HashMap<>();
            // Duration in milliseconds as a long, or 0 when absent.
            dataMap.put("duration", TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration));
            dataMap.put("height", height);
            dataMap.put("width", width);
            dataMap.put("localCoverPath", coverFile.getAbsolutePath());
            dataMap.put("size", file.length());
            dataMap.put("name", file.getName());
            dataMap.put("localPath", filePath);
            String video_type = "";
            // Keeps only the subtype, so "video/mp4" becomes "mp4".
            if (!TextUtils.isEmpty(mimeType)) {
                video_type = mimeType.replace("video/", "");
            }
            dataMap.put("video_type", video_type);
            Gson gson = new Gson();

            String content = gson.toJson(dataMap);
            ZboxCloudSendFileDto dto = new ZboxCloudSendFileDto(content, previewBean.getFileSuffix(), "[视频]");
            // 转发视频
            ZBoxCloudSDK.INSTANCE.getFilePrewManager().getListener().sendFile(dto);
        }
    }

    /**
     * Negative-button handler for the permission dialog.
     */
    private static void dismissDialog(ForwardDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Returns a page to its idle state: playback stopped, cover, PhotoView and play button shown,
     * and controls and back button hidden. It does not touch currentVideoView or progressHandler.
     */
    final void resetVideoView(View contentView) {
        PhotoView photoView = contentView.findViewById(R.id.photoView);
        LoadingCircleView loadingCircleView = contentView.findViewById(R.id.load_circle);
        ImageView btnVideo = contentView.findViewById(R.id.btnVideo);
        VideoView videoView = contentView.findViewById(R.id.videoView);
        LinearLayout playControllerLl = contentView.findViewById(R.id.ll_player);
        ImageView backIv = contentView.findViewById(R.id.iv_back);
        ImageView iv_cover_img = contentView.findViewById(R.id.iv_cover_img);
        backIv.setVisibility(View.INVISIBLE);
        playControllerLl.setVisibility(View.INVISIBLE);

        photoView.setVisibility(View.VISIBLE);
        loadingCircleView.setVisibility(View.GONE);
        btnVideo.setVisibility(View.VISIBLE);
        videoView.stopPlayback();
        videoView.setVisibility(View.INVISIBLE);

        iv_cover_img.setVisibility(View.VISIBLE);
    }

    /**
     * Requests metadata only when the preview holds exactly one entry, and that entry is a
     * SimplePreviewBean with a non-empty mId.
     */
    private void requestFileMeta() {
        if (entries != null && entries.size() == 1) {
            PreviewBean previewBean = entries.get(0);
            if (previewBean instanceof SimplePreviewBean) {
                String itemId = ((SimplePreviewBean) previewBean).mId;
                if (!TextUtils.isEmpty(itemId)) {
                    viewModel.getFileMeta(itemId);
                }
            }
        }
    }

    /**
     * Unlike previewVideo, a denial is not filtered out here; onStoragePermissionResult answers it
     * with the settings dialog.
     */
    @SuppressLint("CheckResult") final void requestPermission(PreviewBean previewBean, String uuid, boolean isForward) {
        new permissions.PermissionRequester(this).request(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(permission -> onStoragePermissionResult(previewBean, uuid, isForward, permission));
    }

    /**
     * result is a decoded QR Result or null; videoLongClick always passes null.
     */
    final void initPop(final PreviewBean previewBean, final String url, final Result result) {
        final popup.CommonPopupWindow popupWindow = new MMPreviewActivity$9(this, this, url, previewBean, result);
        popupWindow.showFromBottom();
    }

    /**
     * Toggles the back button and control bar independently between VISIBLE and GONE. INVISIBLE
     * counts as not visible, so a bar hidden by playVideo becomes VISIBLE on the first tap.
     */
    private void setPreviewStatus(View contentView) {
        LinearLayout playControllerLl = contentView.findViewById(R.id.ll_player);
        final ImageView backIv = contentView.findViewById(R.id.iv_back);
        int oldVisibility = backIv.getVisibility();
        int toChangeVisibility = oldVisibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        backIv.setVisibility(toChangeVisibility);
        playControllerLl.setVisibility(playControllerLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    /**
     * Playback position in milliseconds, saved in onStop and restored in onRestart.
     */
    private int videoPosition;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    private long time;
    private boolean videoLongClicked = false;

    /**
     * Shows an overlay button whose touch listener tells short presses from long ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    final void videoLongClick(View contentView, PreviewBean previewBean, String url) {
        Button button = contentView.findViewById(R.id.btn_click);
        button.setVisibility(View.VISIBLE);
        button.setOnTouchListener((v, event) -> onVideoTouch(previewBean, url, contentView, v, event));
    }

    /**
     * A press held longer than 300 ms opens the initPop popup without a QR result, and a shorter
     * one toggles the controls. For example, DOWN at 1000 and UP at 1450 gives 450 ms, so the
     * popup opens. Other actions such as ACTION_CANCEL are ignored, and returning false leaves the
     * event unconsumed.
     */
    private boolean onVideoTouch(PreviewBean previewBean, String url, View contentView, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            time = System.currentTimeMillis();
            Logger.i("MMPreviewActivity", "setOnTouchListener ACTION_DOWN");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.i("MMPreviewActivity", "setOnTouchListener ACTION_UP");
            if ((System.currentTimeMillis() - time) > 300) {
                initPop(previewBean, url, null);
            } else {
                setPreviewStatus(contentView);
            }
        }
        return false;
    }

    /**
     * On grant, saves the image or video under uuid and passes isForward and the bean to the
     * observer; on denial, offers the app settings screen.
     */
    private void onStoragePermissionResult(PreviewBean previewBean, String uuid, final boolean isForward, permissions.PermissionResult permission) throws Exception {
        if (permission.granted) {
            PreviewBean.PreviewType previewType = previewBean.getPreviewType();
            if (previewType == PreviewBean.PreviewType.IMAGE) {
                viewModel.savePicture(this, previewBean, uuid).onceObserve(
                        this,
                        new MMPreviewActivity$11(this, isForward, previewBean)
                );
            } else if (previewType == PreviewBean.PreviewType.VIDEO) {
                viewModel.saveVideo(previewBean, uuid).onceObserve(
                        this,
                        new MMPreviewActivity$12(this, isForward, previewBean)
                );
            }
        } else {
            showMessagePositiveDialog();
        }
    }

    /**
     * Needs videoFile, set by onVideoInfoReady or a finished download, and videoShareUrl, set by
     * shareVideo. It writes a thumbnail named by the current millisecond time in the files
     * directory and shares with the same code, 2, that shareVideo uses.
     */
    private void shareCloudFile() {
        String shareThumbnailPath = SHARE_THUMBNAIL_PATH + System.currentTimeMillis() + ".jpg";
        tools.VideoThumbnails.save(shareThumbnailPath, tools.VideoThumbnails.create(videoFile.getAbsolutePath()));
        ZboxCloudShareInfo info = new ZboxCloudShareInfo(2, videoShareUrl, shareThumbnailPath, videoFile.length(), videoFile.getName());
        ZBoxCloudSDK.INSTANCE.getFilePrewManager().getListener().shareFile(info);
    }

    /**
     * Rewinds to 0 and calls runOnce, so the seek bar and time label show the start rather than
     * the end position.
     */
    private void onVideoCompletion(ImageView playIv, VideoView videoView, ImageView backIv, LinearLayout playControllerLl, MediaPlayer mp) {
        playIv.setBackgroundResource(R.drawable.zbox_cloud_play);
        progressHandler.stop();
        videoView.seekTo(0);
        progressHandler.runOnce();
        backIv.setVisibility(View.VISIBLE);
        playControllerLl.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog of its own and
     * the completion listener is not called.
     */
    private boolean onVideoError(ImageView playIv, VideoView videoView, ImageView backIv, LinearLayout playControllerLl, MediaPlayer mp, int what, int extra) {
        ToastUtils.showMessage("播放失败，请稍后再试");
        playIv.setBackgroundResource(R.drawable.zbox_cloud_play);
        progressHandler.stop();
        videoView.seekTo(0);
        progressHandler.runOnce();
        backIv.setVisibility(View.VISIBLE);
        playControllerLl.setVisibility(View.VISIBLE);
        return true;
    }

    private void finishPreviewActivity(View view) {
        finish();
    }

    /**
     * Shares the cached file directly when it exists. Otherwise it saves the picture first,
     * passing cacheFilePath in savePicture's uuid slot, and hands the dialog to the observer.
     */
    final void shareImage(PreviewBean previewBean, String cacheFilePath, popup.CommonPopupWindow dialog) {
        if (FilePaths.exists(cacheFilePath)) {
            ZboxCloudShareInfo info = new ZboxCloudShareInfo(1, cacheFilePath, null, 0, null);
            ZBoxCloudSDK.INSTANCE.getFilePrewManager().getListener().shareFile(info);
            dialog.dismiss();
        } else {
            viewModel.savePicture(this, previewBean, cacheFilePath).onceObserve(
                    this,
                    new MMPreviewActivity$10(this, dialog)
            );
        }
    }

    /**
     * Falls back to the cover-url field when no network url has arrived. When the cast yields
     * null, the local videoFile is shared through shareCloudFile. Otherwise a file above
     * SHARE_FILE_MAXSIZE gets a toast and leaves the dialog open.
     */
    final void shareVideo(PreviewBean previewBean, String cacheFilePath, popup.CommonPopupWindow dialog) {

        VideoMessageContent videoContent = tools.MapValueCaster.cast(previewBean, VideoMessageContent.class);
        if (tools.StringUtils.isEmpty(videoShareUrl)) {
            videoShareUrl = previewBean.getVideoInfo().coverUrl;
        }
        if (videoContent == null) {
            shareCloudFile();
            dialog.dismiss();
            return;
        }

        long fileSize = videoContent.size;
        if (fileSize > SHARE_FILE_MAXSIZE) {
            ToastUtils.showMessage(getResources().getString(R.string.share_tips));
            return;
        }
        ZboxCloudShareInfo info = new ZboxCloudShareInfo(2, videoShareUrl, videoContent.cover_url, fileSize, videoContent.name);
        ZBoxCloudSDK.INSTANCE.getFilePrewManager().getListener().shareFile(info);
        dialog.dismiss();
    }

    /**
     * Channel videos always download. Otherwise, a page whose tag no longer matches uuid stops
     * here. A file in the video directory named by videoId is played directly while the network
     * url is still requested. Any other case shows the progress circle and asks the view model for
     * a download url.
     */
    private void onVideoInfoReady(View contentView, PreviewBean previewBean, String uuid, LoadingCircleView loadingCircleView, ImageView btnVideo, PreviewBean.VideoInfo videoInfo, permissions.PermissionResult permission) throws Exception {
        if (tools.StringUtils.equals(mChannelType, "video")) {
            previewVideo(contentView, previewBean, uuid, loadingCircleView);
        } else {
            if (!uuid.equals(contentView.getTag())) {
                return;
            }

            btnVideo.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(videoInfo.videoId)) {
                videoFile = new File(FilePaths.videoDir, videoInfo.videoId);
                if (videoFile.isFile()) {
                    String videoPath = videoFile.getAbsolutePath();
                    playVideo(contentView, videoPath);
                    videoLongClick(contentView, previewBean, videoPath);
                    getNetWorkVideoUrl(previewBean);
                    return;
                }
            }

            loadingCircleView.setVisibility(View.VISIBLE);
            viewModel.requestDownloadUrl(previewBean).onceObserve(
                    this,
                    new MMPreviewActivity$4(this, uuid, contentView, loadingCircleView, btnVideo, videoInfo, previewBean)
            );

        }
    }

    private void getNetWorkVideoUrl(PreviewBean previewBean) {
        viewModel.requestDownloadUrl(previewBean).onceObserve(
                this,
                new MMPreviewActivity$3(this)
        );
    }

    /**
     * Invoked through the post in initView, because the pager does not report its initial page 0
     * to the listener.
     */
    private void selectFirstPage() {
        pageChangeListener.onPageSelected(0);
    }

    VideoProgressHandler progressHandler = new VideoProgressHandler();
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, which is the
     * UI thread.
     */
    Handler uiHandler = new Handler();
    /**
     * Network url used when sharing a video; shareVideo falls back to the cover-url field while it
     * is empty.
     */
    String videoShareUrl;

    /**
     * Drives the seek bar and time label of currentVideoView. run() removes any queued copy of the
     * shared runnable before posting, so repeated calls never stack; runOnce() does a single
     * refresh, and stop() cancels.
     */
    public class VideoProgressHandler {

        private Runnable mRunnable;

        private VideoProgressHandler() {
            mRunnable = new MMPreviewActivity$VideoProgressHandler$1(this);
        }

        public void run() {
            stop();
            uiHandler.post(mRunnable);
        }

        public void runOnce() {
            // Does nothing until some page has started playing.
            VideoView videoView = currentVideoView == null ? null : currentVideoView.findViewById(R.id.videoView);
            if (videoView != null) {
                int currentPosition = videoView.getCurrentPosition();
                SeekBar seekbar = currentVideoView.findViewById(R.id.seekbar);
                seekbar.setProgress(currentPosition);
                TextView toatlTimeTv = currentVideoView.findViewById(R.id.tv_duration);
                toatlTimeTv.setText(time(videoView.getCurrentPosition()) + "/" + time(videoView.getDuration()));
            }
        }

        public void stop() {
            uiHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * The paused state shows the play icon with polling stopped; playing shows the pause icon with
     * polling running.
     */
    private void toggleVideoPlayback(VideoView videoView, ImageView playIv, View v) {
        if (videoView.isPlaying()) {
            videoView.pause();
            playIv.setBackgroundResource(R.drawable.zbox_cloud_play);
            progressHandler.stop();
        } else {
            playIv.setBackgroundResource(R.drawable.zbox_cloud_ic_play_pause);
            progressHandler.run();
            videoView.start();
        }
    }

    /**
     * Pre-decodes a QR code on a worker thread and stores the outcome in decodeUrl. The file
     * decoded is cacheDir, sampled to width x height, with 400 dp and 600 dp replacing any
     * dimension of 0 or less, and the result is stored under url.
     */
    final void decodeUrlBefore(final String url, final String cacheDir, final int width, final int height) {
        beforeDisposable = reactive.Stream.create(
                emitter -> decodeUrlInBackground(width, height, cacheDir, emitter)
        ).subscribeOn(scheduling.WorkerSchedulers.worker())
                .observeOn(uischeduling.RxSchedulers.mainThread())
                .subscribe(
                        result -> onUrlDecoded(url, result)
                );
    }

    /**
     * Opens this app's system details page, where storage permission can be granted.
     */
    private void openAppSettings(final ForwardDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Filter for previewVideo: a denial shows a toast and stops the chain there.
     */
    private static boolean isAlbumPermissionGranted(permissions.PermissionResult permission) throws Exception {
        if (!permission.granted) {
            ToastUtils.showMessageRes(R.string.permission_album_prohibit);
        }

        return permission.granted;
    }

    /**
     * A non-Result value, which is the empty string emitted when no code is found, is stored as
     * null, so the key records a decode that found nothing.
     */
    private void onUrlDecoded(String cacheDir, Object object) throws Exception {
        Result result = null;
        if (object instanceof Result) {
            result = (Result) object;
        }
        decodeUrl.put(cacheDir, result);
    }

    /**
     * Emits an empty string in place of null, so onUrlDecoded always receives a value.
     */
    private void decodeUrlInBackground(final int width, final int height, String url, reactive.StreamEmitter emitter) throws Exception {
        Object result = QRCodeDecoder.syncDecodeQRCodeResult(
                tools.BitmapUtils.decodeSampled(url, width <= 0 ? ConvertUtil.dpToPx(MMPreviewActivity.this, 400f) : width, height <= 0 ? ConvertUtil.dpToPx(MMPreviewActivity.this, 600f) : height)
        );
        emitter.onNext(result == null ? "" : result);
    }

    /**
     * Same empty-string substitution as decodeUrlInBackground, for an already decoded bitmap.
     */
    private static void decodeQrBitmap(final Bitmap bitmap, reactive.StreamEmitter emitter) throws Exception {
        Object result = QRCodeDecoder.syncDecodeQRCodeResult(bitmap);
        if (result == null) {
            result = "";
        }
        emitter.onNext(result);
    }

    /**
     * Saves the position even when paused. stopPlayback releases the player, which is why
     * onRestart calls resume() before seeking.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (currentVideoView != null) {
            VideoView videoView = currentVideoView.findViewById(R.id.videoView);
            videoPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        progressHandler.stop();
    }

    /**
     * Restarts any page that has played, including one paused before stopping, and switches the
     * icon to pause.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (currentVideoView != null) {
            VideoView videoView = currentVideoView.findViewById(R.id.videoView);
            ImageView playIv = currentVideoView.findViewById(R.id.iv_player);
            videoView.resume();
            videoView.seekTo(videoPosition);
            videoView.start();
            progressHandler.run();
            playIv.setBackgroundResource(R.drawable.zbox_cloud_ic_play_pause);
        }
    }

    /**
     * Below one hour the value formats as mm:ss, so 83000 ms gives 01:23. From 3600000 ms it
     * formats as HH:mm:ss, so 3723000 gives 01:02:03. HH wraps after 24 hours.
     */
    public String time(long mis) {
        SimpleDateFormat sdf = null;
        if (mis < 60 * 60 * 1000) { // 小于一小时
            sdf = new SimpleDateFormat("mm:ss");
        } else {
            sdf = new SimpleDateFormat("HH:mm:ss");
        }
        // the value is a duration, so it must not be shifted by the local time zone
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(mis);
        return sdf.format(date);
    }


    /**
     * Clears the static list and index so a later launch without extras starts empty, and cancels
     * both pending QR decodes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        entries = null;
        currentPosition = -1;
        if (beforeDisposable != null) {
            beforeDisposable.dispose();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        decodeUrl.clear();
    }

    /**
     * beforeDisposable holds the pre-decode from decodeUrlBefore and disposable holds the
     * on-demand decode from decodeQr; each new call overwrites its field.
     */
    private Disposable beforeDisposable, disposable;
    /**
     * QR results in insertion order, keyed by url or path; a null value records a decode that
     * found no code.
     */
    LinkedHashMap<String, Result> decodeUrl = new LinkedHashMap<>();

    /**
     * On-demand decode of an in-memory bitmap; on completion, onQrDecoded caches the result and
     * opens the popup.
     */
    final void decodeQr(final Bitmap bitmap, final String cacheDir, final PreviewBean data) {
        disposable = reactive.Stream.create(
                emitter -> decodeQrBitmap(bitmap, emitter)
        ).subscribeOn(scheduling.WorkerSchedulers.worker())
                .observeOn(uischeduling.RxSchedulers.mainThread())
                .subscribe(
                        result -> onQrDecoded(cacheDir, data, result)
                );
    }

    /**
     * Evaluated when the class is first loaded, so tools.AppContext.get() must return a context by
     * then.
     */
    private static final String SHARE_THUMBNAIL_PATH = tools.AppContext.get().getFilesDir().getPath() + "/";

    private void onQrDecoded(String cacheDir, PreviewBean data, Object object) throws Exception {
        Result result = null;
        if (object instanceof Result) {
            result = (Result) object;
        }
        decodeUrl.put(cacheDir, result);
        initPop(data, cacheDir, result);
    }

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, compared with VideoMessageContent.size in shareVideo.
     */
    private static final int SHARE_FILE_MAXSIZE = 10 * 1024 * 1024;

    /**
     * Shown when storage permission is denied during save or forward; the positive button leads to
     * the app settings screen.
     */
    private void showMessagePositiveDialog() {
        ZFDialog.Builder builder = new ZFDialog.Builder(this);
        builder.setTitle(getString(R.string.select_file_title))
                .setMessage(getString(R.string.permission_album_prohibit))
                .setNegativeButton(getString(R.string.mycloud_dialog_cancel), MMPreviewActivity::dismissDialog)
                .setPositiveButton(getString(R.string.confirm), this::openAppSettings)
                .show();
    }

    /**
     * Local video last found or downloaded; read by shareCloudFile.
     */
    File videoFile;

}
