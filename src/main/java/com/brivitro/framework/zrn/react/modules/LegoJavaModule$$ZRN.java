/*
 * Supplies the fully qualified class names of the React Native modules and view managers to be
 * created. loadInto appends them, in this order, to the list the caller passes in. The names are
 * plain strings rather than class references, so nothing checks at build time that each class
 * exists or has the right type. A name that cannot be loaded fails only when something resolves it
 * at run time. Adding a class means adding one more line here.
 */
package com.brivitro.framework.zrn.react.modules;

import java.util.List;

import reactmodule.ReactJavaModule;

/**
 * The container's React Native modules and view managers, written by hand in place of the
 * registrar the annotation processor made. One line per class that is in the build; modules of
 * other parts are added the same way.
 */
public class LegoJavaModule$$ZRN implements ReactJavaModule {
    @Override
    public void loadInto(List<String> modules) {
        // Each add appends without looking for duplicates, so calling loadInto twice on one list
        // puts every name in it twice.
        modules.add("com.brivitro.framework.zrn.modules.ZRNWindowBridge");
        // Entries from a components package sit in the same list as modules, so whatever reads the
        // list has to tell the two kinds apart by type.
        modules.add("com.brivitro.framework.zrn.components.RNAvatarImage");
        modules.add("com.brivitro.framework.zrn.components.RNImage");
        modules.add("com.brivitro.framework.zrn.components.brick.ZRNImage");
        modules.add("com.brivitro.framework.zrn.components.brick.ZRNAvatarImage");
        modules.add("com.brivitro.framework.zrn.modules.RNAlert");
        modules.add("com.brivitro.framework.zrn.modules.RNCall");
        modules.add("com.brivitro.framework.zrn.modules.RNCamera");
        modules.add("com.brivitro.framework.zrn.modules.RNFileManager");
        modules.add("com.brivitro.framework.zrn.modules.RNFont");
        modules.add("com.brivitro.framework.zrn.modules.RNLifeCycle");
        modules.add("com.brivitro.framework.zrn.modules.RNLink");
        modules.add("com.brivitro.framework.zrn.modules.RNLoading");
        modules.add("com.brivitro.framework.zrn.modules.RNMemoryStore");
        modules.add("com.brivitro.framework.zrn.modules.RNNavigator");
        // BRNNetwork extends RNNetwork and keeps its name ZRNNetwork: it is listed in its place
        modules.add("com.brivitro.connect.module.BRNNetwork");
        modules.add("com.brivitro.framework.zrn.modules.RNNotify");
        modules.add("com.brivitro.framework.zrn.modules.RNPhotos");
        modules.add("com.brivitro.framework.zrn.modules.RNScreenshot");
        modules.add("com.brivitro.framework.zrn.modules.RNStatusBar");
        modules.add("com.brivitro.framework.zrn.modules.RNStore");
        modules.add("com.brivitro.framework.zrn.modules.RNToast");
        modules.add("com.brivitro.framework.zrn.modules.RNTrackInfo");
        // These zim.ui.rn names come from outside the zrn package and resolve only if those
        // classes are present at run time.
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMConfig");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMEmoji");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMExecutive");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMMessage");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMOfficial");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMPage");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMTool");
        modules.add("com.brivitro.framework.zim.ui.rn.ZRNIMVersion");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMAvatarImage");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMQrcode");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMUserInfoPageAvatar");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMUserNameText");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMWatermark");
        modules.add("com.brivitro.framework.zim.ui.rn.components.ZRNIMTextInputView");
        // The last three names come from com.brivitro.connect packages, so they resolve only if
        // that code is present as well.
        modules.add("com.brivitro.connect.module.BRNSwitchBridge");
        modules.add("com.brivitro.connect.manager.BRNLoginUserAvatarView");
        modules.add("com.brivitro.connect.module.BRNActionSheet");
    }
}
