package com.android.business.adapter.groupexp;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.VictoryKey;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Group tree, device, channel status and victory key queries. Every method except setBrmVersion
 * and setCompress declares BusinessException. Both getDeviceList overloads take a list of device
 * ids. In the overload with a role, the role is passed as a String even though its documented
 * values are 0 and 1.
 */
public interface GroupDataAdapterInterface {

    /**
     * 设置支持BRM的版本
     * @param brmVersion
     */
    void setBrmVersion(String brmVersion);

    /**
     * 设置是否进行压缩
     * @param isCompress
     */
    void setCompress(boolean isCompress);

    /**
     * 设置指定的功能函数，设置后，之后查询到的设备信息中只保留指定功能函数和通道信息，
     * 如果设置后又添加了新的功能函数，则新添加的功能函数会对历史获取的设备没有效果，获取
     * 新的设备列表后生效。添加新用户时使用到。
     *
     * @param functions 需要额外支持的功能函数
     */
    void setUserFunction(List<String> functions) throws BusinessException;

    /**
     * 获取多层级组信息（树形获取），一次性全部获取下来，在内存中生成树形目录。
     *
     * @param parentCode 父组编码。
     * @param direct     是否获取直联设备 0：只获取本层组的设备 1：只获取子组的设备 2：主动获取本层组以及子组设备 。
     * @return 查询到的组织树组织信息列表，如果只获取直联设备，则树形中无内容。
     * @see GroupInfo
     */
    List<GroupInfo> queryGroupTree(String parentCode, int direct) throws BusinessException;

    /**
     * 获取多层级组信息（树形获取），一次性全部获取下来，在内存中生成树形目录。
     *
     * @param parentCode 父组编码。
     * @return 查询到的组织树列表，返回组列表排除直联通道的通道回传。
     * @see GroupInfo
     */
    List<GroupInfo> queryGroupTree(String parentCode) throws BusinessException;

    /**
     * 获取某个组的信息。
     *
     * @param groupCode 组SNCode
     * @return 查询到的组信息，不包括通道信息
     * @see GroupInfo
     */
    GroupInfo queryGroupInfo(String groupCode) throws BusinessException;

    /**
     * 同时获取多个设备的信息以及设备下对应通道的信息。
     *
     * @param deviceUuid 需要获取的设备列表
     */
    DeviceWithChannelList getDeviceList(List<String> deviceUuid) throws BusinessException;

    /**
     * 通过传递通道列表获取关联的设备信息
     *
     * @param chnCodes
     */
    DeviceWithChannelList getDeviceListByChannelList(List<String> chnCodes) throws BusinessException;

    /**
     * 同时获取多个设备的信息以及设备下对应通道的信息。
     *
     * @param deviceUuid 需要获取的设备列表
     * @param role       0：查看全部用户对应的设备信息， 1：查看绑定用户对应的设备信息
     */
    DeviceWithChannelList getDeviceList(String role,List<String> deviceUuid) throws BusinessException;


    /**
     *  设置指定的通道的状态为指定状态或者此后更新的状态默认为指定的状态值
     * @param groupCode 组code，如果是"00000000"则表示所有组
     * @param state 设置的状态，参考ChannelInfo.ChannelStatus
     */
    void queryChannelStatus(String groupCode,int state) throws BusinessException;

    /**
     * 通过设备SNCode获取当前的victory key。
     * @param deviceCode
     */
    VictoryKey getCurrentMediaVK(String deviceCode) throws BusinessException;

    /**
     * 通过设备SNCode,起始时间和结束时间获取指定时间段的victory key。
     * @param deviceCode
     * @param startTime
     * @param endTime
     */
    List<VictoryKey> getMediaVKs(String deviceCode,long startTime,long endTime) throws BusinessException;

}
