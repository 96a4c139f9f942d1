package bridge

/**
 * A registered adapter that the host may take back (ZBoxCloudSDK.unregisterAdapter).
 */
interface RemovableRequestAdapter : RequestAdapter
