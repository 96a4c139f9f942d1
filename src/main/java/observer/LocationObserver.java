package observer;

import com.brivitro.base.proxy.sdk.bean.LocationData;

/**
 * Told of each new location fix of LocationProxy.
 */
public interface LocationObserver {
    void onLocationChanged(LocationData locationData);
}
