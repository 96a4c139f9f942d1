/*
 * Shows the sign-in review of one schedule: a vertical layout, built in code, with the schedule's
 * time from the arguments and a line of the members who signed in. onCreateView starts a sign-in
 * request for the schedule id and writes its result, or the error message, into that line on the
 * main thread. onDestroyView disposes the request. start() packs the id and time under the same
 * keys that onCreateView reads, then opens this fragment through LaunchFragmentActivity.
 */
package com.brivitro.chat.schedule

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitro.base.ui.LaunchFragmentActivity
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.ApiClient
import io.reactivex.disposables.Disposable
import rx.RxSchedulers

/** The caller's view of a schedule's sign-in: the schedule's time and the members who signed in. */
class SignInReviewFragment : Fragment() {

    /**
     * The one sign-in request in flight. It is kept so that onDestroyView can dispose it and a
     * late answer cannot write into a view that is gone.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Turns 16dp into pixels. For example, a density of 2.0 gives 32 px of padding on each
        // side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(padding, padding, padding, padding) }
        root.addView(TextView(requireContext()).apply { id = android.R.id.title; text = requireArguments().getString(KEY_TIME) })
        val names = TextView(requireContext()).apply { id = android.R.id.text1 }
        root.addView(names)
        // A missing id is sent as "". Each view creation starts a new request. An empty list shows
        // "暂无人签到", and two names ["A","B"] show "已签到(2)：A、B".
        request = ApiClient.getInstance().getScheduleSignIns(requireArguments().getString(KEY_ID).orEmpty())
            .compose(ResponseTransformer.transformer())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ names.text = if (it.isEmpty()) "暂无人签到" else "已签到(${it.size})：" + it.joinToString("、") },
                { names.text = it.message })
        return root
    }

    override fun onDestroyView() {
        // Disposed before super so that no callback runs once the view is torn down.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ID = "workPlanId"
        private const val KEY_TIME = "dateTime"

        /** Opens the sign-in review of schedule [id] ([dateTime]: its time as text). */
        @JvmStatic
        fun start(activity: Activity, id: String, isCaller: Boolean, dateTime: String) {
            // KEY_ID and KEY_TIME must match the keys read in onCreateView, or the page shows no
            // time and asks for the id "".
            val args = Bundle().apply { putString(KEY_ID, id); putBoolean("isCaller", isCaller); putString(KEY_TIME, dateTime) }
            LaunchFragmentActivity.startFragmentActivity(activity, SignInReviewFragment::class.java, args, true)
        }
    }
}
