// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent.model.config;

public class SilentConfig {
    public final String licensePath;
    public final ModelsConfig modelsConfig;
    public final ThresholdConfig thresholdConfig;

    SilentConfig(String licensePath, ModelsConfig modelsConfig, ThresholdConfig thresholdConfig) {
        this.licensePath = licensePath;
        this.modelsConfig = modelsConfig;
        this.thresholdConfig = thresholdConfig;
    }

    public static class Builder {
        private String licensePath;
        private ModelsConfig modelsConfig;
        private ThresholdConfig thresholdConfig;

        public Builder withLicensePath(String path) {
            licensePath = path;
            return this;
        }

        public Builder withModelsConfig(ModelsConfig config) {
            modelsConfig = config;
            return this;
        }

        public Builder withThresholdConfig(ThresholdConfig config) {
            thresholdConfig = config;
            return this;
        }

        public SilentConfig build() {
            return new SilentConfig(licensePath, modelsConfig, thresholdConfig);
        }
    }
}
