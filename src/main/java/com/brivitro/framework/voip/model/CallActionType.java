package com.brivitro.framework.voip.model;

/**
 * The kind of call a call page runs.
 */
public enum CallActionType {
    VoipCallOut, CloudCallOut, CloudCallIn
}
