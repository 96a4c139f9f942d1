/*
 * Declares an empty interface extending WatermarkCamera, so it also inherits CameraSdk.
 */
package app.camera

interface FileUploadConsumer : WatermarkCamera
