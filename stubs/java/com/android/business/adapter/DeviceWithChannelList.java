// Stands in for the Dahua DSS SDK's device-with-channels list (DeviceWithChannelList), named only as a type by its adapter interfaces.
package com.android.business.adapter;

import com.android.business.entity.DataInfo;

public class DeviceWithChannelList extends DataInfo {
}
