// Stands in for the Dahua DSS SDK's video-analysis non-motor-vehicle capture entity (VANonVehicleInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class VANonVehicleInfo extends DataInfo {
}
