/*
 * Defines two base URL constants: QA_URL for testing, PRO_URL for production.
 */
package com.brivitro.framework.zmas.crash.service;

public interface CrashService {
    String QA_URL = "https://mobile-ops.test.example";
    String PRO_URL = "https://mobile-ops.example";
}
