// Stands in for the Dahua DSS SDK's map query entity (EMapQueryEntity), named only as a type by the map adapter.
package com.android.business.entity.emap;

import com.android.business.entity.DataInfo;

public class EMapQueryEntity extends DataInfo {
}
