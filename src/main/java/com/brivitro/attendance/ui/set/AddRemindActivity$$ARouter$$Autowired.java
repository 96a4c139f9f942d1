package com.brivitro.attendance.ui.set;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The @Autowired injector of AddRemindActivity, written by hand as arouter-compiler would generate it.
 */
public class AddRemindActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        AddRemindActivity substitute = (AddRemindActivity) target;
        substitute.title = substitute.getIntent().getExtras() == null ? substitute.title
                : substitute.getIntent().getExtras().getString("title", substitute.title);
    }
}
