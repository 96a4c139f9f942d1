/*
 * Shows a swipeable full-screen preview of a list of images and videos, and lets the user save,
 * share, send or scan the shown item for a QR code. The list and start index are held in static
 * fields. startActivity or initParams fills them from intent extras, and onDestroy clears them.
 * Each page goes through showPreview: an image observes a preview URL, while a video first asks
 * for storage permission and then plays a cached or downloaded file via playVideo. The video page
 * last started is kept in currentVideoView, which the lifecycle callbacks and VideoProgressUpdater
 * read to pause, resume and refresh the seek bar. QR decodes run on a background scheduler, return
 * on the main thread and are kept in qrResults by key.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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

import com.google.zxing.Result;
import com.huawei.hms.framework.common.Logger;
import com.brivitro.base.bean.ShareData;
import com.brivitro.base.ui.BaseActivity;
import com.brivitro.base.ui.CloudPreviewBean;
import com.brivitro.base.ui.ImagePreviewBean;
import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.ui.subscaleview.ImageViewState;
import com.brivitro.base.ui.subscaleview.SubsamplingScaleImageView;
import com.brivitro.base.utils.FileUtils;
import com.brivitro.base.utils.ShareUtils;
import com.brivitro.base.utils.ToastUtils;
import com.brivitro.chat.BR;
import com.brivitro.chat.R;
import com.brivitro.chat.databinding.ActivityMmPreviewBinding;
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent;
import com.brivitro.im.enums.MessageType;
import com.brivitro.im.message.ImageMessageContent;
import com.brivitro.cloud.preview.VideoMessageContent;
import com.brivitro.router.annotation.Router;

import common.ActivityInitializer;
import common.ExifHelper;
import json.JsonUtils;
import common.NodeNameChecker;

import dialogs.ScheduleMenuCallback;

import extensions.ViewUtils;

import format.FileSizeFormat;

import imagesource.ImageInput;

import imaging.AvatarLoader;
import imaging.ScaleCalculator;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import rx.RxSchedulers;

import messaging.MessageSender;

import org.apache.commons.lang3.RandomStringUtils;

import permissions.PermissionRequester;
import permissions.PermissionResult;

import qrcode.QrDecoder;

import reactive.Stream;
import reactive.StreamEmitter;

import schedulers.WorkerSchedulers;

import share.ImageShareObject;
import share.VideoShareObject;

import statusbar.StatusBarHelper;

import storage.StoragePaths;

import uk.co.senab.photoview.PhotoView;

import evvirel.commons.util.LogManager;

import appcontext.AppContextHolder;

import util.DensityUtil;

import utils.ImageDecoder;

/**
 * @description : 预览图片
 */
@Router(path = "https://h5.brivitro.com.cn/video/index.html")
public class MMPreviewActivity extends BaseActivity<ActivityMmPreviewBinding, MMPreviewVM> {

    /**
     * Intent extra holding a JSON array of image URL strings; when it is present, initParams uses
     * it ahead of every other extra.
     */
    public static final String PARAMS_IMAGES = "images";

    /**
     * This extra is read as a string, not an int; a missing or unparsable value falls back to
     * index 0.
     */
    public static final String PARAMS_CURRENT_INDEX = "currentIndex";

    /**
     * initParams compares this extra with "video" to pick the single-URL video path, and
     * loadPreviewContent checks it again to download directly.
     */
    public static final String PARAMS_MEDIA_TYPE = "type";

    /**
     * A single URL, treated as a video or an image depending on the media type extra.
     */
    public static final String PARAMS_URL = "url";

    /**
     * When non-empty, it builds one video entry together with the video type and cover URL extras.
     */
    public static final String PARAMS_RESOURCE_ID = "resourceId";

    public static final String PARAMS_VIDEO_TYPE = "videoType";

    public static final String PARAMS_COVER_URL = "coverUrl";

    /**
     * Computed once at class load from the application context, so that context must already be
     * set when this class is first used; the trailing slash lets file names be appended directly.
     */
    public static final String filesDirPath = AppContextHolder.getContext().getFilesDir().getPath() + "/";

    /**
     * 分享视频大小限制，10M
     */
    public static final int MAX_VIDEO_SIZE = 10 * 1024 * 1024;

    /**
     * 预览的资源列表
     */
    public static List<PreviewBean> previewList;

    /**
     * Index of the page to open; -1 means nothing is selected, and onDestroy restores it so a
     * later launch starts clean.
     */
    public static int currentIndex = -1;

    /**
     * 媒体类型，值为 video 时按视频预览
     */
    public String mediaType;

    /**
     * 停止时的视频播放位置
     */
    public int videoPosition;

    /**
     * 播放的视频
     */
    public String videoUrl;

    /**
     * 视频的缓存文件
     */
    public File cacheFile;

    /**
     * 标识是否需要自动播放视频
     */
    public boolean autoPlayPending;

    /**
     * 二维码解码结果
     */
    public LinkedHashMap<String, Result> qrResults = new LinkedHashMap<>();

    /**
     * Initial capacity 3 matches the pages a ViewPager keeps alive with an offscreen limit of 1:
     * the current page and one neighbour on each side.
     */
    public SparseArray<View> viewCache;

    /**
     * Disposable
     */
    public Disposable decodeDisposable;

    /**
     * Kept apart from decodeDisposable so a pre-decode from decodeUrlBefore and a decode from
     * saveBitmapAsync are cancelled independently; onDestroy disposes both.
     */
    public Disposable urlDecodeDisposable;

    /**
     * Time of the last ACTION_DOWN on the touch overlay, compared on ACTION_UP to tell a long
     * press from a tap.
     */
    public long touchDownTime;

    public boolean scanning = false;

    /**
     * 视频进度条更新支持
     */
    public Handler handler;

    /**
     * Created in the instance initializer after handler, because its runnable is posted on that
     * handler.
     */
    public VideoProgressUpdater progressHelper;

    /**
     * Page view of the video last started by playVideo, null until then; onStop, onRestart and the
     * progress updater look up the VideoView and controls inside it.
     */
    public View currentVideoView;

    /**
     * The adapter and the page listener both get this activity, so they can call back into its
     * show and play methods.
     */
    public final PagerAdapter pagerAdapter = new PreviewPagerAdapter(this);

    public final ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);

    /**
     * Passes the list through static fields rather than the intent, and a null or empty list
     * returns without launching. With enterView set, it uses a shared-element transition named
     * "image", which needs context to be an Activity for the cast.
     */
    public static void startActivity(Context context, View enterView, List<PreviewBean> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        previewList = list;
        currentIndex = index;
        Intent intent = new Intent(context, MMPreviewActivity.class);
        if (enterView == null) {
            context.startActivity(intent);
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) context), enterView, "image");
            context.startActivity(intent, options.toBundle());
        }
    }

    {
        // A no-argument Handler binds to the looper of the constructing thread, the main thread
        // here, so progress updates may touch views.
        handler = new Handler();
        progressHelper = new VideoProgressUpdater();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mm_preview;
    }

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // Checks run in this order: image list, resource id, "video" media type with a URL, then a
        // plain image URL. A matching case ends the method. If none match, previewList and
        // currentIndex keep what startActivity stored.
        String images = intent.getStringExtra(PARAMS_IMAGES);
        if (!TextUtils.isEmpty(images)) {
            List<String> urls = JsonUtils.parseList(images, String.class);
            previewList = new ArrayList<>();
            for (String url : urls) {
                previewList.add(new CloudPreviewBean(url, "", PreviewBean.PreviewType.IMAGE));
            }

            String indexStr = intent.getStringExtra(PARAMS_CURRENT_INDEX);
            if (TextUtils.isEmpty(indexStr)) {
                currentIndex = 0;
            } else {
                // Integer.parseInt throws NumberFormatException, a RuntimeException, for input
                // such as "2a", and the index then becomes 0.
                try {
                    currentIndex = Integer.parseInt(indexStr);
                } catch (RuntimeException e) {
                    currentIndex = 0;
                }
            }
            return;
        }

        String resourceId = intent.getStringExtra(PARAMS_RESOURCE_ID);
        if (!TextUtils.isEmpty(resourceId)) {
            String type = intent.getStringExtra(PARAMS_VIDEO_TYPE);
            String coverUrl = intent.getStringExtra(PARAMS_COVER_URL);
            previewList = new ArrayList<>();
            // The video type and cover URL default to empty strings when the extras are absent.
            VideoMsgPreviewBean previewBean = new VideoMsgPreviewBean(resourceId, "",
                    type != null ? type : "", coverUrl == null ? "" : coverUrl);
            previewList.add(previewBean);

            currentIndex = 0;
            return;
        }

        String url = intent.getStringExtra(PARAMS_URL);
        mediaType = intent.getStringExtra(PARAMS_MEDIA_TYPE);
        // mediaType stays in a field because loadPreviewContent checks it again. The URL goes in
        // as the bean's fourth argument, the position that holds the cover URL in the resource-id
        // case.
        if (NodeNameChecker.matches(mediaType, "video")) {
            previewList = new ArrayList<>();
            VideoMsgPreviewBean previewBean = new VideoMsgPreviewBean("", "", "",
                    url);
            previewList.add(previewBean);

            currentIndex = 0;
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            previewList = new ArrayList<>();
            ImagePreviewBean previewBean = new ImagePreviewBean(url);
            previewList.add(previewBean);

            currentIndex = 0;
        }
    }

    @Override
    public void initView() {
        super.initView();

        viewCache = new SparseArray<>(3);
        binding.viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 1 keeps one neighbour on each side built, which matches the
        // capacity of viewCache.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        // setCurrentItem(0) on a new pager leaves the item unchanged, so no page-selected callback
        // would come. The first selection is posted so it runs after layout and calls the listener
        // directly. A negative index selects nothing.
        if (currentIndex == 0) {
            // 选择第一条资源
            binding.viewPager.post(() -> selectFirstPage());
        } else if (currentIndex > 0) {
            binding.viewPager.setCurrentItem(currentIndex);
            // autoPlayPending is set only on this path, where the selection happens through
            // setCurrentItem.
            autoPlayPending = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        StatusBarHelper.setTransparent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static state so the list is not held after this screen is gone and the
        // next launch starts from -1.
        previewList = null;
        currentIndex = -1;
        if (urlDecodeDisposable != null) {
            urlDecodeDisposable.dispose();
        }
        if (decodeDisposable != null) {
            decodeDisposable.dispose();
        }
        qrResults.clear();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes the tracked video from the position saved in onStop, restarts progress polling
        // and shows the pause icon; it does nothing if no video was ever played.
        if (currentVideoView != null) {
            VideoView videoView = currentVideoView.findViewById(R.id.videoView);
            ImageView videoPlayer = currentVideoView.findViewById(R.id.iv_player);
            videoView.resume();
            videoView.seekTo(videoPosition);
            videoView.start();
            progressHelper.startProgress();
            videoPlayer.setBackgroundResource(R.mipmap.ic_play_pause);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentVideoView != null) {
            VideoView videoView = currentVideoView.findViewById(R.id.videoView);
            // The position is read before stopPlayback, which releases the player; onRestart later
            // seeks back to it.
            videoPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
        // Runs on every stop, video or not, so no progress callback fires while the screen is
        // hidden.
        progressHelper.stopProgress();
    }

    /**
     * 播放视频
     * 1.完成隐藏进度控制器等
     * 2.控制视频播放
     * 3.控制进度反馈
     *
     * @param view
     * @param url
     */
    public final void playVideo(View view, String url) {

        // Hides the photo, play button, cover, loader, back button and control bar so only the
        // VideoView remains. It then records the page as currentVideoView for the lifecycle
        // callbacks and the progress updater.
        final VideoView videoView = view.findViewById(R.id.videoView);
        videoView.setVisibility(View.INVISIBLE);
        PhotoView photoView = view.findViewById(R.id.photoView);
        photoView.setVisibility(View.GONE);
        ImageView ivVideo = view.findViewById(R.id.btnVideo);
        ivVideo.setVisibility(View.GONE);
        final ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);
        final ImageView videoPlayer = view.findViewById(R.id.iv_player);
        final TextView duration = view.findViewById(R.id.tv_duration);
        final SeekBar seekbar = view.findViewById(R.id.seekbar);
        final LinearLayout llPlayer = view.findViewById(R.id.ll_player);
        llPlayer.setVisibility(View.INVISIBLE);
        ImageView iv_cover_img = view.findViewById(R.id.iv_cover_img);
        iv_cover_img.setVisibility(View.GONE);
        LoadingCircleView circleView = view.findViewById(R.id.load_circle);
        circleView.setVisibility(View.GONE);
        view.findViewById(R.id.load_circle).setVisibility(View.GONE);

        currentVideoView = view;

        videoView.setVisibility(View.VISIBLE);
        // The error, completion and prepared listeners are attached before start, so those events
        // reach them.
        videoView.setVideoPath(url);
        // 报错监听
        videoView.setOnErrorListener((mp, what, extra) ->
                onVideoError(videoPlayer, videoView, ivBack, llPlayer, mp, what, extra));
        // 播放完成回调
        videoView.setOnCompletionListener(mp -> onVideoCompletion(videoPlayer, videoView, ivBack, llPlayer, mp));
        // 设置控制栏
        videoPlayer.setOnClickListener(v -> togglePlayPause(videoView, videoPlayer, v));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The seek bar range is the duration in milliseconds, so positions from
                // getCurrentPosition map onto it directly; a 90 s clip gives max 90000.
                int totalDuration = videoView.getDuration();
                seekbar.setMax(totalDuration);
                duration.setText(time(videoView.getCurrentPosition()) + "/" + time(totalDuration));
            }
        });
        // 开始播放视频
        videoView.start();
        // Polling starts right away and then repeats every 500 ms through postNext.
        progressHelper.startProgress();

        ivBack.setOnClickListener(v -> closeVideo(v));

        // 监听进度条
        seekbar.setOnSeekBarChangeListener(new VideoSeekBarListener(this, videoView));
    }

    /**
     * 回归初始状态
     *
     * @param view
     */
    public final void resetVideoView(View view) {
        // Returns a page to its idle state: still image, play button and cover shown, player
        // stopped and hidden, controls hidden.
        PhotoView photoView = view.findViewById(R.id.photoView);
        LoadingCircleView circleView = view.findViewById(R.id.load_circle);
        ImageView ivVideo = view.findViewById(R.id.btnVideo);
        VideoView videoView = view.findViewById(R.id.videoView);
        LinearLayout ll_player = view.findViewById(R.id.ll_player);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        ImageView ivBackCover = view.findViewById(R.id.iv_cover_img);
        iv_back.setVisibility(View.INVISIBLE);
        ll_player.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        circleView.setVisibility(View.GONE);
        ivVideo.setVisibility(View.VISIBLE);
        videoView.stopPlayback();
        videoView.setVisibility(View.INVISIBLE);
        ivBackCover.setVisibility(View.VISIBLE);
    }

    /**
     * 点击切换播放顶部bar
     */
    public final void setPreviewStatus(View view) {
        LinearLayout rl_bar = view.findViewById(R.id.ll_player);
        ImageView iv_back = view.findViewById(R.id.iv_back);
        // The back button and the control bar each flip on their own. Elsewhere they are always
        // shown and hidden together, so they normally toggle in step.
        ViewUtils.setVisible(iv_back, iv_back.getVisibility() != View.VISIBLE);
        ViewUtils.setVisible(rl_bar, rl_bar.getVisibility() != View.VISIBLE);
    }

    private void selectFirstPage() {
        // Calls the listener directly because the pager does not report a selection of its initial
        // item.
        pageChangeListener.onPageSelected(0);
    }

    private boolean onVideoError(ImageView ivPlayer, VideoView videoView, ImageView backView,
                                 LinearLayout bottomBar, MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. The player is rewound, the progress refreshed once and the controls
        // shown.
        ToastUtils.show("", this);
        ivPlayer.setBackgroundResource(R.mipmap.play);
        progressHelper.stopProgress();
        videoView.seekTo(0);
        progressHelper.updateProgress();
        backView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        return true;
    }

    private void onVideoCompletion(ImageView ivPlayer, VideoView videoView, ImageView backView,
                                   LinearLayout bottomBar, MediaPlayer mediaPlayer) {
        // Same reset as the error path without the toast: play icon, polling stopped, rewound to
        // 0, one refresh so the bar shows the start, controls visible.
        ivPlayer.setBackgroundResource(R.mipmap.play);
        progressHelper.stopProgress();
        videoView.seekTo(0);
        progressHelper.updateProgress();
        backView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void togglePlayPause(VideoView videoView, ImageView videoPlayer, View view) {
        // The icon shows the state being switched to, and polling runs only while playing.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoPlayer.setBackgroundResource(R.mipmap.play);
            progressHelper.stopProgress();
        } else {
            videoPlayer.setBackgroundResource(R.mipmap.ic_play_pause);
            progressHelper.startProgress();
            videoView.start();
        }
    }

    private void closeVideo(View view) {
        // Finishes without the shared-element return transition, unlike
        // finishAfterTransitionClick.
        finish();
    }

    private void finishAfterTransitionClick(View view) {
        // An image tap exits by reversing the shared-element transition where the platform
        // supports it.
        ActivityCompat.finishAfterTransition(this);
    }

    private void finishFromBack(View view) {
        finish();
    }

    private void loadPreviewContent(View view, PreviewBean data, String tag,
                                    LoadingCircleView circleView, ImageView backCoverView,
                                    PreviewBean.VideoInfo info, PermissionResult result) throws Exception {
        // With the "video" media type from the intent, the URL is downloaded directly, skipping
        // the cache and the URL lookup below.
        if (NodeNameChecker.matches(mediaType, "video")) {
            downloadVideo(view, data, tag, circleView);
            return;
        }

        // showVideoPreview sets a fresh UUID tag each time a page is bound. If the view now
        // carries another tag, this permission result belongs to an older binding and is dropped.
        if (!tag.equals(view.getTag())) {
            return;
        }

        backCoverView.setVisibility(View.GONE);
        // A cached copy is reused when the bean names a file that exists in the video directory.
        // cacheFile is assigned inside the condition, so the share code later reads that same
        // file. Otherwise the loader is shown and VideoUrlObserver fetches the URL.
        if (!TextUtils.isEmpty(info.fileName) && (cacheFile = new File(StoragePaths.videoDir, info.fileName)).isFile()) {
            String path = cacheFile.getAbsolutePath();
            playVideo(view, path);
            setupTouchOverlay(view, data, path);
            // Even after playing from cache, the preview URL is still requested and handed to
            // VideoInfoObserver.
            fetchVideoInfo(data);
        } else {
            circleView.setVisibility(View.VISIBLE);
            viewModel.getPreviewUrl(data).onceObserve(this, new VideoUrlObserver(this, tag,
                    view, circleView, backCoverView, info, data));
        }
    }

    public final void fetchVideoInfo(PreviewBean data) {
        viewModel.getPreviewUrl(data).onceObserve(this, new VideoInfoObserver(this));
    }

    public final void shareCloudFile() {
        // Copies the bytes of cacheFile to a random five-character name ending in .jpg in the
        // files directory and passes that path as the cover. cacheFile must already be set by a
        // cached play or a finished download.
        String fileName = RandomStringUtils.randomAlphanumeric(5);
        String path = filesDirPath + fileName + ".jpg";
        FileUtils.write(path, FileUtils.read(cacheFile.getAbsolutePath()));

        ShareData shareData = new ShareData(ShareData.ShareType.VIDEO);
        VideoShareObject video = new VideoShareObject();
        video.sourceUrl = video.url = videoUrl;
        video.size = FileSizeFormat.INSTANCE.formatSize(cacheFile.length());
        video.cover = path;
        video.name = cacheFile.getName();
        shareData.setVideoObject(video);
        ShareUtils.share(shareData, this);
    }

    public final void showMessagePositiveDialog() {
        // Shown when storage permission is denied; the confirm action opens this app's system
        // settings page.
        showConfirmDialog(null, getString(R.string.permission_album_prohibit), dialog -> openAppSettings(dialog));
    }

    private void openAppSettings(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings action uses a "package" scheme URI with this app's package name to choose
        // which app's details to show.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @SuppressLint("CheckResult")
    public final void requestSaveAfterPermission(PreviewBean previewBean, String fileName, boolean isShare) {
        // The subscription is not kept. The result goes to openPreviewByType, which saves on grant
        // and shows the settings dialog on denial.
        new PermissionRequester(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> openPreviewByType(previewBean, fileName, isShare, result));
    }

    public final void shareImage(PreviewBean previewBean, String fileName, ScheduleMenuCallback callback) {
        // A local file is shared at once. A remote one is first saved through the view model, and
        // ShareImageObserver receives the result together with the menu callback.
        if (StoragePaths.isLocalFile(fileName)) {
            ShareData shareData = new ShareData(ShareData.ShareType.IMAGE);
            ImageShareObject image = new ImageShareObject();
            image.path = fileName;
            shareData.setImageObject(image);
            ShareUtils.share(shareData, this);
            callback.dismiss();
        } else {
            viewModel.saveImage(this, previewBean, fileName).onceObserve(this, new ShareImageObserver(this, callback));
        }
    }

    public final void shareVideo(PreviewBean previewBean, String fileName, ScheduleMenuCallback callback) {
        // A null conversion is taken as a cloud file, which skips the size limit and is shared
        // from cacheFile. videoUrl first falls back to the bean's video info URL so both paths
        // carry a URL.
        VideoMessageContent data = JsonUtils.convert(previewBean, VideoMessageContent.class);
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = previewBean.getVideoInfo().url;
        }
        // 云文件分享不限制文件大小
        if (data == null) {
            shareCloudFile();
            callback.dismiss();
            return;
        }
        // Anything above MAX_VIDEO_SIZE (10 × 1024 × 1024 = 10,485,760 bytes) only shows a toast
        // and leaves the menu open; a 12 MB clip is refused.
        if (data.size > MAX_VIDEO_SIZE) {
            ToastUtils.show(getResources().getString(R.string.share_tips));
            return;
        }
        ShareData shareData = new ShareData(ShareData.ShareType.VIDEO);
        VideoShareObject video = new VideoShareObject();
        video.sourceUrl = video.url = videoUrl;
        video.size = FileSizeFormat.INSTANCE.formatSize(data.size);
        video.cover = data.cover_url;
        video.name = data.name;
        shareData.setVideoObject(video);
        ShareUtils.share(shareData, this);
        callback.dismiss();
    }

    public final void sendMediaMessage(PreviewBean previewBean, String fileName) throws IOException {
        // Builds message content from the local file and sends it through MessageSender; types
        // other than IMAGE and VIDEO send nothing.
        PreviewBean.PreviewType type = previewBean.getPreviewType();
        if (type == PreviewBean.PreviewType.IMAGE) {
            File file = new File(fileName);
            ImageMessageContent content = new ImageMessageContent();
            content.name = file.getName();
            content.size = file.length();
            content.localPath = fileName;

            // 获取图片宽高信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
            // allocating pixels; an unreadable file leaves both at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            int width = options.outWidth;
            int height = options.outHeight;
            content.width = width;
            content.height = height;

            // 发送imagemessage
            String json = JsonUtils.toJson(content);
            MessageSender.INSTANCE.send(json, MessageType.IMAGE2.getValue(), "");
        } else if (type == PreviewBean.PreviewType.VIDEO) {
            MediaMetadataRetriever mmr = null;
            try {
                // setDataSource throws for files it cannot open; the retriever is then released
                // and a toast shown before returning.
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(fileName);
            } catch (Exception ex) {
                LogManager.logE(MMPreviewActivity.class, "extract media metadata failed.", ex);
                ToastUtils.show("视频内容无法识别", this);
                if (mmr != null) {
                    mmr.release();
                }
                return;
            }
            Bitmap frame = mmr.getFrameAtTime();
            // A null frame means no image could be extracted, so nothing is sent.
            if (frame == null) {
                ToastUtils.show("", this);
                mmr.release();
                return;
            }

            // 按比例压缩图片
            Matrix matrix = new Matrix();
            // Scales the frame to 40% per side, so 1920 × 1080 becomes 768 × 432, and recycles the
            // full-size frame at once.
            matrix.postScale(0.4f, 0.4f);
            Bitmap bitmap = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            frame.recycle();

            // 将图片缓存到本地
            String thumnailPath = StoragePaths.thumbnailDir;
            File thumnailDirFile = new File(thumnailPath);
            // Creates the thumbnail directory if missing; if it still cannot be written, opening
            // the output stream below throws an IOException that is caught there.
            if (!thumnailDirFile.isDirectory()) {
                thumnailDirFile.mkdirs();
            }
            File file = StoragePaths.createFile(thumnailPath, "");
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                // JPEG at quality 90; on failure the message is not sent. The finally block
                // recycles the scaled bitmap and closes the stream on both paths.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                output.flush();
            } catch (IOException ex) {
                LogManager.logE(MMPreviewActivity.class, "save video thumbnail failed.", ex);
                ToastUtils.show("", this);
                mmr.release();
                return;
            } finally {
                bitmap.recycle();
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ex1) {
                    // ignore
                }
            }

            // 读取视频信息
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata is read before release. Each value may be null when the container lacks it,
            // hence the empty checks below.
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mmr.release();

            int w = TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width);
            int h = TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height);
            // A rotation of 90 or 270 degrees swaps the stored size, so 1920 × 1080 with rotation
            // 90 is sent as width 1080, height 1920.
            if (!TextUtils.isEmpty(rotation)) {
                int rot = Integer.parseInt(rotation);
                if (rot == 90 || rot == 270) {
                    int t = w;
                    w = h;
                    h = t;
                }
            }
            // 发送视频信息连同缩略图
            File videoFile = new File(fileName);
            ZIMVideoContent content = new ZIMVideoContent();
            // Duration is the retriever's millisecond string parsed to a long; a missing value
            // becomes 0.
            content.setDuration(TextUtils.isEmpty(duration) ? 0L : Long.parseLong(duration));
            content.setHeight(h);
            content.setWidth(w);
            content.setLocalCoverPath(file.getAbsolutePath());
            content.setSize(videoFile.length());
            content.setName(videoFile.getName());
            content.setLocalPath(fileName);
            // Drops the "video/" prefix from the MIME type, so "video/mp4" is sent as "mp4".
            content.setVideo_type(TextUtils.isEmpty(mimeType) ? "" : mimeType.replace("video/", ""));
            String json = content.toJsonString();
            MessageSender.INSTANCE.send(json, 3, "");
        }
    }

    public final void saveBitmapAsync(Bitmap bitmap, String fileName, PreviewBean previewBean) {
        // Decoding runs on a background scheduler, and the result is stored and shown on the main
        // thread. The disposable is kept so showImagePreview and onDestroy can cancel it.
        decodeDisposable = Stream.create(emitter -> decodeQrBitmap(bitmap, emitter))
                .subscribeOn(WorkerSchedulers.background())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(result -> storeQrResult(fileName, previewBean, result));
    }

    /**
     * 提前检查是否有正常的二维码
     */
    public final void decodeUrlBefore(String key, String path, int reqWidth, int reqHeight) {
        // Decodes a downsampled copy of the file in the background and stores the result under key
        // in qrResults.
        urlDecodeDisposable = Stream.create(emitter -> decodeSized(reqWidth, reqHeight, path, emitter))
                .subscribeOn(WorkerSchedulers.background())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(result -> storeDecodeResult(key, result));
    }

    /**
     * 从图片中解析二维码
     *
     * @param bitmap  图片
     * @param emitter
     */
    public static void decodeQrBitmap(Bitmap bitmap, StreamEmitter emitter) throws Exception {
        // A missing result is emitted as an empty string instead of null; the store methods turn
        // any non-Result into null.
        Object result = QrDecoder.decodeResult(bitmap);
        emitter.onNext(result == null ? "" : result);
    }

    /**
     * 显示触摸层：长按展示二维码识别结果，短按切换控制栏
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchOverlay(View view, PreviewBean previewBean, String key) {
        Button buttonClick = view.findViewById(R.id.btn_click);
        buttonClick.setVisibility(View.VISIBLE);
        // Each call replaces the button's touch listener, binding it to this bean and key.
        buttonClick.setOnTouchListener((v, event) -> onPreviewTouch(previewBean, key, view, v, event));
    }

    private boolean onPreviewTouch(PreviewBean previewBean, String key, View view, View touchView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击时间
            touchDownTime = System.currentTimeMillis();
            Logger.i("MMPreviewActivity", "setOnTouchListener ACTION_DOWN");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Logger.i("MMPreviewActivity", "setOnTouchListener ACTION_UP");
            // A press held longer than 300 ms opens the menu with no decoded result; a shorter one
            // toggles the controls. Returning false leaves the event to the button's own handling.
            if (System.currentTimeMillis() - touchDownTime > 300) { //长按
                showQrResult(previewBean, key, null);
            } else {
                setPreviewStatus(view);
            }
        }
        return false;
    }

    public final void downloadVideo(View view, PreviewBean data, String tag,
                                    LoadingCircleView circleView) {
        // The weak reference lets the page view be collected while the download runs. The file
        // gets five random alphanumeric characters as its name in the video directory.
        WeakReference<View> wr = new WeakReference<>(view);
        String fileName = RandomStringUtils.randomAlphanumeric(5) + "";
        VideoDownloader.getInstance().download(data.getVideoInfo().url, StoragePaths.videoDir, fileName,
                new UrlVideoDownloadListener(this, wr, tag, view, data, circleView));
    }

    @SuppressLint("CheckResult")
    public final void showVideoPreview(View view, PreviewBean data) {
        LoadingCircleView circleView = view.findViewById(R.id.load_circle);

        // On this page the back button finishes the activity directly.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> finishFromBack(v));

        circleView.setVisibility(View.GONE);
        final ImageView ivVideo = view.findViewById(R.id.btnVideo);
        ivVideo.setVisibility(View.VISIBLE);
        final VideoView videoView = view.findViewById(R.id.videoView);
        ImageView ivBackCover = view.findViewById(R.id.iv_cover_img);

        PreviewBean.VideoInfo videoInfo = data.getVideoInfo();
        // A bean without video info gets a new VideoInfo, so the checks below read fields of an
        // object instead of dereferencing null.
        final PreviewBean.VideoInfo info = videoInfo == null ? new PreviewBean.VideoInfo() : videoInfo;

        if (!TextUtils.isEmpty(info.url)) {
            // The cover image is loaded from the video info URL with a transparent placeholder.
            AvatarLoader.load(this, info.url, ivBackCover,
                    R.drawable.transparent);
        }

        // A new UUID per binding marks the page; async callbacks compare it with the view's
        // current tag to skip stale results.
        String tag = UUID.randomUUID().toString();
        view.setTag(tag);

        // On denial, checkPermissionGranted shows a toast and the filter drops the result, so
        // nothing loads; on grant, loading continues in loadPreviewContent.
        new PermissionRequester(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(result -> checkPermissionGranted(result))
                .subscribe(result -> loadPreviewContent(view, data, tag, circleView, ivVideo, info, result));
    }

    private void decodeSized(int width, int height, String fileName, StreamEmitter emitter) throws Exception {
        // Request sizes of zero or below fall back to 400 × 600 dp converted to pixels, which
        // bounds the sampled bitmap used for decoding.
        if (width <= 0) {
            width = DensityUtil.dp2px(400.0F);
        }
        if (height <= 0) {
            height = DensityUtil.dp2px(600.0F);
        }
        Object result = QrDecoder.decodeResult(ImageDecoder.decodeSampled(fileName, width, height));
        emitter.onNext(result == null ? "" : result);
    }

    public final void showImagePreview(View view, PreviewBean data) {
        PhotoView photoView = view.findViewById(R.id.photoView);
        photoView.setVisibility(View.GONE);
        final SubsamplingScaleImageView subSamplingView = view.findViewById(R.id.subView);

        // 最大支持10倍微缩和放大
        subSamplingView.setMaxScale(10f);

        // Cancels a QR decode still running for the previously shown image before this page is
        // bound.
        if (decodeDisposable != null) {
            decodeDisposable.dispose();
        }

        subSamplingView.setVisibility(View.VISIBLE);
        // A tap exits with the return transition, and the long-click listener is cleared. A new
        // tag marks this binding and is passed to ImageUrlObserver with the view.
        subSamplingView.setOnClickListener(v -> finishAfterTransitionClick(v));
        subSamplingView.setOnLongClickListener(null);
        final String tag = UUID.randomUUID().toString();
        view.setTag(tag);

        viewModel.getPreviewUrl(data).onceObserve(this, new ImageUrlObserver(this, tag, view, subSamplingView, data));
    }

    /**
     * 显示网络文件
     *
     * @param container
     * @param data
     */
    public final void showPreview(View container, PreviewBean data) {
        // 分两步，1. 拿到url（包含免登下载url以及原始url），2.显示图片或视频
        PreviewBean.PreviewType type = data.getPreviewType();
        // Types other than IMAGE and VIDEO leave the page unchanged.
        if (type == PreviewBean.PreviewType.IMAGE) {
            showImagePreview(container, data);
        } else if (type == PreviewBean.PreviewType.VIDEO) {
            showVideoPreview(container, data);
        }
    }

    /**
     * 保存二维码解码结果
     *
     * @param key
     * @param result
     * @throws Exception
     */
    private void storeDecodeResult(String key, Object result) throws Exception {
        Result decodedResult = null;
        // Anything other than a Result, such as the empty-string placeholder, is stored as null,
        // so a null value means decoding finished without a result.
        if (result instanceof Result) {
            decodedResult = (Result) result;
        }
        qrResults.put(key, decodedResult);
    }

    /**
     * 处理解码结果
     *
     * @param key
     * @param previewBean
     * @throws Exception
     */
    private void storeQrResult(String key, PreviewBean previewBean, Object result) throws Exception {
        Result re = null;
        if (result instanceof Result) {
            re = (Result) result;
        }

        // Stores the result under the file name, then opens the menu with it.
        qrResults.put(key, re);
        showQrResult(previewBean, key, re);
    }

    /**
     * 展示扫码结果
     *
     * @param previewBean
     */
    public final void showQrResult(PreviewBean previewBean, String key, Result re) {
        // Each call builds a new menu; re is null when it comes from a long press.
        new PreviewMenu(this, this, key, previewBean, re).show();
    }

    /**
     * 加载原始图片
     *
     * @param key
     * @param subSamplingView
     */
    public final void loadSubsampledImage(String key, int width, int height, SubsamplingScaleImageView subSamplingView) {
        // The view state combines a scale from ScaleCalculator.fitScale for the given size, a (0,
        // 0) point and the orientation read from the file's EXIF data.
        subSamplingView.O0(ImageInput.fromPath(key), new ImageViewState(
                ScaleCalculator.fitScale(this, width, height),
                new PointF(0, 0),
                ExifHelper.readOrientation(key)));
    }

    /**
     * 根据媒体类型处理预览
     *
     * @param previewBean
     * @param fileName
     * @param isShare
     * @param result
     */
    private void openPreviewByType(PreviewBean previewBean, String fileName, boolean isShare, PermissionResult result) throws Exception {
        // Images are saved through saveImage and videos through saveVideo, and each observer
        // receives isShare and the bean.
        if (result.granted) {
            PreviewBean.PreviewType type = previewBean.getPreviewType();
            if (type == PreviewBean.PreviewType.IMAGE) {
                viewModel.saveImage(this, previewBean, fileName).onceObserve(this,
                        new SaveImageObserver(this, isShare, previewBean));
            } else if (type == PreviewBean.PreviewType.VIDEO) {
                viewModel.saveVideo(previewBean, fileName).onceObserve(this,
                        new SaveVideoObserver(this, isShare, previewBean));
            }
        } else {
            showMessagePositiveDialog();
        }
    }

    /**
     * 检查权限是否被允许，未允许时提示
     *
     * @param result
     * @return
     */
    public static boolean checkPermissionGranted(PermissionResult result) throws Exception {
        // Used as a stream filter: it returns the grant flag and shows a toast only when
        // permission is denied.
        if (!result.granted) {
            ToastUtils.showRes(R.string.permission_album_prohibit);
        }
        return result.granted;
    }

    public String time(long time) {
        SimpleDateFormat format;

        // Times below 3,600,000 ms (one hour) use one pattern, and longer ones use another.
        if (time < 3600000) {
            format = new SimpleDateFormat("");
        } else {
            format = new SimpleDateFormat("");
        }

        return format.format(new Date(time));
    }

    /**
     * Polls the current video's position on the main-thread handler and copies it into the seek
     * bar and time label; the runnable reschedules itself through postNext.
     */
    public class VideoProgressUpdater {
        public Runnable progressRunnable;

        public VideoProgressUpdater() {
            progressRunnable = new ProgressRunnable(this);
        }

        public void startProgress() {
            // Removing pending callbacks first keeps at most one update chain running, so repeated
            // starts do not double the update rate.
            stopProgress();
            handler.post(progressRunnable);
        }

        public void updateProgress() {
            // Reads currentVideoView each time, so it always refreshes the page last passed to
            // playVideo; it does nothing before any video has played.
            VideoView videoView = currentVideoView == null ? null : currentVideoView.findViewById(R.id.videoView);
            if (videoView == null) {
                return;
            }

            // At 65000 ms into a 90000 ms clip, the bar sits at 65000 of a max of 90000.
            int progress = videoView.getCurrentPosition();
            SeekBar seekbar = currentVideoView.findViewById(R.id.seekbar);
            seekbar.setProgress(progress);
            TextView duration = currentVideoView.findViewById(R.id.tv_duration);
            duration.setText(time(videoView.getCurrentPosition()) + "/" + time(videoView.getDuration()));
        }

        public void stopProgress() {
            // Drops the pending update, so the chain stays stopped until the next startProgress.
            handler.removeCallbacks(progressRunnable);
        }

        /** Plans the next update half a second later (ProgressRunnable, while the video plays). */
        public void postNext() {
            handler.postDelayed(progressRunnable, 500);
        }
    }
}
