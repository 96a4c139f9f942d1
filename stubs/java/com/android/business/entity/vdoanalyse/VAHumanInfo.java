// Stands in for the Dahua DSS SDK's video-analysis person capture entity (VAHumanInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class VAHumanInfo extends DataInfo {
}
