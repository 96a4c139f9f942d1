/*
 * Fetches replacement types and submits workflow requests, publishing the outcomes through
 * LiveData. Both calls pass through ResponseTransformer, deliver on the main thread and are
 * registered with addDisposable. Load errors are only printed. A submission toggles progressShow
 * and posts true to submitting on success; on failure submitting is left unchanged.
 */
package com.brivitro.attendance.ui.clock

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.bean.ReplaceTypeBean
import com.brivitro.zbox.sso.bean.WorkflowRequestBody
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

class ClockTonicMV : BaseViewModel() {

    val replaceTypes = MutableLiveData<List<ReplaceTypeBean>>()

    /**
     * Only ever set to true, after a successful submission.
     */
    val submitting = MutableLiveData<Boolean>()

    fun loadReplaceTypes() {
        addDisposable(ApiClient
                .getInstance()
                .workflowReplaceType()
            .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
            .subscribe(
                {
                    StringBuilder().append("workflowReplaceType : ").append(it)
                    replaceTypes.postValue(it.result)
                },
                { it.printStackTrace() }
            ))
    }

    fun submitWorkflow(date: WorkflowRequestBody) {
        // Set with value rather than postValue, so this method must be called on the main thread.
        progressShow.value = true
        addDisposable(ApiClient
            .getInstance()
            .workflowRequest(date)
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .doFinally { progressShow.value = false }
            .subscribe(
                {
                    StringBuilder().append("workflowRequest: ").append(it)
                    submitting.postValue(true)
                },
                { progressShow.value = false }
            ))

    }
}
