// Stands in for the Dahua DSS SDK's patrol alarm detail query entity (JIPAlarmDetailInfoCondition), named only as a type by JIPDataAdapterInterface.
package com.android.business.entity.jip;

import com.android.business.entity.DataInfo;

public class JIPAlarmDetailInfoCondition extends DataInfo {
}
