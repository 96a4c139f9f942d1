package com.brivitro.cloud.bean;

import java.io.Serializable;

/**
 * 文件元数据 of a cloud file; no field of it is read.
 */
public class MetaDataBean implements Serializable {
}
