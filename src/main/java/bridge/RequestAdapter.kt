package bridge

/**
 * An adapter the host registers with the cloud drive (ZBoxCloudSDK.registerAdapter).
 */
interface RequestAdapter
