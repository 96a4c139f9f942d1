/*
 * Edits a reminder's remark in a text field and hands it back to the caller. The starting text
 * arrives as the content extra, and a live counter shows its length out of 20. The save button
 * returns the text under remark_centen with result code 1010 and closes the screen, while back
 * closes without setting a result.
 */
package com.brivitro.attendance.ui.set

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.attendance.R
import com.brivitro.attendance.databinding.ActivityAttRemindEditBinding
import com.brivitro.base.ui.BaseActivity
import kotlin.jvm.JvmField

@Route(path = "/attendance/EditRemindActivity")
class EditRemindActivity : BaseActivity<ActivityAttRemindEditBinding, SetMV>() {

    /**
     * Injected at the start of initView, before it is copied into the field.
     */
    @JvmField
    @Autowired
    var content = ""

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_att_remind_edit
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)

        binding.etEdit.setText(content)
        // Puts the cursor after the existing text.
        binding.etEdit.setSelection(content.length)
        binding.tvNumber.text = "${content.length}/20"
        binding.etEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's current length rather than s, giving e.g. "12/20" after twelve
                // characters.
                binding.tvNumber.text =
                    "${binding.etEdit.text.length}/20"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.ivBack.setOnClickListener { closeScreen(it) }

        binding.ivComit.setOnClickListener { onSaveClick(it) }
    }

    override fun initViewObservable() {
        super.initViewObservable()
    }

    private fun closeScreen(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        saveRemark()
    }

    fun saveRemark() {
        val intent = Intent()
        intent.putExtra("remark_centen", binding.etEdit.text.toString())
        // AddRemindActivity's onActivityResult reads remark_centen from any returned Intent,
        // whatever code is set here.
        setResult(1010, intent)

        finish()
    }
}
