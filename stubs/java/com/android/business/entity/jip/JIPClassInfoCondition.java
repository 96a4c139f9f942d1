// Stands in for the Dahua DSS SDK's patrol class query entity (JIPClassInfoCondition), named only as a type by JIPDataAdapterInterface.
package com.android.business.entity.jip;

import com.android.business.entity.DataInfo;

public class JIPClassInfoCondition extends DataInfo {
}
