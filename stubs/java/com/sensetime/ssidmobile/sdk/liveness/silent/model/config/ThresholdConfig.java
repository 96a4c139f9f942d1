// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent.model.config;

public class ThresholdConfig {
    public static class Builder {
        public ThresholdConfig build() {
            return new ThresholdConfig();
        }
    }
}
