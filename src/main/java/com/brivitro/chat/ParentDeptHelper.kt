package com.brivitro.chat

import com.alibaba.android.arouter.launcher.ARouter

/** Opens the organisation page at a department, given its parent departments as JSON ([{id, name}], company first). */
object ParentDeptHelper {

    fun openParentDept(parentDept: String?) {
        ARouter.getInstance().build("/chat/DepartmentActivity").withString("department", parentDept).navigation()
    }
}
