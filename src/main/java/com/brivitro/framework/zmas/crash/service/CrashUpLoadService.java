/*
 * Defines QA_URL and PRO_URL base URLs; here both hold the same address.
 */
package com.brivitro.framework.zmas.crash.service;

public interface CrashUpLoadService {
    String QA_URL = "https://files.example";
    String PRO_URL = "https://files.example";
}
