package com.brivitro.framework.voip.model;

/**
 * The cloud call centre's answer about the signed-in agent (no caller reads its fields).
 */
public class AgentInfoResult {
}
