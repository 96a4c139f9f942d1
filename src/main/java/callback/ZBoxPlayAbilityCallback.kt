package callback

import android.content.Context
import android.graphics.SurfaceTexture

/**
 * What the live video screen does for its menu abilities, its play window and its time bar.
 */
interface ZBoxPlayAbilityCallback {
    fun getContext(): Context

    fun isRealTimePreview(): Boolean

    fun onPtzCommand(command: String)

    fun takeSnapshot()

    fun setFishEyeEnable(fishEyeEnable: Boolean)

    fun stopRecord()

    fun stopPlay()

    fun toggleRecord()

    fun setFullScreen(isFullScreen: Boolean)

    fun setThreeDEnable(isThreeDEnable: Boolean)

    fun onPlayProgress(time: Long)

    fun isPtzPlayer(): Boolean

    fun reportProblem()

    fun onSurfaceAvailable(surfaceTexture: SurfaceTexture?)

    fun onTimeSelected(time: Long)
}
