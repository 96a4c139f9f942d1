// Stands in for the Dahua DSS SDK's video-analysis person search condition entity (HumanSearchInfo), named only as a type by VdoAnlysDataAdapterInterface.
package com.android.business.entity.vdoanalyse;

import com.android.business.entity.DataInfo;

public class HumanSearchInfo extends DataInfo {
}
