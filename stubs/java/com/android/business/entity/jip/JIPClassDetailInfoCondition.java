// Stands in for the Dahua DSS SDK's patrol class detail query entity (JIPClassDetailInfoCondition), named only as a type by JIPDataAdapterInterface.
package com.android.business.entity.jip;

import com.android.business.entity.DataInfo;

public class JIPClassDetailInfoCondition extends DataInfo {
}
