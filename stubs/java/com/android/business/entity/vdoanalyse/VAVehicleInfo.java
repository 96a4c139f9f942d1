// Stands in for the Dahua DSS SDK's video-analysis vehicle capture entity (VAVehicleInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class VAVehicleInfo extends DataInfo {
}
