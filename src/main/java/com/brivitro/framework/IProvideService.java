package com.brivitro.framework;

import component.IComponentService;

/**
 * The IM provide component: its model holds what the IM side offers mini-apps (the work-notification badge).
 */
public interface IProvideService extends IComponentService {

    IProvideModel getProvideModel();
}
