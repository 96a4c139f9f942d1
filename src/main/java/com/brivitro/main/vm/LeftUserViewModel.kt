package com.brivitro.main.vm

import androidx.lifecycle.ViewModel

/** The view model of the user side (left) pages; the tenant list hands it to its rows. */
class LeftUserViewModel : ViewModel()
