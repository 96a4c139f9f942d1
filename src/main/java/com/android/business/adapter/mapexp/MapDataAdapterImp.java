/*
 * Holds one shared instance with the map server address, a cached list of grating maps guarded by
 * lock_grating, and a concurrent map from cluster bounding-box strings to the channel points
 * merged into each cluster. calculatePoints groups channel points by ground distance scaled to the
 * zoom level, returns cluster points or single points, and refills that map so
 * queryClusterChannels can later return a cluster's members by its box string. modifyGratingMap
 * edits the cached grating list in place, and queryMapConfig builds a config from a fixed map
 * mode.
 */
package com.android.business.adapter.mapexp;

import android.location.Location;
import android.text.TextUtils;

import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.GratingMap;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>地图相关数据适配类
 * 
 */
public class MapDataAdapterImp implements MapDataAdapterInterface{

	/**
	 * 地图信息扩展属性标识
	 */
	private static final String Key_Map_Channel = "Key_Map_Channel";
	
	/**
	 * 查询栅格地图信息URL
	 */
	private static final String URI_GET_GRATING_MAPS = "/admin/API/BRM/Map/GetBitMapInfos";

	/**
	 * 获取GIS通道接口
	 */
	private static final String URI_GET_GIS_CHANNEL = "/admin/API/BRM/Map/GetGisChannel";

	/**
	 * 获取所有通道数量
	 */
	private static final String URI_GET_ALL_CHANNEL_COUNTS ="/admin/API/BRM/Map/GetAllChannelsCount";

	/**
	 * 查询所有gis属性的通道信息
	 */
	private static final String URI_GET_ALL_GIS_CHANNELS = "/admin/API/BRM/Map/GetAllGisChannels";

	/**
	 * 单例
	 */
	private static volatile MapDataAdapterInterface mInstance;
	
	/**
	 * 栅格地图缓存
	 */
	private List<GratingMap> mGratingMaps;
	
	/**
	 * 群点数据缓存
	 */
	private Map<String, List<EMapChannelPoint>> mChannelPointsMap;
	
	/**
	 * 地图服务器
	 */
	private String serverAddress;
	
	/**
	 * Zero-length array used only as the monitor guarding mGratingMaps.
	 */
	private final byte[] lock_grating;
	
	/**
	 * 构造函数
	 */
	
	public MapDataAdapterImp(){
		mChannelPointsMap = new ConcurrentHashMap<String, List<EMapChannelPoint>>();
		mGratingMaps = new ArrayList<GratingMap>();
		lock_grating = new byte[0];
	}
	
	/**
	 * Double-checked locking; the volatile field lets other threads see the instance once it is
	 * fully built.
	 */
	public static  MapDataAdapterInterface getInstance(){
		if(null == mInstance){
			synchronized(MapDataAdapterInterface.class){
				if(null == mInstance){
					mInstance = new MapDataAdapterImp();
				}
			}
		}
		return mInstance;
	}
		
	@Override
	public void setMapServerAddress(String mapServerAddress) {
		serverAddress = mapServerAddress;
	}
	
	@Override
	public String getMapServerAddress() {
		return serverAddress;
	}

	@Override
	public List<GratingMap> queryGratingMaps(boolean isLoadAll) {

		return null;
	}

	@Override
	public List<GratingMap> queryGratingChildMaps(String gratingMapId) {
		// Searches only the top-level list, so a child map's id is not found here and null is
		// returned; TextUtils.equals treats two nulls as equal.
		synchronized (lock_grating) {
			for(GratingMap map : mGratingMaps){
				if(TextUtils.equals(map.getId(), gratingMapId)){
					return map.getChilds();
				}
			}
		}
		return null;
	}

	@Override
	public int queryChannelCounts(EMapQueryEntity params) throws BusinessException {

		return 0;
	}
	/**
	 * 根据最大、最小坐标及数量信息计算点聚合数据信息
	 * @param points 网关信息列表
	 * @param zoom 地图缩放等级
	 * @param isCluster 是否启用群组
	 * @return 点聚合数据列表
	 */
	private List<EMapPoint> calculatePoints(List<EMapChannelPoint> points, int zoom, boolean isCluster){
		List<EMapClusterPoint> clusterPoints = new ArrayList<EMapClusterPoint>();//聚合
		List<EMapPoint> channelPoints = new ArrayList<EMapPoint>();//分散点
		// Greedy single pass: each point joins the first cluster within range, or else starts a
		// new one, so the result depends on input order.
		for(EMapChannelPoint channelPoint : points){
			boolean isCombine = false;
			if(isCluster){//聚合
				EMapClusterPoint cPoint;
				for(Iterator<EMapClusterPoint> iter = clusterPoints.iterator(); iter.hasNext(); ){
					cPoint = iter.next();
					//计算当前点与聚合点集合中的点的距离，并据此决定其是否归到该聚合点
					double distance = getCircleLength(cPoint.getGPSX(), cPoint.getGPSY(),
							channelPoint.getGPSX(), channelPoint.getGPSY());
					// Threshold in meters is 30 * 2^(19 - zoom): zoom 19 gives 30 m and zoom 17
					// gives 120 m. Distance is measured to the cluster's current center, which
					// moves as its box grows.
					if(distance <= (30 * Math.pow(2, 19-zoom))){
						//扩大聚合点包含的最大地理矩形.
						// 比较最大外包函数
						double maxY = cPoint.getMaxGPSY();
						double maxX = cPoint.getMaxGPSX();
						// 比较最小外包函数
						double minY = cPoint.getMinGPSY();
						double minX = cPoint.getMinGPSX();
						
						if(channelPoint.getGPSY() > maxY)
							maxY = channelPoint.getGPSY();
						if(channelPoint.getGPSX() > maxX)
							maxX = channelPoint.getGPSX();
						if(channelPoint.getGPSY() < minY)
							minY = channelPoint.getGPSY();
						if(channelPoint.getGPSX() < minX)
							minX = channelPoint.getGPSX();

						cPoint.setMaxGPSX(maxX);
						cPoint.setMaxGPSY(maxY);
						cPoint.setMinGPSX(minX);
						cPoint.setMinGPSY(minY);

						// Center is the midpoint of the bounding box, not the mean of members:
						// minX 120.0 and maxX 120.2 give 120.1.
						cPoint.setGPSX((maxX + minX)/2);
						cPoint.setGPSY((maxY + minY) / 2);

						cPoint.setCount(cPoint.getCount() + 1);
						// Member list was stored under Key_Map_Channel when the cluster was
						// created below, which makes this cast hold.
						List<EMapChannelPoint> channelList = (List<EMapChannelPoint>) cPoint.getExtandAttributeValue(Key_Map_Channel);
						channelList.add(channelPoint);
						isCombine = true;
						break;
					} 
				}
			}
			// With isCluster false every point gets its own count-1 cluster, so the output is the
			// input points in order.
			if(!isCombine){
				/*少于某个视图距离附近的点归为 一个聚合点*/
				EMapClusterPoint cPoint = new EMapClusterPoint();
				cPoint.setGPSX(channelPoint.getGPSX());
				cPoint.setGPSY(channelPoint.getGPSY());
				cPoint.setMinGPSX(channelPoint.getGPSX());
				cPoint.setMinGPSY(channelPoint.getGPSY());
				cPoint.setMaxGPSX(channelPoint.getGPSX());
				cPoint.setMaxGPSY(channelPoint.getGPSY());
				cPoint.setCount(1);

				List<EMapChannelPoint> channelList = new ArrayList<EMapChannelPoint>();
				channelList.add(channelPoint);
				
				cPoint.setExtandAttributeValue(Key_Map_Channel, channelList);
				clusterPoints.add(cPoint);
			}
		}
		
		//reset channelpointsmap
		if(isCluster) {
			// The cache is reset only when clustering, so a non-cluster call leaves earlier
			// cluster entries in place.
			synchronized (this) {
				mChannelPointsMap.clear();
			}
		}
		// Clusters with more than one member are returned as cluster points keyed by
		// "minX,minY,maxX,maxY"; two clusters with identical boxes overwrite each other's entry.
		// Single-member clusters return the original channel point instead.
		for(EMapClusterPoint cPoint : clusterPoints){
			if(cPoint.getCount() > 1){
				//当同一地理矩形内含有多个点，则以聚合点形态进行显示
				List<EMapChannelPoint> channels = new ArrayList<EMapChannelPoint>();
				List<EMapChannelPoint> channelsInMap = (List<EMapChannelPoint>) cPoint.getExtandAttributeValue(Key_Map_Channel);
				for(EMapChannelPoint channel : channelsInMap){
					channels.add(channel);
				}
				// The member list is removed from the returned point; a copy lives only in
				// mChannelPointsMap.
				cPoint.removeExtandAttributeValue(Key_Map_Channel);
				//设置最大地理边框坐标串属性
				cPoint.setGeomBBOX(cPoint.getMinGPSX()+","+cPoint.getMinGPSY()+","+
						cPoint.getMaxGPSX()+","+cPoint.getMaxGPSY());
				channelPoints.add(cPoint);
				synchronized (this) {
					mChannelPointsMap.put(cPoint.getGeomBBOX(), channels);
				}
			} else {
				//当同一地理矩形内唯包含一个点，则以网关点形态进行显示
				channelPoints.add((EMapPoint) ((List<EMapChannelPoint>) cPoint.getExtandAttributeValue(Key_Map_Channel)).get(0));
			}
		}
		return channelPoints;
	}

	@Override
	public List<EMapPoint> queryRegionsPoints(EMapQueryEntity entity) throws BusinessException {

		return null;
	}

	@Override
	public List<EMapChannelPoint> queryClusterChannels(String cGeomBBOX)
			throws BusinessException {
		// Returns the list from the last clustering or from setChannelPointsMapOutSide, or null
		// for an unknown box string.
		synchronized (this) {
			return mChannelPointsMap.get(cGeomBBOX);
		}
	}
	
	/**
	 * Walks the tree recursively and removes currentMap from the children of the first node whose
	 * id equals its pid, then stops scanning that level; removal relies on GratingMap equality.
	 */
	private void deleChildGratingMap(GratingMap currentMap, List<GratingMap> allGratingMaps){
		for(GratingMap mapInfo : allGratingMaps){
			if(TextUtils.equals(currentMap.getPid(), mapInfo.getId())){
				if(mapInfo.getChilds() != null)
					mapInfo.getChilds().remove(currentMap);
				break;
			} else if(mapInfo.getChilds() != null){
				deleChildGratingMap(currentMap, mapInfo.getChilds());
			}
		}
	}
	
	@Override
	public void modifyGratingMap(int operateType, GratingMap modifyMap) {
		// 1: 重新加载, 2: 更新, 3: 删除
		if (operateType == 1){
			queryGratingMaps(true);
		} else if (operateType == 2) {
			synchronized (lock_grating) {
				for (GratingMap map : mGratingMaps) {
					if (TextUtils.equals(map.getId(), modifyMap.getId())) {
						map.setName(modifyMap.getName());
						map.setPath(modifyMap.getPath());
						map.setGPSY(modifyMap.getGPSY());
						map.setGPSX(modifyMap.getGPSX());
						break;
					}
				}
			}
		} else if(operateType == 3){
			synchronized (lock_grating) {
				// Removes from the top level first; a map with a non-empty pid is also removed
				// from its parent's children anywhere in the tree.
				mGratingMaps.remove(modifyMap);
				if(TextUtils.isEmpty(modifyMap.getPid())) {
					return;
				} else {
					deleChildGratingMap(modifyMap, mGratingMaps);
				}
			}
		}
	}

	/**
	 * 两点间距离
	 * @param longitude1
	 * @param latitude1
	 * @param longitude2
	 * @param latitude2
	 * @return 距离（米）
	 */
	private double getCircleLength(double longitude1, double latitude1, double longitude2,
			double latitude2) {

		// distanceBetween writes the distance in meters into results[0]; the other slots receive
		// bearings.
		float[] results = new float[3];
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
		return results[0];
	}

	@Override
	public EMapConfigInfo queryMapConfig() throws BusinessException {
		EMapConfigInfo config = new EMapConfigInfo();
		// 地图模式固定为google离线
		String gisMode = "google_offline";
		String mapType = gisMode;
		if ( TextUtils.equals(gisMode, "google_offline"))
		{
			mapType = "google";
			config.setIsOnline("0");
		} else
		{
			if (TextUtils.equals(gisMode, "google_online"))
			{
				mapType = "google";
				config.setIsOnline("1");
			} else
			{
				if (TextUtils.equals(gisMode, "baiduMap"))
					mapType = "baidu";
				else if (TextUtils.equals(gisMode, "Tianditu"))
					mapType = "tianditu";
			}
		}
		config.setGisMode(mapType);
		return config;
	}

	@Override
	public List<EMapPoint> queryGratingChannels(String id) {

		return null;
	}

	@Override
	public EMapChannelPoint queryEMapChannel(String channelId)
			throws BusinessException {

		return null;
	}

	@Override
	public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap() {
		// Returns the live map, not a copy, so callers see later clustering changes.
		synchronized (this) {
			return mChannelPointsMap;
		}
	}

	@Override
	public void setChannelPointsMapOutSide(
			Map<String, List<EMapChannelPoint>> outChannelPointsMap) {
		synchronized (this) {
			// Clear and putAll run under the same lock as queryClusterChannels, so that method
			// sees either the old or the new contents; a null key or value in the argument makes
			// ConcurrentHashMap throw.
			mChannelPointsMap.clear();
			mChannelPointsMap.putAll(outChannelPointsMap);
		}
	}
}
