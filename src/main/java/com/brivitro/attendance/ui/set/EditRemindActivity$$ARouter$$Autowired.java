package com.brivitro.attendance.ui.set;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The @Autowired injector of EditRemindActivity, written by hand as arouter-compiler would generate it.
 */
public class EditRemindActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        EditRemindActivity substitute = (EditRemindActivity) target;
        substitute.content = substitute.getIntent().getExtras() == null ? substitute.content
                : substitute.getIntent().getExtras().getString("content", substitute.content);
    }
}
