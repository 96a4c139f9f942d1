/*
 * Holds the phone number and area code typed for rebinding a mobile number and sends them to the
 * repository, showing progress through progressShow and returning a new LiveData per call for the
 * result string.
 */
package com.brivitro.zbox.old.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.brivitro.framework.ui.ui.R
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.DataRepository
import rx.RxSchedulers
import appcontext.AppContextHolder

class RebindVM : BaseViewModel() {
    var phoneNumber = ObservableField<String>()
    var defaultAreaCode: String? = AppContextHolder.getContext()?.getString(R.string.china_area_code)//默认区号
    var areaCode = ObservableField<String>(defaultAreaCode)//区号

    fun rebind(): MutableLiveData<String> {
        val liveData = MutableLiveData<String>()
        progressShow.value = true
        // If the area code still equals the default, the bare number is sent; otherwise the code
        // is prefixed, e.g. "852" with "61234567" sends "85261234567".
        addDisposable(
            DataRepository.getInstance().rebindMobile(
                if (areaCode.get() == defaultAreaCode) phoneNumber.get()
                else (areaCode.get()!! + phoneNumber.get())
            ).compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doFinally {
                    progressShow.value = false
                }
                .subscribe({
                    liveData.value = it
                }, {
                    // On error the LiveData is never set, so observers see only successful
                    // results.
                    it.printStackTrace()
                })

        )
        return liveData
    }
}
