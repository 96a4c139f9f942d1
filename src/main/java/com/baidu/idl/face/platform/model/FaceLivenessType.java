/*
 * Each action's ordinal is the index DefaultLivenessStrategy reads in its liveness flag array.
 */
package com.baidu.idl.face.platform.model;

/**
 * 活体动作
 */
public enum FaceLivenessType {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight
}
