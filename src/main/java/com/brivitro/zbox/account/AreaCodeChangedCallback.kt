package com.brivitro.zbox.account

import androidx.databinding.Observable

/** Shows the area code on the page whenever the view model's area code changes. */
class AreaCodeChangedCallback(private val activity: RebindPhoneActivity) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        activity.binding.tvAreaCode.text = activity.viewModel.areaCode.get()
    }
}
