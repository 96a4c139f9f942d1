// Stand-in for the CRCP native SDK's mirror data controller interface (the app implements it).
package com.evrebex.maxhub.crcp.video.sender;

public interface IDataController {
    void beginConfguration();

    void commitConfiguration();

    void feedbackRecevierBufferCount(int bufferCount);

    void requestKeyFrame();

    void setBitrate(int bitrate);

    void setFramerate(int framerate);

    void setMaxOutputSize(int width, int height);

    void setSender(DataSender sender);

    void start();

    void teardown();
}
