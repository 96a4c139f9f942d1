/*
 * Copies frames written to a decoder surface into an OpenGL texture and redraws them onto an
 * output EGL surface no faster than a set frame rate, giving each drawn frame an increasing
 * presentation timestamp. Construct it with the size, call init with the output surface, hand
 * getDecodeSurface to the producer and call setFps. Then call start repeatedly from the thread
 * that owns the EGL context, and call release last. onFrameAvailable sets a flag that the next
 * start call consumes by latching the newest image.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.gl.EglCore;
import com.evrebex.maxhub.screensharesdk.mirror.framecontrol.gl.TextureRender;

public class GlVideoRender implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "GlVideoRender";
    private OnFrameCallback mCallback;

    private TextureRender mTextureRender;

    private EglCore mEglCore;

    private SurfaceTexture mSurfaceTexture;

    private Surface mDecodeSurface;

    /**
     * Starts true so the first start call latches an image before any frame has been signalled.
     */
    private boolean mFrameAvailable = true;
    private int mWidth;
    private int mHeight;

    private int mRenderCount = 1;

    // 视频的时间间隔 1/Fps
    private volatile int mVideoInterval;

    // 一秒
    private static final long TIME_BASE = 1000_000_000;

    private int mFps;

    /**
     * Time of the last drawn frame in milliseconds, compared against mVideoInterval to pace
     * drawing.
     */
    private long mRenderTime = 0;

    // presentation time stamp  每一帧应该播放的时间
    private long mPts = 0;

    public GlVideoRender(int width, int height) {
        RLog.d(TAG, "GlVideoRender  mWidth " + width + "  mHeight " + height);
        this.mWidth = width;
        this.mHeight = height;
    }


    /**
     * 获取最新图片
     */
    private void awaitNewImage() {
        // Latches at most one new image per call; if none has arrived, the texture keeps the
        // previous frame and that frame is drawn again.
        if (mFrameAvailable) {
            mFrameAvailable = false;
            mSurfaceTexture.updateTexImage();
        }
    }


    /**
     * 计算每一帧应该被显示的时间
     * 给每一帧一个时间戳
     */
    private long computePresentationTimeNsec(int frameIndex) {
        //每一帧自增
        return (mPts += TIME_BASE / mFps);

    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mFrameAvailable = true;
    }

    /**
     * fps must be nonzero. For 30, mVideoInterval is 1000/30 = 33 ms, and each timestamp step is
     * TIME_BASE/30 = 33,333,333 ns.
     */
    public void setFps(int fps) {
        mFps = fps;
        //一帧多少时间
        mVideoInterval = 1000 / fps;
        RLog.d(TAG, "setFps  mFps " + mFps + "  mVideoInterval " + mVideoInterval);
    }

    public void setCallBack(OnFrameCallback callback) {
        this.mCallback = callback;
    }


    public void release() {
        mSurfaceTexture.release();
        mDecodeSurface.release();
        mRenderTime = 0;
        mEglCore.release();
    }

    public Surface getDecodeSurface() {
        return mDecodeSurface;
    }

    /**
     * 初始化GL
     */
    public void init(Surface surface) {

        //1、创建EGL环境
        mEglCore = new EglCore(surface, mWidth, mHeight);

        //2、设置配置
        setup();
    }

    private void setup() {
        //1、创建一个渲染器
        mTextureRender = new TextureRender();

        //2、创建 SurfaceTexture 和 一个opengl中的纹理id关联，拿到视频数据
        mTextureRender.surfaceCreated();

        RLog.d(TAG, "textureID=" + mTextureRender.getTextureId());
        mSurfaceTexture = new SurfaceTexture(mTextureRender.getTextureId());
        mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);

        //3、创建一个SurfaceTexture监听数据的回调  图片新数据流回调
        mSurfaceTexture.setOnFrameAvailableListener(this);

        //4、创建一个与 SurfaceTexture 关联的 Surface
        mDecodeSurface = new Surface(mSurfaceTexture);
    }

    public void start() {

        //1、EGL 配置环境
        mEglCore.makeCurrent(1);

        //2、等待获取新的图片数据
        awaitNewImage();

        // Converts nanoseconds to milliseconds to match mVideoInterval.
        long systemTime = System.nanoTime() / 1000 / 1000;

        //30fps   每隔 33,3ms 来一帧
        if (systemTime - mRenderTime >= mVideoInterval) {

            mRenderTime = systemTime;

            //4、真正开始渲染
            mTextureRender.drawFrame();

            //5、   为这一帧设置显示时间 ---> opengl
            mEglCore.setPresentationTime(computePresentationTimeNsec(mRenderCount++));

            //6、双缓冲交换
            mEglCore.swapBuffers();

            // mCallback must be set before start, because it is called after every drawn frame;
            // the sleep that follows, half an interval or 16 ms at 30 fps, limits busy polling.
            mCallback.onUpdate();
            try {
                //休眠半个帧间隔
                Thread.sleep(mVideoInterval / 2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                //未到下一帧的时间，休眠10ms
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public interface OnFrameCallback {
        void onUpdate();
    }
}
