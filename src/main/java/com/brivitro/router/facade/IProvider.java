/*
 * Component interface that receives a Context when it is initialized.
 */
package com.brivitro.router.facade;

import android.content.Context;

public interface IProvider {

	void init(Context context);

}
