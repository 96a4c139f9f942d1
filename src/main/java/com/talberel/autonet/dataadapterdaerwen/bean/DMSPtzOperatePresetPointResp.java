/*
 * Carries a reply made of a success flag, a code, an error message and a nested data record that
 * holds a result and a lockUser pair. Each level's toString nests the next level's toString inside
 * braces.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DMSPtzOperatePresetPointResp {
    public boolean success;
    public String  code;
    public String  errMsg;
    public DataBean data;

    public boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // A null data, or a null data.lockUser, is printed as null.
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DataBean{
        public String result;
        public LockUserBean lockUser;

        @Override
        public String toString() {
            return "{result:" + result + ",lockUser:" + lockUser + "}";
        }
    }
    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class LockUserBean{
        public String userName;
        public String userLevel;

        @Override
        public String toString() {
            // A null userName or userLevel is written as the text null, for example
            // {userName:null,userLevel:2}.
            return "{userName:" + userName + ",userLevel:" + userLevel + "}";
        }
    }
}
