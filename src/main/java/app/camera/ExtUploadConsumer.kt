/*
 * Declares an interface with no members of its own, extending LegoJSBundleManager.
 */
package app.camera

interface ExtUploadConsumer : LegoJSBundleManager
