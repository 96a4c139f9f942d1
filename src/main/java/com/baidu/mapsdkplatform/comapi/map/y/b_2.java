/*
 * Declares three callbacks that each take a TraceOverlay instance.
 */
package com.baidu.mapsdkplatform.comapi.map.y;

import com.baidu.mapapi.map.track.TraceOverlay;

public interface b_2 {
    void a(TraceOverlay traceOverlay);

    void b(TraceOverlay traceOverlay);

    void c(TraceOverlay traceOverlay);
}
