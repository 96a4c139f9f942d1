/*
 * Public-field holder for an app's version, build version, name and bundle id.
 */
package com.brivitro.framework.zmas.window.api.response;

public class ZMASAppInfoResult {
  public String version;
  public String buildVersion;
  public String name;
  public String bundleId;

  @Override
  public String toString() {
    // Each string is wrapped in single quotes, so a null field prints as 'null'.
    return "ZMASAppInfoResult{" +
            "version='" + version + '\'' +
            ", buildVersion='" + buildVersion + '\'' +
            ", name='" + name + '\'' +
            ", bundleId='" + bundleId + '\'' +
            '}';
  }
}
