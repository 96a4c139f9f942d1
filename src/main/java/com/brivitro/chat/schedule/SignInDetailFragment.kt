/*
 * Builds its sign-in screen in code: a vertical LinearLayout holding a status text and a sign-in
 * button. Each tap sends a signInSchedule request for the schedule id stored in its arguments. The
 * single request field holds the running subscription; a new tap disposes the previous one first,
 * and onDestroyView disposes it so no result reaches views that are gone. start puts the id and an
 * isCaller flag into the arguments and opens the fragment through LaunchFragmentActivity.
 */
package com.brivitro.chat.schedule

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitro.base.ui.LaunchFragmentActivity
import com.brivitro.chat.R
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.ApiClient
import io.reactivex.disposables.Disposable
import rx.RxSchedulers

/** A member's sign-in to a schedule: signs the user in and shows when (or why not). */
class SignInDetailFragment : Fragment() {

    /**
     * Holds at most one in-flight sign-in. It stays null until the first tap.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32px of padding on every
        // side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(padding, padding, padding, padding) }
        val state = TextView(requireContext()).apply { id = android.R.id.text1 }
        val signIn = Button(requireContext()).apply { id = android.R.id.button1; setText(R.string.schedule_sign_in) }
        signIn.setOnClickListener {
            // Disposing first means a quick second tap drops the first request's result, so only
            // the newest answer writes the status.
            request?.dispose()
            // requireArguments throws IllegalStateException if the fragment has no arguments. A
            // missing id is sent as an empty string rather than null.
            request = ApiClient.getInstance().signInSchedule(requireArguments().getString(KEY_ID).orEmpty())
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({
                    // On success the response value follows the signed-in text and the button is
                    // disabled, so the sign-in is not sent again. On failure the error message is
                    // shown and the button stays enabled.
                    state.text = "已签到 $it"
                    signIn.isEnabled = false
                }, { state.text = it.message })
        }
        // Adding order sets the vertical order: the status text sits above the button.
        root.addView(state)
        root.addView(signIn)
        return root
    }

    override fun onDestroyView() {
        // Disposing before super stops the callbacks from touching the text and button of a
        // destroyed view.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ID = "workPlanId"

        /** Opens the sign-in of schedule [id] for a member. */
        @JvmStatic
        fun start(activity: Activity, id: String, isCaller: Boolean) {
            // The id goes under the same key the click handler reads back with requireArguments.
            val args = Bundle().apply { putString(KEY_ID, id); putBoolean("isCaller", isCaller) }
            LaunchFragmentActivity.startFragmentActivity(activity, SignInDetailFragment::class.java, args, true)
        }
    }
}
