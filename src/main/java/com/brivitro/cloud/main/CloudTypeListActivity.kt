package com.brivitro.cloud.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.cloud.R
import com.brivitro.cloud.bean.CloudFileBean

/**
 * The files of one kind of cloud space (my space, group space, shared space, common space), from the cloud home's
 * space entries; routed as the list of a folder handed in "CLOUD_FILE_BEAN" (a chat's cloud folder), titled by its name.
 */
@Route(path = "/mycloud/CloudFileListActivity")
class CloudTypeListActivity : AppCompatActivity() {

    enum class CloudType(val title: String) {
        MY_SPACE("我的空间"), GROUP_SPACE("群空间"), SHARED_SPACE("共享空间"), USE_SPACE("常用空间")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_type_list)
        val type = CloudType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: CloudType.MY_SPACE.name)
        val folder = intent.getSerializableExtra("CLOUD_FILE_BEAN") as? CloudFileBean
        findViewById<TitleBarLayout>(R.id.titleBar)!!.apply {
            setTitle(folder?.name ?: type.title)
            setLeftClickListener { finish() }
        }
        if (savedInstanceState == null) {
            val fragment = CloudFileListFragment().apply {
                arguments = Bundle().apply { putString("spaceType", type.name); putSerializable("CLOUD_FILE_BEAN", folder) }
            }
            supportFragmentManager.beginTransaction().replace(R.id.flTypeList, fragment).commit()
        }
    }

    companion object {
        const val EXTRA_TYPE = "CLOUD_TYPE"

        @JvmStatic
        fun start(context: Context?, type: CloudType) {
            context ?: return
            val intent = Intent(context, CloudTypeListActivity::class.java).putExtra(EXTRA_TYPE, type.name)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
