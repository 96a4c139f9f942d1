package com.brivitro.framework.voip.manage;

import com.brivitro.framework.voip.model.CallActionType;

class FloatViewManager$5 {
    // 呼叫类型到 switch 分支序号的映射
    static final int[] $SwitchMap$com$zto$framework$voip$model$CallActionType;

    static {
        $SwitchMap$com$zto$framework$voip$model$CallActionType = new int[CallActionType.values().length];
        try {
            $SwitchMap$com$zto$framework$voip$model$CallActionType[CallActionType.CloudCallIn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zto$framework$voip$model$CallActionType[CallActionType.CloudCallOut.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zto$framework$voip$model$CallActionType[CallActionType.VoipCallOut.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
