/*
 * Hosts one ZRNView per fragment view, built from the arguments that newInstance sets. The view's
 * callbacks reach the host activity only when it implements those interfaces. With attachActivity,
 * the activity is handed to the view before loading, and its resume, pause, back presses and
 * results are forwarded; otherwise the page gets none of these.
 */
package com.brivitro.framework.zrn.containers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivitro.framework.zrn.bean.LaunchOption
import com.facebook.react.bridge.ReactContext

/**
 * One React Native page (ZRNView) in a screen. The host activity gets the page's errors
 * (ErrorListener) and memory calls (ZRNView.ZRNViewCallback) when it takes them; with
 * attachActivity the page follows the activity (resume, pause, back, results).
 */
class ZRNFragment : Fragment() {
    private var zrnView: ZRNView? = null
    private val launchOption = LaunchOption()

    /**
     * Read from the arguments on each access; missing arguments give an empty URL and no
     * attachment.
     */
    private val url: String get() = arguments?.getString(ARG_URL) ?: ""
    private val attachActivity: Boolean get() = arguments?.getBoolean(ARG_ATTACH_ACTIVITY) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ZRNView(requireContext())
        // When the activity does not implement the interface, the cast gives null and the view
        // gets no memory or error callbacks.
        view.callback = activity as? ZRNView.ZRNViewCallback
        view.errorListener = activity as? ErrorListener
        zrnView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (attachActivity) {
            // Attached before load, so that when the bundle starts, the new instance gets the
            // activity and begins in the resumed state.
            zrnView?.attachActivity(requireActivity())
        }
        zrnView?.load(url)
    }

    override fun onResume() {
        super.onResume()
        if (attachActivity) {
            // Until the page's instance is built, this only stores the activity.
            zrnView?.attachActivity(requireActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        if (attachActivity) {
            zrnView?.detachActivity(requireActivity())
        }
    }

    override fun onDestroyView() {
        // Destroying first drops any load answer still on its way, since the view ignores answers
        // for a load made before destroy.
        zrnView?.destroy()
        zrnView = null
        super.onDestroyView()
    }

    fun getReactContext(): ReactContext? = zrnView?.getReactContext()

    fun getLaunchOption(): LaunchOption = launchOption

    /** True when the page took the back press. */
    fun onBackPressed(): Boolean = attachActivity && zrnView?.onBackPressed() == true

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let { zrnView?.onActivityResult(it, requestCode, resultCode, data) }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_ATTACH_ACTIVITY = "attachActivity"

        @JvmStatic
        fun newInstance(url: String, attachActivity: Boolean): ZRNFragment = ZRNFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putBoolean(ARG_ATTACH_ACTIVITY, attachActivity)
            }
        }
    }
}
