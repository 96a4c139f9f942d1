// Stands in for the Dahua DSS SDK's map point of a camera channel (EMapChannelPoint).
package com.android.business.entity.emap;

public class EMapChannelPoint extends EMapPoint {
}
