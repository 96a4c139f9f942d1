// Stands in for the Hikvision HatomPlayer SDK's stream kinds (core.StreamType): the broadcast stream the code names.
package com.hikvision.hatomplayer.core;

public enum StreamType {
    STREAM_BROADCAST
}
