/*
 * Makes the point service type a DataNetworkTypeHelper without adding members of its own.
 */
package com.brivitro.framework.point;

import app.listener.pair.DataNetworkTypeHelper;

public interface IPointService extends DataNetworkTypeHelper {
}
