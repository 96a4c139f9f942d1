/*
 * Names the two joint types as string constants, jointed and direct.
 */
package com.brivitro.zbox.sso.bean;

/**
 * 对接的类型
 */
public interface JointType {
    String Jointed = "jointed";
    String Direct = "direct";
}
