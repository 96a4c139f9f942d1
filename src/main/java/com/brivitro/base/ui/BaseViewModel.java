package com.brivitro.base.ui;

import androidx.lifecycle.ViewModel;

/**
 * Base of the pages' view models (BaseActivity / BaseFragment).
 */
public class BaseViewModel extends ViewModel {
}
