/*
 * Declares a member-less interface that only extends LegoJSBundleManager.
 */
package app.camera

interface CameraSdk : LegoJSBundleManager
