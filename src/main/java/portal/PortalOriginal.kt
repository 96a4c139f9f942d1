package portal

import android.app.Activity
import com.tencent.smtt.sdk.WebView
import androidx.fragment.app.Fragment
import com.brivitro.framework.webapp.WebFragment
import webpage.PageCallback

/**
 * What the workbench portal takes from the app: the fragment that shows a web page (argument "url"). The app's
 * web container is the default; a page that is a PageCallback hears the page's progress and errors.
 */
object PortalOriginal {

    /** Makes the web page fragment for an activity. */
    fun interface FragmentFactory {
        fun create(activity: Activity): Fragment
    }

    private var factory: FragmentFactory? = FragmentFactory { activity ->
        WebFragment().apply {
            val callback = activity as? PageCallback
            if (callback != null) setLoadListener(object : WebFragment.LoadListener {
                override fun onPageStarted(view: WebView?, url: String?) = callback.onLoadingChanged(true)
                override fun onProgressChanged(view: WebView?, progress: Int) = callback.onProgressChanged(progress)
                override fun onPageFinished(view: WebView?, url: String?) = callback.onLoadingChanged(false)
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?) =
                    callback.onReceivedError(errorCode, description)
            })
        }
    }

    @JvmStatic
    fun fragmentFactory(): FragmentFactory? = factory

    @JvmStatic
    fun setFragmentFactory(fragmentFactory: FragmentFactory?) {
        factory = fragmentFactory
    }
}
