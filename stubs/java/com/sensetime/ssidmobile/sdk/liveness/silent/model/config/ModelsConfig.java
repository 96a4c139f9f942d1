// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent.model.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelsConfig {
    /** Model name → file path. */
    public final Map<String, String> paths;

    ModelsConfig(Map<String, String> paths) {
        this.paths = paths;
    }

    public static class Builder {
        private final Map<String, String> paths = new LinkedHashMap<>();

        public Builder withAlignModelPath(String path) {
            paths.put("align", path);
            return this;
        }

        public Builder withAugustModelPath(String path) {
            paths.put("august", path);
            return this;
        }

        public Builder withEyeStateModelPath(String path) {
            paths.put("eyeState", path);
            return this;
        }

        public Builder withHeadPoseModelPath(String path) {
            paths.put("headPose", path);
            return this;
        }

        public Builder withHunterModelPath(String path) {
            paths.put("hunter", path);
            return this;
        }

        public Builder withPageantModelPath(String path) {
            paths.put("pageant", path);
            return this;
        }

        public Builder withLivenessModelPath(String path) {
            paths.put("liveness", path);
            return this;
        }

        public ModelsConfig build() {
            return new ModelsConfig(paths);
        }
    }
}
