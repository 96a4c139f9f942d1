/*
 * Declares the video-square data source: categories, paged shared-video lists, a share's play URL,
 * collection changes and reports, each call able to throw BusinessException.
 */
package com.android.business.adapter.videosquare;

import com.android.business.entity.VideoCategoryInfo;
import com.android.business.entity.VideoShareInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface VSquareDataAdapterInterface {

	List<VideoCategoryInfo> getVideoCategory() throws BusinessException;

	/**
	 * Paging uses a start index and count; categories and tags are filtered by id lists.
	 */
	List<VideoShareInfo> getCollectionList(int startIndex, int number, List<Integer> categoryIds, int sortType, List<Integer> tags)
            throws BusinessException;

	String getPlayUrl(long shareId) throws BusinessException;

	boolean setCollectionVideo(long shareId, int recovery) throws BusinessException;

	boolean reportVideo(int cause, String remarks, long id) throws BusinessException;

}
