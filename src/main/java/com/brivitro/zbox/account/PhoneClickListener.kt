package com.brivitro.zbox.account

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** A tap on the phone row puts the cursor in the number field and shows the keyboard. */
class PhoneClickListener(private val activity: RebindPhoneActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val input = activity.binding.etPhone
        input.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }
}
