/*
 * Declares paged searches over video-analysis captures of humans, vehicles and non-motor vehicles.
 * Each search takes a page number, a page size and a type-specific search object, and returns one
 * list of that capture type.
 */
package com.android.business.adapter.vaexp;

import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.android.business.entity.vdoanalyse.NonVehicleSearchInfo;
import com.android.business.entity.vdoanalyse.VAHumanInfo;
import com.android.business.entity.vdoanalyse.VANonVehicleInfo;
import com.android.business.entity.vdoanalyse.VAVehicleInfo;
import com.android.business.entity.vdoanalyse.VehicleSearchInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface VdoAnlysDataAdapterInterface {
    /**
     * pageNumber and pageSize are plain ints, and each call returns one page as a list.
     */
    List<VANonVehicleInfo> searchNonVehicleCaptureList(int pageNumber, int pageSize, NonVehicleSearchInfo nonVehicleSearchInfo) throws BusinessException;

    List<VAHumanInfo> searchVAHumanCaptureList(int pageNumber, int pageSize, HumanSearchInfo humanSearchInfo) throws BusinessException;

    List<VAVehicleInfo> searchVehicleCaptureList(int pageNumber, int pageSize, VehicleSearchInfo vehicleSearchInfo) throws BusinessException;
}
