/*
 * Declares an interface that extends CameraSdk without adding any members.
 */
package app.camera

interface WatermarkCamera : CameraSdk
