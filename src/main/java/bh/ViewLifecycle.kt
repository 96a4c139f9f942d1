package bh

import android.content.Intent
import android.os.Bundle

/** A view that follows its page's lifecycle (the page forwards its callbacks to it). */
interface ViewLifecycle {
    fun onCreate(bundle: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
