package bridge

import com.brivitro.cloud.core.api.ZboxCloudApiException

/**
 * Takes over the cloud drive's requests when the host sets one (ZBoxCloudSDK.listener).
 */
interface RequestDispatcher {
    fun dispatch(
        url: String,
        params: Map<String, Any?>?,
        method: String,
        useJson: Boolean,
        showOnlyErrDialog: Boolean,
        headers: Map<String, Any?>?,
        showDialog: Boolean,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    )
}
