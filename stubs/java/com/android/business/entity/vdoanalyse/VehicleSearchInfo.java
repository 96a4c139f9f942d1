// Stands in for the Dahua DSS SDK's video-analysis vehicle search condition entity (VehicleSearchInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class VehicleSearchInfo extends DataInfo {
}
