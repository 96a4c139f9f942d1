package preview

/**
 * A callback the host adds to the cloud drive's file preview (ZBoxCloudSDK.addPrewCallback).
 */
interface PrewCallback
