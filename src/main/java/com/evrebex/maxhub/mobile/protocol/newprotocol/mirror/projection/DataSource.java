/*
 * A single object that acts both as the CRCP data source and as the mirror packet sender. CRCP
 * asks it for encoder names and a data controller, while the mirroring side pushes encoded packets
 * through sendPackage. Both sides reach the same DataController, which disconnect tears down.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection;

import com.evrebex.maxhub.crcp.video.sender.IDataController;
import com.evrebex.maxhub.crcp.video.sender.IDataSource;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;

/**
 * 镜像数据源：向 CRCP 提供编码器列表和数据控制器，编码后的数据经控制器发出
 */
public class DataSource implements IDataSource, MirrorDataSender.Sender {
    /**
     * 手机支持的编码（也作为反向控制时的解码列表）
     */
    public static final String[] ENCODE_ARRAY = {"h264"};
    /**
     * volatile together with the double check in getInstance, so threads see a fully built
     * instance and only one is created.
     */
    private static volatile DataSource sInstance;
    private final DataController mDataController = new DataController();

    private DataSource() {
    }

    public static DataSource getInstance() {
        if (sInstance == null) {
            synchronized (DataSource.class) {
                if (sInstance == null) {
                    sInstance = new DataSource();
                }
            }
        }
        return sInstance;
    }

    public void setDataControllerListener(DataController.OnDataControlerListener listener) {
        mDataController.setOnDataControlerListener(listener);
    }

    @Override
    public String[] getEncoderList() {
        return ENCODE_ARRAY;
    }

    @Override
    public IDataController createDataController(String name) {
        // The name is ignored; each call returns the one shared controller.
        return mDataController;
    }

    @Override
    public void sendPackage(byte[] data, int length, long timeUs) {
        mDataController.sendPackage(data, length, timeUs);
    }

    @Override
    public void disconnect() {
        mDataController.teardown();
    }
}
