package com.brivitro.framework.zmas.scan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扫码失败类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ScanFailType {
    /**
     * 取消
     */
    int CANCEL = 0;
    /**
     * 空数据
     */
    int NULL_CODE = 1;
    /**
     * 未找到选中的照片
     */
    int SELECT_PHOTO_NULL = 2;
    /**
     * 图片读取失败
     */
    int BITMAP_FACTORY_ERROR = 3;
}
