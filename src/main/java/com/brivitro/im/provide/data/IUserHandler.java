/*
 * Declares getUserData, which returns a CreateResultObserver, on top of the DataNetworkTypeHelper
 * contract.
 */
package com.brivitro.im.provide.data;

import user.CreateResultObserver;

import handler.DataNetworkTypeHelper;

public interface IUserHandler extends DataNetworkTypeHelper {
    CreateResultObserver getUserData();

}
