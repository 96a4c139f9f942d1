package com.brivitro.framework.zmas.cat.constants;

/** Level of an error the container reports about a page. */
public enum ErrorLevelEnum {
    ERROR
}
