package com.android.business.adapter.jipexp;

import android.content.Context;

import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.jip.JIPAlarmDealInfo;
import com.android.business.entity.jip.JIPAlarmDetailInfoCondition;
import com.android.business.entity.jip.JIPAlarmInfo;
import com.android.business.entity.jip.JIPAlarmInfoCondition;
import com.android.business.entity.jip.JIPClassDetailInfoCondition;
import com.android.business.entity.jip.JIPClassInfo;
import com.android.business.entity.jip.JIPClassInfoCondition;
import com.android.business.entity.jip.JIPClassMemoInfo;
import com.android.business.entity.jip.JIPNfcInfo;
import com.android.business.entity.jip.JIPUserInfo;
import com.android.business.entity.jip.LoginEntity;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * <p>
 * 描述:JIP相关业务数据适配接口
 */
public interface JIPDataAdapterInterface {

	/**
	 * 初始化应用上下文
	 * @param context 应用上下文参数
	 */
	public void init(Context context);
	
	/**
	 * 初始化服务器连接信息
	 * @param serverAddress 服务器连接IP地址
	 * @param port 服务器连接端口
	 * @throws BusinessException 业务异常对象
	 */
	public void initServer(final String serverAddress, final int port) throws BusinessException;
	
	
	/**
	 * 用户登陆
	 * @param loginEntity 登陆信息
	 * @return 用户信息
	 * @throws BusinessException 业务异常对象
	 */
	public JIPUserInfo Login(final LoginEntity loginEntity) throws BusinessException;
	
	
	/**
	 * 注销
	 * @throws BusinessException
	 */
	public void unRegisterApp(final LoginEntity loginEntity) throws BusinessException;
	
	/**
	 * 更新缓存中的用户名密码
	 * @param userName 用户名
	 * @param passWord 加密后的密码
	 * @throws BusinessException 业务异常对象
	 */
	public void saveUserNameAndPassWord(String userName, String passWord) throws BusinessException;
	
	/**
	 * 查询缓存中用户名
	 * @throws BusinessException 业务异常对象
	 */
	public String getCacheUserName() throws BusinessException;
	
	/**
	 * 清除密码
	 * @throws BusinessException
	 */
	public boolean clearPswd() throws BusinessException;
	
	/**
	 * 创建连接
	 * @param server
	 * @throws BusinessException
	 */
	public void createDataAdapter(String server)
			throws BusinessException;
	
	/**
	 * 根据页码、页大小、和查询报警信息条件分页查询报警信息
	 * @param alarmInfoCondition 查询报警信息条件
	 * @param pageIndex 页码
	 * @param pageSize 页大小
	 * @return 报警信息列表
	 * @throws BusinessException 业务异常对象
	 */
	public List<JIPAlarmInfo> getAlarmInfos(final JIPAlarmInfoCondition alarmInfoCondition, final int pageIndex, final int pageSize) throws BusinessException;
	
	/**
	 * Applies the given alarm handling info. Like the other calls here, failures are reported as
	 * BusinessException, not as a return value.
	 */
	public void dealAlarmInfo(final JIPAlarmDealInfo alarmDealInfo) throws BusinessException;
	
	/**
	 * 根据页码、页大小、和查询案事件记录条件分页查询案事件记录
	 * @param classInfoCondition 查询案事件记录条件
	 * @param pageIndex 页码
	 * @param pageSize 页大小
	 * @return 案事件记录列表
	 * @throws BusinessException 业务异常对象
	 */
	public List<JIPClassInfo> getClassInfos(final JIPClassInfoCondition classInfoCondition, final int pageIndex, final int pageSize, String order) throws BusinessException;

	/**
	 * 保存案事件记录详情
	 * @param classMemoInfo 案事件记录详情
	 * @throws BusinessException 业务异常对象
	 */
	public void dealClassInfo(final JIPClassMemoInfo classMemoInfo) throws BusinessException;
	
	/**
	 * 根据查询报警详情条件获取报警详情
	 * @param condition 查询报警详情条件
	 * @return 报警详情
	 * @throws BusinessException 业务异常对象
	 */
	public JIPAlarmInfo getAlarmDetailInfo(final JIPAlarmDetailInfoCondition condition) throws BusinessException;

	/**
	 * 根据查询案事件记录详情条件获取案事件记录详情
	 * @param condition 查询案事件记录详情条件
	 * @return 案事件记录详情
	 * @throws BusinessException 业务异常对象
	 */
	public JIPClassInfo getClassDetailInfo(final JIPClassDetailInfoCondition condition) throws BusinessException;

	/**
	 * 查询警员userid
	 * @param userCode
	 * @throws BusinessException
	 */
	public String getUserId(String userCode) throws BusinessException;
	
	/**
	 * 更改标签密码
	 * @param nfcCode NFC编码
	 * @param oldKey 旧密码
	 * @param newKey 新密码
	 * @throws BusinessException 业务异常对象
	 */
	public void changeNFCTag(String nfcCode, String oldKey, String newKey) throws BusinessException;
	
	/**
	 * NFC巡更打卡
	 * @param nfcCode NFC标签编码
	 * @param userId 警员ID
	 * @throws BusinessException 业务异常对象
	 */
	public void patrolNFCTag(String nfcCode, String userId) throws BusinessException;
	
	/**
	 * NFC标签绑定警员信息
	 * @param nfcCode NFC标签编码
	 * @param userId 警员ID
	 * @throws BusinessException 业务异常对象
	 */
	public void uploadNFCTag(String nfcCode, String userId) throws BusinessException;

    /**
     * 查询 NFC详情
     * @param nfcCode NFC标签编码
     * @throws BusinessException 业务异常对象
     */
    public JIPNfcInfo getNFCDetail(String nfcCode) throws BusinessException;

     /**
     * 获得权限信息
     * @throws BusinessException 业务异常对象
     */
    public MenuRightInfo getMenuRightInfo() throws BusinessException;
}
