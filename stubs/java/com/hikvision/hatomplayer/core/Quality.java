// Stands in for the Hikvision HatomPlayer SDK's stream qualities (Quality).
package com.hikvision.hatomplayer.core;

public enum Quality {
    MAIN_STREAM_HIGH, SUB_STREAM_STANDARD, SUB_STREAM_LOW
}
