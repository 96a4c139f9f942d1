/*
 * Checks the map adapter singleton: its configuration reports the google GIS mode with isOnline
 * "0", and cluster channels set from outside are looked up by their exact bounding-box string key.
 */
package com.android.business.adapter.mapexp;

import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MapDataAdapterImpTest {

    @Test
    public void theMapIsOfflineGoogleAndClusterChannelsAreFoundByTheirBox() throws Exception {
        MapDataAdapterInterface maps = MapDataAdapterImp.getInstance();
        EMapConfigInfo config = maps.queryMapConfig();
        assertEquals("google", config.getGisMode());
        assertEquals("0", config.getIsOnline());

        List<EMapChannelPoint> gate = Collections.singletonList(new EMapChannelPoint());
        Map<String, List<EMapChannelPoint>> cached = new HashMap<>();
        cached.put("120.1,30.2,120.3,30.4", gate);
        maps.setChannelPointsMapOutSide(cached);

        // assertSame shows that the stored list itself comes back, not an equal list.
        assertSame(gate, maps.queryClusterChannels("120.1,30.2,120.3,30.4"));
        // A box that differs only in its last coordinate gives null, so the lookup matches the
        // whole string rather than nearby coordinates.
        assertNull(maps.queryClusterChannels("120.1,30.2,120.3,30.5"));
    }
}
