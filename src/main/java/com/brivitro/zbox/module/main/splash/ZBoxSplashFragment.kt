/*
 * Shows the first splash ad's image, which Glide loads from its image_url, and reports a tap on
 * the ad. The skip text ends the splash at once. The host sets onFinish, which finish() calls at
 * most once. The host can read isFinishing to tell whether the fragment is detached or already
 * done.
 */
package com.brivitro.zbox.module.main.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.brivitro.zbox.module.main.R

/** The splash ad: shown with a skip countdown; tapping the ad reports the click, skip ends it early. */
class ZBoxSplashFragment : Fragment() {

    class Binding(val root: View) {
        val txtSplashSkip: TextView = root.findViewById<TextView>(R.id.txtSplashSkip)!!
        val imgSplash: ImageView = root.findViewById<ImageView>(R.id.img_splash)!!
    }

    lateinit var mViewBinding: Binding
    var countdown = 3
    var onFinish: (() -> Unit)? = null
    val isFinishing: Boolean get() = !isAdded || finished
    private var finished = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = Binding(inflater.inflate(R.layout.zbox_splash_fragment, container, false))
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Glide.with(this).load(ZBoxSplashAdvertHelper.getFirstAdInfo()?.optString("image_url")).into(mViewBinding.imgSplash)
        mViewBinding.imgSplash.setOnClickListener { ZBoxSplashAdvertHelper.advertReportEvent() }
        mViewBinding.txtSplashSkip.setOnClickListener { finish() }
        SkipCountdown(this).run()
    }

    /**
     * The finished flag makes a second skip, or a skip after the view is gone, a no-op.
     */
    private fun finish() {
        if (finished) return
        finished = true
        onFinish?.invoke()
    }

    /**
     * Marks the splash finished when its view goes away, so a later finish() no longer calls
     * onFinish.
     */
    override fun onDestroyView() {
        finished = true
        super.onDestroyView()
    }
}
