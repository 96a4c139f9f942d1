package com.android.business.adapter.mapexp;

import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.GratingMap;
import com.android.business.exception.BusinessException;

import java.util.List;
import java.util.Map;

/**
 * <p>地图相关数据适配接口
 * 
 */
public interface MapDataAdapterInterface {

	/**
	 * 保存地图服务器地址
	 * @param mapServerAddress 地址
	 */
	public void setMapServerAddress(String mapServerAddress);
	
	/**
	 * 获取地图服务器地址
	 * @return 地址
	 */
	public String getMapServerAddress();
	
	/**
	 * 获取电子地图配置信息
	 * @return 电子地图配置信息
	 * @throws BusinessException 业务异常对象
	 */
	public EMapConfigInfo queryMapConfig() throws BusinessException ;
	
	/**
	 * 获取区域列表
	 * @param queryParams 参数实体
	 * @return 区域集合
	 * @throws BusinessException 业务异常对象
	 */
	public List<EMapPoint> queryRegionsPoints(EMapQueryEntity queryParams) throws BusinessException;
	
	/**
	 * 查询地图服务下网关信息的数量
	 * @param data 参数实体
	 * @return 网关数量
	 * @throws BusinessException 业务异常对象
	 */
	public int queryChannelCounts(EMapQueryEntity data) throws BusinessException;
	
	/**
	 * 查询栅格地图的子树
	 * @param parentId 查询树的起始节点ID
	 * @return 子节点集合
	 */
	public List<GratingMap> queryGratingChildMaps(String parentId);

    /**
     * 查询栅格地图
     * @param isInit 是否需要初始化栅格地图 true 初始化 ，false 不初始化
     */
    public List<GratingMap> queryGratingMaps(boolean isInit);

	/**
	 * 修改栅格地图
	 * @param operateType 操作方式：新增、删除、更新
	 * @param queryMap 新增栅格地图抑或更新栅格地图
	 */
	public void modifyGratingMap(int operateType, GratingMap queryMap);
	
	/**
	 * 归集某点局域点
	 * @param clusterGeomBBOX 归集点外包坐标串
	 * @return 归集点覆盖的网关信息集合
	 * @throws BusinessException 业务异常对象
	 */
	public List<EMapChannelPoint> queryClusterChannels(String clusterGeomBBOX) throws BusinessException;
	
	/**
	 * 获取栅格地下网关信息
	 * @param gratingId 栅格地图ID
	 * @return 栅格地图下的网关信息列表
	 */
	public List<EMapPoint> queryGratingChannels(String gratingId);

	/**
	 * Looks up a single map channel point by nativeCode.
	 */
	public EMapChannelPoint queryEMapChannel(String nativeCode)throws BusinessException;
	
	
	/**
	 * Cluster cache keyed by bounding-box string, "minX,minY,maxX,maxY", mapping to the channel
	 * points inside each cluster. It may be the live cache rather than a snapshot.
	 */
	public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap();

	/**
	 * Replaces the whole cluster cache with the given entries. Keys should follow the same bbox
	 * format so that queryClusterChannels can find them.
	 */
	public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> pointsMap);
}
