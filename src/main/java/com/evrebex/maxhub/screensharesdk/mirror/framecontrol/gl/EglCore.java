/*
 * Sets up EGL for recording into an encoder Surface. It uses the default display, an 8-bit RGB
 * GLES 2 config with the Android recordable attribute, one context and a window surface on the
 * given Surface. Construction makes them current on the calling thread, so later GL calls must
 * come from that thread. Callers draw, set a presentation time, then swap buffers to hand each
 * frame to the Surface's consumer. release unbinds and destroys everything, and a second call does
 * nothing.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * EGL 环境：在编码器的输入 Surface 上建立可录制的 GLES2 窗口表面
 */
public class EglCore {
    /**
     * Attribute that asks for a config whose window surfaces can feed a video encoder's input
     * Surface; EGL14 has no constant for it.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
    private final int mWidth;
    private final int mHeight;

    public EglCore(Surface surface, int width, int height) {
        mWidth = width;
        mHeight = height;
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // Receives the major version at index 0 and the minor at index 1; the values are not used
        // afterwards.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is requested; a count of 0 means no config matched the attributes.
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // A failed context or surface creation shows up when makeCurrent below returns false and
        // throws.
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], surface, surfaceAttribs, 0);
        makeCurrent(0);
    }

    /**
     * @param times 调用次数，仅用于日志区分
     */
    public void makeCurrent(int times) {
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
        // Each makeCurrent resets the viewport to the full surface size given to the constructor.
        android.opengl.GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    /**
     * Nanosecond timestamp attached to the next swapped frame, which the encoder uses as that
     * frame's time.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, nsecs);
    }

    /**
     * Submits the drawn frame to the Surface; returns false if EGL reports an error, such as a
     * surface that is no longer valid.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void release() {
        // Skipped when no display was initialised or release already ran.
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound first so that destroying the surface and context frees them.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay, mSurface);
            EGL14.eglDestroyContext(mDisplay, mContext);
            EGL14.eglTerminate(mDisplay);
        }
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }
}
