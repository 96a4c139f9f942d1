/*
 * Routes the virtual display through a GlVideoRender that draws onto the encoder's input surface
 * at a frame rate that can be changed. The render's onUpdate callback calls the encoder's
 * recordVirtualDisplay. setFrameRate and recordVirtualDisplay do nothing until initVirtualDisplay
 * has built the render, and again after release.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

/**
 * 控制帧率：虚拟显示先画到 GL 纹理，再按帧率画到编码器的输入 Surface
 */
public class FrameControlStrategy implements IEncoderStrategy {
    private VideoEncoder mEncoder;
    private GlVideoRender mRender;

    @Override
    public void initVirtualDisplay(VideoEncoder encoder) {
        mEncoder = encoder;
        int width = encoder.getEncoderWidth();
        int height = encoder.getEncoderHeight();
        mRender = new GlVideoRender(width, height);
        mRender.init(encoder.getInputSurface());
        mRender.setCallBack(new GlVideoRender.OnFrameCallback() {
            @Override
            public void onUpdate() {
                mEncoder.recordVirtualDisplay();
            }
        });
        // The virtual display targets the render, not the encoder surface, which lets the render
        // pace frames into the encoder.
        encoder.createVirtualDisplay(mRender, width, height);
    }

    @Override
    public void setFrameRate(int fps) {
        if (mRender != null) {
            mRender.setFps(fps);
        }
    }

    @Override
    public void recordVirtualDisplay() {
        if (mRender != null) {
            mRender.start();
        }
    }

    @Override
    public void release() {
        if (mRender != null) {
            mRender.release();
            mRender = null;
        }
    }
}
