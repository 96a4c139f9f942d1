// Stands in for the Dahua DSS SDK's patrol alarm entity (JIPAlarmInfo), named only as a type by JIPDataAdapterInterface.
package com.android.business.entity.jip;

import com.android.business.entity.DataInfo;

public class JIPAlarmInfo extends DataInfo {
}
