package com.brivitro.cloud.bean.resp;

import java.io.Serializable;

/**
 * 扩展数据 (extradata) of a cloud file; no field of it is read.
 */
public class ExtraResp implements Serializable {
}
