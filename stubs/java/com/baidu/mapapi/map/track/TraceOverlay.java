// Stands in for the Baidu map SDK's track overlay (no registry serves the map SDK); the tree only names the type.
package com.baidu.mapapi.map.track;

public class TraceOverlay {
}
