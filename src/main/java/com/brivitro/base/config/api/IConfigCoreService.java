package com.brivitro.base.config.api;

import component.IComponentService;

/**
 * <b>功能描述：</b>暴露组件接口<br>
 */
public interface IConfigCoreService extends IComponentService {
    /**
     * model
     */
    IConfigModel getConfigModel();
}
