// Stands in for the Dahua DSS SDK's video-analysis non-motor-vehicle search condition entity (NonVehicleSearchInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class NonVehicleSearchInfo extends DataInfo {
}
