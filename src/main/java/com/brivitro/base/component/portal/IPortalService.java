/*
 * Component service contract that exposes the portal entry data as a PortalModel.
 */
package com.brivitro.base.component.portal;

import component.IComponentService;

import portal.PortalModel;

public interface IPortalService extends IComponentService {

    /**
     * 门户入口数据
     */
    PortalModel getPortalModel();
}
