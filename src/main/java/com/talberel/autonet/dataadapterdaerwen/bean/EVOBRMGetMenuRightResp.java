/*
 * Models a menu-rights response with a boolean success flag, code, errMsg and a DataBean holding a
 * list of MenusBean entries of five strings each. toString works as a chain: the response calls
 * DataBean.toString, which passes the list through listToString, which calls each entry's
 * toString, so one call prints the whole tree. Getters and text methods write the static
 * Exist.started from Exist.enabled, whereas constructors and setters only call Exist.started().
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class EVOBRMGetMenuRightResp
{
    public String code;
    public DataBean data;
    public String errMsg;
    /**
     * A primitive boolean, so it is false rather than null when not set, unlike the string success
     * fields in the other responses.
     */
    public boolean success;

    /**
     * success starts false, and code, errMsg and data start null.
     */
    public EVOBRMGetMenuRightResp()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public String getCode()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getErrMsg()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    /**
     * Returns false for any response built with the no-argument constructor and never given
     * setSuccess.
     */
    public boolean getSuccess()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
    }

    public void setData(DataBean data)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success = success;
    }

    public String toString()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null data prints as null. success prints as true or
        // false, and null strings print as null.
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    /**
     * The arguments are stored in the order success, code, errMsg, data, which matches toString.
     * code and errMsg share a type, so swapping them compiles.
     */
    public EVOBRMGetMenuRightResp(boolean success, String code, String errMsg, DataBean data)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public static class DataBean {
        /**
         * The setter and constructor take a raw List, so elements other than MenusBean can be
         * stored. listToString would print those in their own toString form.
         */
        public List<MenusBean> menus;

        public DataBean()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        public List<MenusBean> getMenus()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return menus;
        }

        /**
         * This repeats the list formatter of the device parameter class. Null and empty lists give
         * "[]", and a null element throws NullPointerException at item.toString().
         */
        public String listToString(List list)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if ((list == null) || (list.size() == 0)) {
                return "[]";
            }
            // Only the final character is cut after the loop, so commas inside each menu's own
            // text remain. Two menus give "[{menuCode:a,...},{menuCode:b,...}]".
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                buffer.append(item.toString());
                buffer.append(",");
            }
            // drop the trailing comma
            buffer.delete(buffer.length() - 1, buffer.length());
            buffer.append("]");
            return buffer.toString();
        }

        /**
         * The caller's list reference is stored directly, and its element type is not checked.
         */
        public void setMenus(List menus)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.menus = menus;
        }

        /**
         * A null or empty menus list prints as "{menus:[]}", whereas a response whose data itself
         * is null prints "data:null".
         */
        public String toString()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{menus:" + listToString(menus) + "}";
        }

        public DataBean(List menus)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.menus = menus;
        }

        public static class MenusBean {
            /**
             * All five fields are plain strings, settable individually or through the
             * five-argument constructor, and none is masked in toString.
             */
            public String menuCode;
            public String menuIcon;
            public String menuName;
            public String menuPath;
            public String module;

            public MenusBean()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
            }

            public String getMenuCode()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return menuCode;
            }

            public String getMenuIcon()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return menuIcon;
            }

            public String getMenuName()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return menuName;
            }

            public String getMenuPath()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return menuPath;
            }

            public String getModule()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return module;
            }

            public void setMenuCode(String menuCode)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.menuCode = menuCode;
            }

            public void setMenuIcon(String menuIcon)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.menuIcon = menuIcon;
            }

            public void setMenuName(String menuName)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.menuName = menuName;
            }

            public void setMenuPath(String menuPath)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.menuPath = menuPath;
            }

            public void setModule(String module)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.module = module;
            }

            public String toString()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // Fields print in constructor order (code, name, icon, path, module), not
                // declaration order, and any null prints as null.
                return "{menuCode:" + menuCode + ",menuName:" + menuName + ",menuIcon:" + menuIcon + ",menuPath:" + menuPath + ",module:" + module + "}";
            }

            /**
             * All five parameters are Strings, so misordered arguments compile and fill the wrong
             * fields. The order follows toString, not the declarations.
             */
            public MenusBean(String menuCode, String menuName, String menuIcon, String menuPath, String module)
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.menuCode = menuCode;
                this.menuName = menuName;
                this.menuIcon = menuIcon;
                this.menuPath = menuPath;
                this.module = module;
            }
        }
    }
}
