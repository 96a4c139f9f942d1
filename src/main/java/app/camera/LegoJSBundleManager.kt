package app.camera

/** The root of the camera marker interfaces; no file names a member of it. */
interface LegoJSBundleManager
