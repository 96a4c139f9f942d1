/*
 * Holds a device-list reply as a tree of plain data objects: status strings at the top, a data
 * object with a device list, and for each device an extension object and a list of units, each
 * unit with its own extension object and list of channels, and each channel with an extension
 * object. Every class exposes public fields alongside getter/setter pairs, a no-argument
 * constructor and an all-arguments constructor that store values exactly as given. Each toString
 * builds a "{name:value,...}" text in field order and walks down the tree, with list fields
 * passing through a local listToString helper. The walk calls toString directly on every device's
 * devExt, every unit's unitExt and every channel's chExt, so those must be set before printing
 * anything above them. No state is shared between objects beyond the references a caller places in
 * them.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

/**
 * Top of the reply tree. success and code are kept as raw Strings and are never parsed or compared
 * here, so deciding whether the reply succeeded is left to the caller. Nothing links errMsg to
 * success.
 */
public class EVOBRMGetDevicesResp {

    /**
     * A String rather than a boolean, so any text is accepted. Within this class it is only
     * stored, returned and printed.
     */
    public String success;
    public String code;
    public String errMsg;
    /**
     * The only path down to the device list. With the no-arg constructor it stays null until
     * setData is called.
     */
    public DataBean data;

    /**
     * Leaves every field null. toString then prints data as "null" until setData or the other
     * constructor supplies one.
     */
    public EVOBRMGetDevicesResp() {
        // The lone semicolon is an empty statement. The constructor only runs the implicit super()
        // call and leaves every field at its default.
        ;
    }

    /**
     * Each argument is stored by reference with no null or format check. A null data here gives
     * the same state as the no-arg constructor.
     */
    public EVOBRMGetDevicesResp(String success,String code,String errMsg,DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String getSuccess() {
        // Returns the stored reference as is. Null stays null, with no default substituted.
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the stored DataBean itself, not a copy. Changes made through it, such as adding
     * devices to its list, appear in this reply's later toString output.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole subtree. Passing null is accepted and makes toString print "data:null".
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped, comma-separated text in the fixed order success, code, errMsg,
        // data. For example, success "true", code "0" and null errMsg and data give
        // "{success:true,code:0,errMsg:null,data:null}". Values are not quoted or escaped, so a
        // value that itself contains a comma or brace cannot be told apart from the separators.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("success:");
        // StringBuffer.append of a null String writes the four characters "null". A null field and
        // a field holding the text "null" therefore print identically.
        stringBuffer.append(this.success);
        stringBuffer.append(",");
        stringBuffer.append("code:");
        stringBuffer.append(this.code);
        stringBuffer.append(",");
        stringBuffer.append("errMsg:");
        stringBuffer.append(this.errMsg);
        stringBuffer.append(",");
        // data is the last entry, so no comma follows it. A non-null data expands through
        // DataBean.toString into every device, unit and channel, which carries their non-null
        // extension requirements up to this call.
        stringBuffer.append("data:");
        // data may be null at this point. It is appended as an Object, so a null data prints as
        // "null", the same as the String fields above.
        stringBuffer.append(this.data);
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    /**
     * Static nested, so it can be created without an outer reply instance, as new
     * EVOBRMGetDevicesResp.DataBean(). It holds the device list and has no other state.
     */
    public static class DataBean {

        /**
         * Declared as List<DevicesBean>, but the constructor and setter take a raw List, so the
         * compiler does not check element types. A foreign element only fails with
         * ClassCastException when code reads it as a DevicesBean through this field or getDevices.
         */
        public List<DevicesBean> devices;

        public DataBean() {
            // Empty statement. devices stays null, and toString still succeeds, printing
            // "{devices:[]}".
            ;
        }

        /**
         * The raw List is stored by reference, and the assignment to the generic field is an
         * unchecked conversion. Later changes to the caller's list show up here.
         */
        public DataBean(List devices) {
            this.devices = devices;
        }

        /**
         * Returns the live list, not a copy. Adding or removing devices through it changes what
         * toString prints.
         */
        public List<DevicesBean> getDevices() {
            return devices;
        }

        /**
         * Same raw-List rule as the constructor. Passing null is allowed, and toString then prints
         * an empty bracket pair.
         */
        public void setDevices(List devices) {
            this.devices = devices;
        }

        // Joins the elements as "[a,b,...]"; an empty or null list gives "[]"
        public String listToString(List list) {
            // The empty case must return before the loop. The delete below removes the last
            // character, and for an empty list that would be the opening "[", leaving just "]".
            // The short-circuit || keeps a null list from ever reaching size().
            if (null == list || 0 == list.size()) {
                return "[]";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                // A raw Iterator yields plain Objects. Only toString is called on them, so this
                // helper works for any element type.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object temp = iterator.next();
                    // Each element must be non-null. Calling toString on a null element throws
                    // NullPointerException, whereas appending the Object directly would have
                    // printed "null".
                    stringBuffer.append(temp.toString());
                    // A comma is written after every element, including the last one. That
                    // trailing comma is removed after the loop.
                    stringBuffer.append(",");
                }
                // delete(length-1, length) drops exactly the final comma. For ["a","b"] the buffer
                // is "[a,b," with length 5, delete(4,5) leaves "[a,b", and the closing bracket
                // makes "[a,b]".
                stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
                stringBuffer.append("]");
                return stringBuffer.toString();
            }
        }

        @Override
        public String toString() {
            // The output is always a single entry, "{devices:...}". Each device prints through
            // DevicesBean.toString, so one device with a null devExt makes this whole call throw.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append("devices:");
            // A null list and an empty list both print "{devices:[]}" here, so the output cannot
            // tell them apart.
            stringBuffer.append(this.listToString(this.devices));
            stringBuffer.append("}");
            return stringBuffer.toString();
        }

        /**
         * One device record. It is nested two levels deep, so outside code names it
         * EVOBRMGetDevicesResp.DataBean.DevicesBean. The int fields read 0 when never set, and
         * toString prints that 0 the same as an explicit zero.
         */
        public static class DevicesBean {

            public String deviceCode;
            public String deviceName;
            public String deviceSn;
            /**
             * Stored as a plain int with no range or code check. The meaning of particular values
             * is not defined in this class.
             */
            public int deviceCategory;
            public int deviceType;
            public String deviceManufacturer;
            public String deviceModel;
            /**
             * A list of Strings, printed through this class's listToString. A null String element
             * there throws instead of printing.
             */
            public List<String> otherType;
            /**
             * Kept as text. No address parsing or validation happens in this class.
             */
            public String deviceIp;
            /**
             * An int port with no range check. Any value, including negative ones, is stored and
             * printed unchanged.
             */
            public int devicePort;
            public String ownerCode;
            public String loginType;
            public String loginName;
            public String loginPassword;
            /**
             * An int rather than a boolean, so values other than 0 and 1 are accepted and printed
             * as they are.
             */
            public int isOnline;
            public String registServiceId;
            /**
             * Held as an int, unlike DevExtBean.proxyPort, which is a String. Moving a value
             * between the two needs a conversion.
             */
            public int registProxyPort;
            public String registDeviceCode;
            public String memo;
            /**
             * An int here, while ChannelsBean.mapId is a String. Copying a device's value to its
             * channels, or the reverse, needs explicit conversion.
             */
            public int mapId;
            /**
             * The coordinates are Strings, so no numeric parsing or format check happens. Empty
             * text and null both pass through unchanged.
             */
            public String gpsX;
            public String gpsY;
            public String subSystem;
            /**
             * Must be non-null before toString is called, because toString calls devExt.toString()
             * directly rather than appending the reference.
             */
            public DevExtBean devExt;
            /**
             * A raw List in the constructor and setter, read back as List<UnitsBean>. Each element
             * must be a non-null UnitsBean with a non-null unitExt for toString to finish.
             */
            public List<UnitsBean> units;

            /**
             * Leaves devExt null, so toString throws until setDevExt supplies an object. Lists
             * stay null and print as "[]".
             */
            public DevicesBean() {}

            /**
             * Takes 25 positional arguments in field declaration order. Runs of adjacent Strings
             * and ints, such as deviceCategory followed by deviceType, let swapped arguments
             * compile without any error. otherType and units are raw Lists stored by reference.
             */
            public DevicesBean(String deviceCode, String deviceName, String deviceSn, int deviceCategory, int deviceType, String deviceManufacturer, String deviceModel, List otherType, String deviceIp, int devicePort, String ownerCode, String loginType, String loginName, String loginPassword, int isOnline, String registServiceId, int registProxyPort, String registDeviceCode, String memo, int mapId, String gpsX, String gpsY, String subSystem, DevExtBean devExt, List units) {
                this.deviceCode = deviceCode;
                this.deviceName = deviceName;
                this.deviceSn = deviceSn;
                this.deviceCategory = deviceCategory;
                this.deviceType = deviceType;
                this.deviceManufacturer = deviceManufacturer;
                this.deviceModel = deviceModel;
                this.otherType = otherType;
                this.deviceIp = deviceIp;
                this.devicePort = devicePort;
                this.ownerCode = ownerCode;
                this.loginType = loginType;
                this.loginName = loginName;
                this.loginPassword = loginPassword;
                this.isOnline = isOnline;
                this.registServiceId = registServiceId;
                this.registProxyPort = registProxyPort;
                this.registDeviceCode = registDeviceCode;
                this.memo = memo;
                this.mapId = mapId;
                this.gpsX = gpsX;
                this.gpsY = gpsY;
                this.subSystem = subSystem;
                // Stored without a null check. A null devExt is accepted here, and the failure
                // only appears later in toString.
                this.devExt = devExt;
                this.units = units;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public void setDeviceCode(String deviceCode) {
                this.deviceCode = deviceCode;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }

            public int getDeviceCategory() {
                return deviceCategory;
            }

            public void setDeviceCategory(int deviceCategory) {
                this.deviceCategory = deviceCategory;
            }

            public int getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public String getDeviceManufacturer() {
                return deviceManufacturer;
            }

            public void setDeviceManufacturer(String deviceManufacturer) {
                this.deviceManufacturer = deviceManufacturer;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            /**
             * Returns the stored text unchanged. There is no normalisation of the address.
             */
            public String getDeviceIp() {
                return deviceIp;
            }

            public void setDeviceIp(String deviceIp) {
                this.deviceIp = deviceIp;
            }

            public int getDevicePort() {
                return devicePort;
            }

            public void setDevicePort(int devicePort) {
                this.devicePort = devicePort;
            }

            public String getOwnerCode() {
                return ownerCode;
            }

            public void setOwnerCode(String ownerCode) {
                this.ownerCode = ownerCode;
            }

            public String getLoginType() {
                return loginType;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getLoginPassword() {
                return loginPassword;
            }

            public void setLoginPassword(String loginPassword) {
                this.loginPassword = loginPassword;
            }

            /**
             * Returns the raw int, so callers interpret the value themselves.
             */
            public int getIsOnline() {
                return isOnline;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public String getRegistServiceId() {
                return registServiceId;
            }

            public void setRegistServiceId(String registServiceId) {
                this.registServiceId = registServiceId;
            }

            public int getRegistProxyPort() {
                return registProxyPort;
            }

            public void setRegistProxyPort(int registProxyPort) {
                this.registProxyPort = registProxyPort;
            }

            public String getRegistDeviceCode() {
                return registDeviceCode;
            }

            public void setRegistDeviceCode(String registDeviceCode) {
                this.registDeviceCode = registDeviceCode;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public int getMapId() {
                return mapId;
            }

            public void setMapId(int mapId) {
                this.mapId = mapId;
            }

            public String getGpsX() {
                return gpsX;
            }

            public void setGpsX(String gpsX) {
                this.gpsX = gpsX;
            }

            public String getGpsY() {
                return gpsY;
            }

            public void setGpsY(String gpsY) {
                this.gpsY = gpsY;
            }

            public String getSubSystem() {
                return subSystem;
            }

            public void setSubSystem(String subSystem) {
                this.subSystem = subSystem;
            }

            /**
             * Returns the live DevExtBean. Changes made through it appear in this device's
             * toString output.
             */
            public DevExtBean getDevExt() {
                return devExt;
            }

            /**
             * Setting null puts the device back into the state where toString throws.
             */
            public void setDevExt(DevExtBean devExt) {
                this.devExt = devExt;
            }

            /**
             * Returns the live list typed as List<String>. Elements placed there through the raw
             * setter are not checked to be Strings.
             */
            public List<String> getOtherType() {
                return otherType;
            }

            /**
             * A raw List is accepted, so a list of non-String elements compiles. Such elements
             * fail only when read as String through getOtherType.
             */
            public void setOtherType(List otherType) {
                this.otherType = otherType;
            }

            public List<UnitsBean> getUnits() {
                return units;
            }

            /**
             * A raw List of units, stored by reference. Later changes to the caller's list show up
             * in this device.
             */
            public void setUnits(List units) {
                this.units = units;
            }

            // Joins the elements as "[a,b,...]"; an empty or null list gives "[]"
            public String listToString(List list) {
                // Returns early for null or empty input. Without this, the trailing-comma delete
                // would remove the opening bracket of an empty list.
                if (null == list || 0 == list.size()) {
                    return "[]";
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("[");
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Object temp = iterator.next();
                        // For units, each element's toString is UnitsBean.toString, which needs
                        // that unit's unitExt to be non-null. For otherType, String.toString
                        // returns the text itself.
                        stringBuffer.append(temp.toString());
                        stringBuffer.append(",");
                    }
                    // For a single element such as "x", the buffer "[x," has length 3, delete(2,3)
                    // leaves "[x", and the result is "[x]".
                    stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
                    stringBuffer.append("]");
                    return stringBuffer.toString();
                }
            }

            @Override
            public String toString() {
                // Entries follow field declaration order, with otherType in eighth place and units
                // last. The nested objects' own braces appear inline inside this text.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("{");
                stringBuffer.append("deviceCode:");
                stringBuffer.append(this.deviceCode);
                stringBuffer.append(",");
                stringBuffer.append("deviceName:");
                stringBuffer.append(this.deviceName);
                stringBuffer.append(",");
                stringBuffer.append("deviceSn:");
                stringBuffer.append(this.deviceSn);
                stringBuffer.append(",");
                stringBuffer.append("deviceCategory:");
                // Ints are appended as decimal text. A device built with the no-arg constructor
                // prints "deviceCategory:0".
                stringBuffer.append(this.deviceCategory);
                stringBuffer.append(",");
                stringBuffer.append("deviceType:");
                stringBuffer.append(this.deviceType);
                stringBuffer.append(",");
                stringBuffer.append("deviceManufacturer:");
                stringBuffer.append(this.deviceManufacturer);
                stringBuffer.append(",");
                stringBuffer.append("deviceModel:");
                stringBuffer.append(this.deviceModel);
                stringBuffer.append(",");
                stringBuffer.append("otherType:");
                // Goes through listToString rather than append, so a null otherType prints "[]",
                // not "null".
                stringBuffer.append(this.listToString(this.otherType));
                stringBuffer.append(",");
                stringBuffer.append("deviceIp:");
                stringBuffer.append(this.deviceIp);
                stringBuffer.append(",");
                stringBuffer.append("devicePort:");
                stringBuffer.append(this.devicePort);
                stringBuffer.append(",");
                stringBuffer.append("ownerCode:");
                stringBuffer.append(this.ownerCode);
                stringBuffer.append(",");
                stringBuffer.append("loginType:");
                stringBuffer.append(this.loginType);
                stringBuffer.append(",");
                stringBuffer.append("loginName:");
                stringBuffer.append(this.loginName);
                stringBuffer.append(",");
                stringBuffer.append("loginPassword:");
                stringBuffer.append(this.loginPassword);
                stringBuffer.append(",");
                stringBuffer.append("isOnline:");
                stringBuffer.append(this.isOnline);
                stringBuffer.append(",");
                stringBuffer.append("registServiceId:");
                stringBuffer.append(this.registServiceId);
                stringBuffer.append(",");
                stringBuffer.append("registProxyPort:");
                stringBuffer.append(this.registProxyPort);
                stringBuffer.append(",");
                stringBuffer.append("registDeviceCode:");
                stringBuffer.append(this.registDeviceCode);
                stringBuffer.append(",");
                stringBuffer.append("memo:");
                stringBuffer.append(this.memo);
                stringBuffer.append(",");
                stringBuffer.append("mapId:");
                stringBuffer.append(this.mapId);
                stringBuffer.append(",");
                stringBuffer.append("gpsX:");
                stringBuffer.append(this.gpsX);
                stringBuffer.append(",");
                stringBuffer.append("gpsY:");
                stringBuffer.append(this.gpsY);
                stringBuffer.append(",");
                stringBuffer.append("subSystem:");
                stringBuffer.append(this.subSystem);
                stringBuffer.append(",");
                stringBuffer.append("devExt:");
                // Calls toString directly on devExt, so a null devExt throws NullPointerException
                // instead of printing "null" as the String fields do.
                stringBuffer.append(this.devExt.toString());
                stringBuffer.append(",");
                stringBuffer.append("units:");
                // units is the final entry, so the closing brace follows it directly. Each unit's
                // text includes its channels, which requires every channel's chExt to be non-null.
                stringBuffer.append(this.listToString(this.units));
                stringBuffer.append("}");
                return stringBuffer.toString();
            }

            /**
             * One unit of a device. It carries a unitExt object and an ordered channel list, and
             * the list keeps the order it was given in.
             */
            public static class UnitsBean {

                /**
                 * unitType, unitSeq and sort are plain ints with no range check. They are not used
                 * to reorder channels in this class.
                 */
                public int unitType;
                public int unitSeq;
                public int sort;
                public String memo;
                /**
                 * Kept as opaque text and printed as is.
                 */
                public String capability;
                /**
                 * Must be non-null before toString, which calls unitExt.toString() directly.
                 */
                public UnitExtBean unitExt;
                /**
                 * A raw List in the constructor and setter. Every element printed must be a
                 * non-null ChannelsBean whose chExt is set.
                 */
                public List<ChannelsBean> channels;

                /**
                 * Leaves unitExt null, so toString throws until setUnitExt is called. The channel
                 * list prints "[]" while it is null.
                 */
                public UnitsBean() {}

                /**
                 * Seven positional arguments in field order. unitType, unitSeq and sort are three
                 * adjacent ints, so a swap among them still compiles.
                 */
                public UnitsBean(int unitType, int unitSeq, int sort, String memo, String capability, UnitExtBean unitExt, List channels) {
                    this.unitType = unitType;
                    this.unitSeq = unitSeq;
                    this.sort = sort;
                    this.memo = memo;
                    this.capability = capability;
                    this.unitExt = unitExt;
                    this.channels = channels;
                }

                public int getUnitType() {
                    return unitType;
                }

                public void setUnitType(int unitType) {
                    this.unitType = unitType;
                }

                public int getUnitSeq() {
                    return unitSeq;
                }

                public void setUnitSeq(int unitSeq) {
                    this.unitSeq = unitSeq;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getMemo() {
                    return memo;
                }

                public void setMemo(String memo) {
                    this.memo = memo;
                }

                public String getCapability() {
                    return capability;
                }

                public void setCapability(String capability) {
                    this.capability = capability;
                }

                /**
                 * Returns the live UnitExtBean, so changes made through it appear in this unit's
                 * toString output.
                 */
                public UnitExtBean getUnitExt() {
                    return unitExt;
                }

                public void setUnitExt(UnitExtBean unitExt) {
                    this.unitExt = unitExt;
                }

                /**
                 * Returns the live channel list. Elements added through it are not type-checked
                 * when they were stored through the raw setter.
                 */
                public List<ChannelsBean> getChannels() {
                    return channels;
                }

                /**
                 * Raw List parameter, stored by reference. Passing null is allowed and prints as
                 * "[]".
                 */
                public void setChannels(List channels) {
                    this.channels = channels;
                }

                // Joins the elements as "[a,b,...]"; an empty or null list gives "[]"
                public String listToString(List list) {
                    // Handles null and empty input before building anything, because the comma
                    // removal below assumes at least one element was written.
                    if (null == list || 0 == list.size()) {
                        return "[]";
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("[");
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Object temp = iterator.next();
                            // Each channel prints through ChannelsBean.toString, so a channel with
                            // a null chExt makes this whole unit's toString throw.
                            stringBuffer.append(temp.toString());
                            stringBuffer.append(",");
                        }
                        // Removes the comma written after the last element. Two channels printing
                        // as A and B give "[A,B," and then "[A,B]".
                        stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
                        stringBuffer.append("]");
                        return stringBuffer.toString();
                    }
                }

                @Override
                public String toString() {
                    // Fields print in declaration order, with unitExt and channels last. Ints
                    // unitType, unitSeq and sort appear as decimal numbers.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("{");
                    stringBuffer.append("unitType:");
                    stringBuffer.append(this.unitType);
                    stringBuffer.append(",");
                    stringBuffer.append("unitSeq:");
                    stringBuffer.append(this.unitSeq);
                    stringBuffer.append(",");
                    stringBuffer.append("sort:");
                    stringBuffer.append(this.sort);
                    stringBuffer.append(",");
                    stringBuffer.append("memo:");
                    stringBuffer.append(this.memo);
                    stringBuffer.append(",");
                    stringBuffer.append("capability:");
                    stringBuffer.append(this.capability);
                    stringBuffer.append(",");
                    stringBuffer.append("unitExt:");
                    // A direct toString call on unitExt, so unitExt must be non-null here.
                    stringBuffer.append(this.unitExt.toString());
                    stringBuffer.append(",");
                    stringBuffer.append("channels:");
                    // channels is the last entry. A null list prints as "[]", the same as an empty
                    // one.
                    stringBuffer.append(this.listToString(this.channels));
                    stringBuffer.append("}");
                    return stringBuffer.toString();
                }

                /**
                 * One channel of a unit, nested four levels deep under the reply. It has no list
                 * fields and therefore no listToString, and its only nested object is chExt.
                 */
                public static class ChannelsBean {

                    public String channelCode;
                    /**
                     * An int with no range or uniqueness check. Two channels may carry the same
                     * value.
                     */
                    public int channelSeq;
                    public String channelName;
                    public String channelSn;
                    public String channelType;
                    public String cameraType;
                    public String capability;
                    /**
                     * An int, not a boolean, so any value is stored and printed unchanged.
                     */
                    public int isOnline;
                    /**
                     * Six coordinate fields, plain and 3d sets for x, y and z, all Strings. None
                     * is parsed, so "" and null both pass through.
                     */
                    public String gpsX;
                    public String gpsY;
                    public String gpsZ;
                    public String gpsX3d;
                    public String gpsY3d;
                    public String gpsZ3d;
                    public String memo;
                    /**
                     * Stored as an int with no set of allowed values checked here.
                     */
                    public int stat;
                    public String domainId;
                    /**
                     * A String here, whereas DevicesBean.mapId is an int. The two do not convert
                     * automatically.
                     */
                    public String mapId;
                    /**
                     * Must be non-null before toString, which calls chExt.toString() directly.
                     */
                    public ChExtBean chExt;

                    /**
                     * Leaves chExt null, so toString throws until setChExt is called.
                     */
                    public ChannelsBean() {}

                    /**
                     * Nineteen positional arguments in field order. The six coordinate Strings sit
                     * side by side, so a misordered coordinate compiles silently.
                     */
                    public ChannelsBean(String channelCode, int channelSeq, String channelName, String channelSn, String channelType, String cameraType, String capability, int isOnline, String gpsX, String gpsY, String gpsZ, String gpsX3d, String gpsY3d, String gpsZ3d, String memo, int stat, String domainId, String mapId, ChExtBean chExt) {
                        this.channelCode = channelCode;
                        this.channelSeq = channelSeq;
                        this.channelName = channelName;
                        this.channelSn = channelSn;
                        this.channelType = channelType;
                        this.cameraType = cameraType;
                        this.capability = capability;
                        this.isOnline = isOnline;
                        this.gpsX = gpsX;
                        this.gpsY = gpsY;
                        this.gpsZ = gpsZ;
                        this.gpsX3d = gpsX3d;
                        this.gpsY3d = gpsY3d;
                        this.gpsZ3d = gpsZ3d;
                        this.memo = memo;
                        this.stat = stat;
                        this.domainId = domainId;
                        this.mapId = mapId;
                        this.chExt = chExt;
                    }

                    public String getChannelCode() {
                        return channelCode;
                    }

                    public void setChannelCode(String channelCode) {
                        this.channelCode = channelCode;
                    }

                    public int getChannelSeq() {
                        return channelSeq;
                    }

                    public void setChannelSeq(int channelSeq) {
                        this.channelSeq = channelSeq;
                    }

                    public String getChannelName() {
                        return channelName;
                    }

                    public void setChannelName(String channelName) {
                        this.channelName = channelName;
                    }

                    public String getChannelSn() {
                        return channelSn;
                    }

                    public void setChannelSn(String channelSn) {
                        this.channelSn = channelSn;
                    }

                    public String getChannelType() {
                        return channelType;
                    }

                    public void setChannelType(String channelType) {
                        this.channelType = channelType;
                    }

                    public String getCameraType() {
                        return cameraType;
                    }

                    public void setCameraType(String cameraType) {
                        this.cameraType = cameraType;
                    }

                    public String getCapability() {
                        return capability;
                    }

                    public void setCapability(String capability) {
                        this.capability = capability;
                    }

                    public int getIsOnline() {
                        return isOnline;
                    }

                    public void setIsOnline(int isOnline) {
                        this.isOnline = isOnline;
                    }

                    public String getGpsX() {
                        return gpsX;
                    }

                    public void setGpsX(String gpsX) {
                        this.gpsX = gpsX;
                    }

                    public String getGpsY() {
                        return gpsY;
                    }

                    public void setGpsY(String gpsY) {
                        this.gpsY = gpsY;
                    }

                    public String getGpsZ() {
                        return gpsZ;
                    }

                    public void setGpsZ(String gpsZ) {
                        this.gpsZ = gpsZ;
                    }

                    public String getGpsX3d() {
                        return gpsX3d;
                    }

                    public void setGpsX3d(String gpsX3d) {
                        this.gpsX3d = gpsX3d;
                    }

                    public String getGpsY3d() {
                        return gpsY3d;
                    }

                    public void setGpsY3d(String gpsY3d) {
                        this.gpsY3d = gpsY3d;
                    }

                    public String getGpsZ3d() {
                        return gpsZ3d;
                    }

                    public void setGpsZ3d(String gpsZ3d) {
                        this.gpsZ3d = gpsZ3d;
                    }

                    public String getMemo() {
                        return memo;
                    }

                    public void setMemo(String memo) {
                        this.memo = memo;
                    }

                    public int getStat() {
                        return stat;
                    }

                    public void setStat(int stat) {
                        this.stat = stat;
                    }

                    public String getDomainId() {
                        return domainId;
                    }

                    public void setDomainId(String domainId) {
                        this.domainId = domainId;
                    }

                    public String getMapId() {
                        return mapId;
                    }

                    public void setMapId(String mapId) {
                        this.mapId = mapId;
                    }

                    /**
                     * Returns the live ChExtBean, not a copy.
                     */
                    public ChExtBean getChExt() {
                        return chExt;
                    }

                    /**
                     * Passing null is accepted, and the channel's toString then throws.
                     */
                    public void setChExt(ChExtBean chExt) {
                        this.chExt = chExt;
                    }

                    @Override
                    public String toString() {
                        // Entries follow declaration order, and chExt closes the text with no
                        // comma after it. Ints print as decimal text and null Strings print as
                        // "null".
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("{");
                        stringBuffer.append("channelCode:");
                        stringBuffer.append(this.channelCode);
                        stringBuffer.append(",");
                        stringBuffer.append("channelSeq:");
                        stringBuffer.append(this.channelSeq);
                        stringBuffer.append(",");
                        stringBuffer.append("channelName:");
                        stringBuffer.append(this.channelName);
                        stringBuffer.append(",");
                        stringBuffer.append("channelSn:");
                        stringBuffer.append(this.channelSn);
                        stringBuffer.append(",");
                        stringBuffer.append("channelType:");
                        stringBuffer.append(this.channelType);
                        stringBuffer.append(",");
                        stringBuffer.append("cameraType:");
                        stringBuffer.append(this.cameraType);
                        stringBuffer.append(",");
                        stringBuffer.append("capability:");
                        stringBuffer.append(this.capability);
                        stringBuffer.append(",");
                        stringBuffer.append("isOnline:");
                        stringBuffer.append(this.isOnline);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsX:");
                        stringBuffer.append(this.gpsX);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsY:");
                        stringBuffer.append(this.gpsY);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsZ:");
                        stringBuffer.append(this.gpsZ);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsX3d:");
                        stringBuffer.append(this.gpsX3d);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsY3d:");
                        stringBuffer.append(this.gpsY3d);
                        stringBuffer.append(",");
                        stringBuffer.append("gpsZ3d:");
                        stringBuffer.append(this.gpsZ3d);
                        stringBuffer.append(",");
                        stringBuffer.append("memo:");
                        stringBuffer.append(this.memo);
                        stringBuffer.append(",");
                        stringBuffer.append("stat:");
                        stringBuffer.append(this.stat);
                        stringBuffer.append(",");
                        stringBuffer.append("domainId:");
                        stringBuffer.append(this.domainId);
                        stringBuffer.append(",");
                        stringBuffer.append("mapId:");
                        stringBuffer.append(this.mapId);
                        stringBuffer.append(",");
                        stringBuffer.append("chExt:");
                        // chExt is printed through a direct toString call, so this is where a
                        // missing extension surfaces as NullPointerException.
                        stringBuffer.append(this.chExt.toString());
                        stringBuffer.append("}");
                        return stringBuffer.toString();
                    }
                }
            }
        }
    }

    /**
     * Declared as a static member of the outer reply class, not of ChannelsBean. ChannelsBean
     * refers to it by its simple name because members of enclosing classes are in scope, and
     * outside code names it EVOBRMGetDevicesResp.ChExtBean.
     */
    public static class ChExtBean {

        /**
         * Every field in this class is a String with no nested object or list, so its toString
         * cannot fail on nulls and prints each one as "null".
         */
        public String keyCode;
        public String db33Code;
        public String channelRemoteType;
        public String cameraFunctions;
        public String faceFunctions;
        /**
         * The multicast address and port are both Strings, so the port is not parsed and has no
         * range check. This differs from DevicesBean.devicePort, which is an int.
         */
        public String multicastIp;
        public String multicastPort;
        public String ipcIp;
        public String recordType;
        public String forPeopleCount;
        public String maxSplitNum;
        public String interfaceType;
        public String alarmType;
        public String alarmLevel;
        public String signalType;
        public String accessType;
        public String posType;
        public String posModel;
        public String dynCode;
        public String intelliState;
        public String videoSource;
        public String targetDetection;

        /**
         * All 22 fields stay null. toString then prints each entry as "name:null".
         */
        public ChExtBean() {}

        /**
         * Takes 22 positional String arguments. Because every parameter has the same type, the
         * compiler cannot catch arguments passed in the wrong order.
         */
        public ChExtBean(String keyCode, String db33Code, String channelRemoteType, String cameraFunctions, String faceFunctions, String multicastIp, String multicastPort, String ipcIp, String recordType, String forPeopleCount, String maxSplitNum, String interfaceType, String alarmType, String alarmLevel, String signalType, String accessType, String posType, String posModel, String dynCode, String intelliState, String videoSource, String targetDetection) {
            this.keyCode = keyCode;
            this.db33Code = db33Code;
            this.channelRemoteType = channelRemoteType;
            this.cameraFunctions = cameraFunctions;
            this.faceFunctions = faceFunctions;
            this.multicastIp = multicastIp;
            this.multicastPort = multicastPort;
            this.ipcIp = ipcIp;
            this.recordType = recordType;
            this.forPeopleCount = forPeopleCount;
            this.maxSplitNum = maxSplitNum;
            this.interfaceType = interfaceType;
            this.alarmType = alarmType;
            this.alarmLevel = alarmLevel;
            this.signalType = signalType;
            this.accessType = accessType;
            this.posType = posType;
            this.posModel = posModel;
            this.dynCode = dynCode;
            this.intelliState = intelliState;
            this.videoSource = videoSource;
            this.targetDetection = targetDetection;
        }

        public String getKeyCode() {
            return keyCode;
        }

        public void setKeyCode(String keyCode) {
            this.keyCode = keyCode;
        }

        public String getDb33Code() {
            return db33Code;
        }

        public void setDb33Code(String db33Code) {
            this.db33Code = db33Code;
        }

        public String getChannelRemoteType() {
            return channelRemoteType;
        }

        public void setChannelRemoteType(String channelRemoteType) {
            this.channelRemoteType = channelRemoteType;
        }

        public String getCameraFunctions() {
            return cameraFunctions;
        }

        public void setCameraFunctions(String cameraFunctions) {
            this.cameraFunctions = cameraFunctions;
        }

        public String getFaceFunctions() {
            return faceFunctions;
        }

        public void setFaceFunctions(String faceFunctions) {
            this.faceFunctions = faceFunctions;
        }

        public String getMulticastIp() {
            return multicastIp;
        }

        public void setMulticastIp(String multicastIp) {
            this.multicastIp = multicastIp;
        }

        public String getMulticastPort() {
            return multicastPort;
        }

        public void setMulticastPort(String multicastPort) {
            this.multicastPort = multicastPort;
        }

        public String getIpcIp() {
            return ipcIp;
        }

        public void setIpcIp(String ipcIp) {
            this.ipcIp = ipcIp;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public String getForPeopleCount() {
            return forPeopleCount;
        }

        public void setForPeopleCount(String forPeopleCount) {
            this.forPeopleCount = forPeopleCount;
        }

        public String getMaxSplitNum() {
            return maxSplitNum;
        }

        public void setMaxSplitNum(String maxSplitNum) {
            this.maxSplitNum = maxSplitNum;
        }

        public String getInterfaceType() {
            return interfaceType;
        }

        public void setInterfaceType(String interfaceType) {
            this.interfaceType = interfaceType;
        }

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public String getAlarmLevel() {
            return alarmLevel;
        }

        public void setAlarmLevel(String alarmLevel) {
            this.alarmLevel = alarmLevel;
        }

        public String getSignalType() {
            return signalType;
        }

        public void setSignalType(String signalType) {
            this.signalType = signalType;
        }

        public String getAccessType() {
            return accessType;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getPosType() {
            return posType;
        }

        public void setPosType(String posType) {
            this.posType = posType;
        }

        public String getPosModel() {
            return posModel;
        }

        public void setPosModel(String posModel) {
            this.posModel = posModel;
        }

        public String getDynCode() {
            return dynCode;
        }

        public void setDynCode(String dynCode) {
            this.dynCode = dynCode;
        }

        public String getIntelliState() {
            return intelliState;
        }

        public void setIntelliState(String intelliState) {
            this.intelliState = intelliState;
        }

        public String getVideoSource() {
            return videoSource;
        }

        public void setVideoSource(String videoSource) {
            this.videoSource = videoSource;
        }

        public String getTargetDetection() {
            return targetDetection;
        }

        public void setTargetDetection(String targetDetection) {
            this.targetDetection = targetDetection;
        }

        @Override
        public String toString() {
            // Prints 22 entries in declaration order, with targetDetection last and no trailing
            // comma. For example, an object from the no-arg constructor starts
            // "{keyCode:null,db33Code:null,".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append("keyCode:");
            stringBuffer.append(this.keyCode);
            stringBuffer.append(",");
            stringBuffer.append("db33Code:");
            stringBuffer.append(this.db33Code);
            stringBuffer.append(",");
            stringBuffer.append("channelRemoteType:");
            stringBuffer.append(this.channelRemoteType);
            stringBuffer.append(",");
            stringBuffer.append("cameraFunctions:");
            stringBuffer.append(this.cameraFunctions);
            stringBuffer.append(",");
            stringBuffer.append("faceFunctions:");
            stringBuffer.append(this.faceFunctions);
            stringBuffer.append(",");
            stringBuffer.append("multicastIp:");
            stringBuffer.append(this.multicastIp);
            stringBuffer.append(",");
            stringBuffer.append("multicastPort:");
            stringBuffer.append(this.multicastPort);
            stringBuffer.append(",");
            stringBuffer.append("ipcIp:");
            stringBuffer.append(this.ipcIp);
            stringBuffer.append(",");
            stringBuffer.append("recordType:");
            stringBuffer.append(this.recordType);
            stringBuffer.append(",");
            stringBuffer.append("forPeopleCount:");
            stringBuffer.append(this.forPeopleCount);
            stringBuffer.append(",");
            stringBuffer.append("maxSplitNum:");
            stringBuffer.append(this.maxSplitNum);
            stringBuffer.append(",");
            stringBuffer.append("interfaceType:");
            stringBuffer.append(this.interfaceType);
            stringBuffer.append(",");
            stringBuffer.append("alarmType:");
            stringBuffer.append(this.alarmType);
            stringBuffer.append(",");
            stringBuffer.append("alarmLevel:");
            stringBuffer.append(this.alarmLevel);
            stringBuffer.append(",");
            stringBuffer.append("signalType:");
            stringBuffer.append(this.signalType);
            stringBuffer.append(",");
            stringBuffer.append("accessType:");
            stringBuffer.append(this.accessType);
            stringBuffer.append(",");
            stringBuffer.append("posType:");
            stringBuffer.append(this.posType);
            stringBuffer.append(",");
            stringBuffer.append("posModel:");
            stringBuffer.append(this.posModel);
            stringBuffer.append(",");
            stringBuffer.append("dynCode:");
            stringBuffer.append(this.dynCode);
            stringBuffer.append(",");
            stringBuffer.append("intelliState:");
            stringBuffer.append(this.intelliState);
            stringBuffer.append(",");
            stringBuffer.append("videoSource:");
            stringBuffer.append(this.videoSource);
            stringBuffer.append(",");
            stringBuffer.append("targetDetection:");
            stringBuffer.append(this.targetDetection);
            stringBuffer.append("}");
            return stringBuffer.toString();
        }
    }

    /**
     * Also a static member of the outer class, reached from UnitsBean by its simple name. Apart
     * from two ints and one boolean its fields are Strings, with no nested objects, so toString
     * does not depend on any field being set.
     */
    public static class UnitExtBean {

        /**
         * assistStream and zeroChnEncode are ints that read 0 until set. A stored 0 prints the
         * same as an unset field.
         */
        public int assistStream;
        public int zeroChnEncode;
        public String ssServiceId;
        public String ptsServiceId;
        public String streamType;
        public String mode;
        public String streamMode;
        /**
         * Defaults to false with the no-arg constructor. toString appends it as the text "true" or
         * "false".
         */
        public boolean conbinable;
        public String thirdPartyControl;
        /**
         * The voice server address and its two ports are kept as Strings, with no numeric parsing
         * or range check.
         */
        public String voiceServerIp;
        public String voiceServerPort;
        public String voiceStatusPort;
        public String voiceClientIp;
        public String dynCode;
        public String dynName;
        public String dynType;
        public String fingerPrintAuth;
        public String cardAuth;
        public String faceAuth;
        public String userIsolate;
        public String unlockModes;

        /**
         * Leaves the ints at 0, the boolean at false and the Strings null. toString still succeeds
         * on this state.
         */
        public UnitExtBean() {}

        /**
         * Takes 21 positional arguments: two leading ints, conbinable as the eighth, and Strings
         * for the rest. Adjacent Strings can be swapped without a compile error.
         */
        public UnitExtBean(int assistStream, int zeroChnEncode, String ssServiceId, String ptsServiceId, String streamType, String mode, String streamMode, boolean conbinable, String thirdPartyControl, String voiceServerIp, String voiceServerPort, String voiceStatusPort, String voiceClientIp, String dynCode, String dynName, String dynType, String fingerPrintAuth, String cardAuth, String faceAuth, String userIsolate, String unlockModes) {
            this.assistStream = assistStream;
            this.zeroChnEncode = zeroChnEncode;
            this.ssServiceId = ssServiceId;
            this.ptsServiceId = ptsServiceId;
            this.streamType = streamType;
            this.mode = mode;
            this.streamMode = streamMode;
            this.conbinable = conbinable;
            this.thirdPartyControl = thirdPartyControl;
            this.voiceServerIp = voiceServerIp;
            this.voiceServerPort = voiceServerPort;
            this.voiceStatusPort = voiceStatusPort;
            this.voiceClientIp = voiceClientIp;
            this.dynCode = dynCode;
            this.dynName = dynName;
            this.dynType = dynType;
            this.fingerPrintAuth = fingerPrintAuth;
            this.cardAuth = cardAuth;
            this.faceAuth = faceAuth;
            this.userIsolate = userIsolate;
            this.unlockModes = unlockModes;
        }

        public int getAssistStream() {
            return assistStream;
        }

        public void setAssistStream(int assistStream) {
            this.assistStream = assistStream;
        }

        public int getZeroChnEncode() {
            return zeroChnEncode;
        }

        public void setZeroChnEncode(int zeroChnEncode) {
            this.zeroChnEncode = zeroChnEncode;
        }

        public String getSsServiceId() {
            return ssServiceId;
        }

        public void setSsServiceId(String ssServiceId) {
            this.ssServiceId = ssServiceId;
        }

        public String getPtsServiceId() {
            return ptsServiceId;
        }

        public void setPtsServiceId(String ptsServiceId) {
            this.ptsServiceId = ptsServiceId;
        }

        public String getStreamType() {
            return streamType;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getStreamMode() {
            return streamMode;
        }

        public void setStreamMode(String streamMode) {
            this.streamMode = streamMode;
        }

        /**
         * Returns the primitive value, so an unset field reads false rather than null.
         */
        public boolean getConbinable() {
            return conbinable;
        }

        public void setConbinable(boolean conbinable) {
            this.conbinable = conbinable;
        }

        public String getThirdPartyControl() {
            return thirdPartyControl;
        }

        public void setThirdPartyControl(String thirdPartyControl) {
            this.thirdPartyControl = thirdPartyControl;
        }

        public String getVoiceServerIp() {
            return voiceServerIp;
        }

        public void setVoiceServerIp(String voiceServerIp) {
            this.voiceServerIp = voiceServerIp;
        }

        public String getVoiceServerPort() {
            return voiceServerPort;
        }

        public void setVoiceServerPort(String voiceServerPort) {
            this.voiceServerPort = voiceServerPort;
        }

        public String getVoiceStatusPort() {
            return voiceStatusPort;
        }

        public void setVoiceStatusPort(String voiceStatusPort) {
            this.voiceStatusPort = voiceStatusPort;
        }

        public String getVoiceClientIp() {
            return voiceClientIp;
        }

        public void setVoiceClientIp(String voiceClientIp) {
            this.voiceClientIp = voiceClientIp;
        }

        public String getDynCode() {
            return dynCode;
        }

        public void setDynCode(String dynCode) {
            this.dynCode = dynCode;
        }

        public String getDynName() {
            return dynName;
        }

        public void setDynName(String dynName) {
            this.dynName = dynName;
        }

        public String getDynType() {
            return dynType;
        }

        public void setDynType(String dynType) {
            this.dynType = dynType;
        }

        public String getFingerPrintAuth() {
            return fingerPrintAuth;
        }

        public void setFingerPrintAuth(String fingerPrintAuth) {
            this.fingerPrintAuth = fingerPrintAuth;
        }

        public String getCardAuth() {
            return cardAuth;
        }

        public void setCardAuth(String cardAuth) {
            this.cardAuth = cardAuth;
        }

        public String getFaceAuth() {
            return faceAuth;
        }

        public void setFaceAuth(String faceAuth) {
            this.faceAuth = faceAuth;
        }

        public String getUserIsolate() {
            return userIsolate;
        }

        public void setUserIsolate(String userIsolate) {
            this.userIsolate = userIsolate;
        }

        public String getUnlockModes() {
            return unlockModes;
        }

        public void setUnlockModes(String unlockModes) {
            this.unlockModes = unlockModes;
        }

        @Override
        public String toString() {
            // Entries follow declaration order. The ints print as decimal, the boolean as true or
            // false, and null Strings as "null".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append("assistStream:");
            stringBuffer.append(this.assistStream);
            stringBuffer.append(",");
            stringBuffer.append("zeroChnEncode:");
            stringBuffer.append(this.zeroChnEncode);
            stringBuffer.append(",");
            stringBuffer.append("ssServiceId:");
            stringBuffer.append(this.ssServiceId);
            stringBuffer.append(",");
            stringBuffer.append("ptsServiceId:");
            stringBuffer.append(this.ptsServiceId);
            stringBuffer.append(",");
            stringBuffer.append("streamType:");
            stringBuffer.append(this.streamType);
            stringBuffer.append(",");
            stringBuffer.append("mode:");
            stringBuffer.append(this.mode);
            stringBuffer.append(",");
            stringBuffer.append("streamMode:");
            stringBuffer.append(this.streamMode);
            stringBuffer.append(",");
            stringBuffer.append("conbinable:");
            // StringBuffer.append(boolean) writes the lowercase words "true" or "false".
            stringBuffer.append(this.conbinable);
            stringBuffer.append(",");
            stringBuffer.append("thirdPartyControl:");
            stringBuffer.append(this.thirdPartyControl);
            stringBuffer.append(",");
            stringBuffer.append("voiceServerIp:");
            stringBuffer.append(this.voiceServerIp);
            stringBuffer.append(",");
            stringBuffer.append("voiceServerPort:");
            stringBuffer.append(this.voiceServerPort);
            stringBuffer.append(",");
            stringBuffer.append("voiceStatusPort:");
            stringBuffer.append(this.voiceStatusPort);
            stringBuffer.append(",");
            stringBuffer.append("voiceClientIp:");
            stringBuffer.append(this.voiceClientIp);
            stringBuffer.append(",");
            stringBuffer.append("dynCode:");
            stringBuffer.append(this.dynCode);
            stringBuffer.append(",");
            stringBuffer.append("dynName:");
            stringBuffer.append(this.dynName);
            stringBuffer.append(",");
            stringBuffer.append("dynType:");
            stringBuffer.append(this.dynType);
            stringBuffer.append(",");
            stringBuffer.append("fingerPrintAuth:");
            stringBuffer.append(this.fingerPrintAuth);
            stringBuffer.append(",");
            stringBuffer.append("cardAuth:");
            stringBuffer.append(this.cardAuth);
            stringBuffer.append(",");
            stringBuffer.append("faceAuth:");
            stringBuffer.append(this.faceAuth);
            stringBuffer.append(",");
            stringBuffer.append("userIsolate:");
            stringBuffer.append(this.userIsolate);
            stringBuffer.append(",");
            stringBuffer.append("unlockModes:");
            stringBuffer.append(this.unlockModes);
            stringBuffer.append("}");
            return stringBuffer.toString();
        }
    }

    /**
     * A static member of the outer class, used by DevicesBean.devExt. It holds one list field, so
     * it carries its own listToString copy for printing that list.
     */
    public static class DevExtBean {

        public String domainId;
        public String proxyIp;
        /**
         * A String here, while DevicesBean.registProxyPort is an int. The two port fields need a
         * conversion to compare.
         */
        public String proxyPort;
        public String protocol;
        public String callNumber;
        public String sipId;
        public String sipPwd;
        /**
         * A list of Strings read through a generic getter but stored through a raw-List
         * constructor and setter, so element types are not checked on the way in.
         */
        public List<String> vthRelatedConfirmVTOSipId;
        /**
         * unitEnable, buildingEnable and phaseEnable are Strings, not booleans. Any text is
         * stored, and interpreting it is left to callers.
         */
        public String unitEnable;
        public String buildingEnable;
        public String phaseEnable;
        public String softwareVersion;
        public String hardwareVersion;

        /**
         * Every field stays null. toString still works, printing the list as "[]" and each String
         * as "null".
         */
        public DevExtBean() {}

        /**
         * Takes 13 positional arguments. The list is the eighth, and all other parameters are
         * Strings, so a misordered String compiles without error.
         */
        public DevExtBean(String domainId, String proxyIp, String proxyPort, String protocol, String callNumber, String sipId, String sipPwd, List vthRelatedConfirmVTOSipId, String unitEnable, String buildingEnable, String phaseEnable, String softwareVersion, String hardwareVersion) {
            this.domainId = domainId;
            this.proxyIp = proxyIp;
            this.proxyPort = proxyPort;
            this.protocol = protocol;
            this.callNumber = callNumber;
            this.sipId = sipId;
            this.sipPwd = sipPwd;
            this.vthRelatedConfirmVTOSipId = vthRelatedConfirmVTOSipId;
            this.unitEnable = unitEnable;
            this.buildingEnable = buildingEnable;
            this.phaseEnable = phaseEnable;
            this.softwareVersion = softwareVersion;
            this.hardwareVersion = hardwareVersion;
        }

        public String getDomainId() {
            return domainId;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public String getProxyIp() {
            return proxyIp;
        }

        public void setProxyIp(String proxyIp) {
            this.proxyIp = proxyIp;
        }

        public String getProxyPort() {
            return proxyPort;
        }

        public void setProxyPort(String proxyPort) {
            this.proxyPort = proxyPort;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getCallNumber() {
            return callNumber;
        }

        public void setCallNumber(String callNumber) {
            this.callNumber = callNumber;
        }

        public String getSipId() {
            return sipId;
        }

        public void setSipId(String sipId) {
            this.sipId = sipId;
        }

        public String getSipPwd() {
            return sipPwd;
        }

        public void setSipPwd(String sipPwd) {
            this.sipPwd = sipPwd;
        }

        public String getUnitEnable() {
            return unitEnable;
        }

        public void setUnitEnable(String unitEnable) {
            this.unitEnable = unitEnable;
        }

        public String getBuildingEnable() {
            return buildingEnable;
        }

        public void setBuildingEnable(String buildingEnable) {
            this.buildingEnable = buildingEnable;
        }

        public String getPhaseEnable() {
            return phaseEnable;
        }

        public void setPhaseEnable(String phaseEnable) {
            this.phaseEnable = phaseEnable;
        }

        public String getSoftwareVersion() {
            return softwareVersion;
        }

        public void setSoftwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        /**
         * Returns the live list, so changes made through it appear in this object's toString
         * output.
         */
        public List<String> getVthRelatedConfirmVTOSipId() {
            return vthRelatedConfirmVTOSipId;
        }

        /**
         * A raw List is stored by reference. Non-String elements are accepted here and only fail
         * when read back as String.
         */
        public void setVthRelatedConfirmVTOSipId(List vthRelatedConfirmVTOSipId) {
            this.vthRelatedConfirmVTOSipId = vthRelatedConfirmVTOSipId;
        }

        // Joins the elements as "[a,b,...]"; an empty or null list gives "[]"
        public String listToString(List list) {
            // Returns "[]" before the buffer is built, since trimming the last character of "["
            // would leave an unbalanced "]".
            if (null == list || 0 == list.size()) {
                return "[]";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object temp = iterator.next();
                    // The elements are expected to be Strings, whose toString returns the text
                    // itself. A null element throws NullPointerException.
                    stringBuffer.append(temp.toString());
                    stringBuffer.append(",");
                }
                // Removes only the trailing comma. For ["7","8","9"] the buffer "[7,8,9," of
                // length 7 becomes "[7,8,9" and then "[7,8,9]".
                stringBuffer.delete(stringBuffer.length()-1,stringBuffer.length());
                stringBuffer.append("]");
                return stringBuffer.toString();
            }
        }

        @Override
        public String toString() {
            // Prints 13 entries in declaration order, with hardwareVersion last. The list entry
            // sits between sipPwd and unitEnable.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("{");
            stringBuffer.append("domainId:");
            stringBuffer.append(this.domainId);
            stringBuffer.append(",");
            stringBuffer.append("proxyIp:");
            stringBuffer.append(this.proxyIp);
            stringBuffer.append(",");
            stringBuffer.append("proxyPort:");
            stringBuffer.append(this.proxyPort);
            stringBuffer.append(",");
            stringBuffer.append("protocol:");
            stringBuffer.append(this.protocol);
            stringBuffer.append(",");
            stringBuffer.append("callNumber:");
            stringBuffer.append(this.callNumber);
            stringBuffer.append(",");
            stringBuffer.append("sipId:");
            stringBuffer.append(this.sipId);
            stringBuffer.append(",");
            stringBuffer.append("sipPwd:");
            stringBuffer.append(this.sipPwd);
            stringBuffer.append(",");
            stringBuffer.append("vthRelatedConfirmVTOSipId:");
            // Goes through listToString, so a null list prints "[]" and is not distinguishable
            // from an empty one in the output.
            stringBuffer.append(this.listToString(this.vthRelatedConfirmVTOSipId));
            stringBuffer.append(",");
            stringBuffer.append("unitEnable:");
            stringBuffer.append(this.unitEnable);
            stringBuffer.append(",");
            stringBuffer.append("buildingEnable:");
            stringBuffer.append(this.buildingEnable);
            stringBuffer.append(",");
            stringBuffer.append("phaseEnable:");
            stringBuffer.append(this.phaseEnable);
            stringBuffer.append(",");
            stringBuffer.append("softwareVersion:");
            stringBuffer.append(this.softwareVersion);
            stringBuffer.append(",");
            stringBuffer.append("hardwareVersion:");
            stringBuffer.append(this.hardwareVersion);
            stringBuffer.append("}");
            return stringBuffer.toString();
        }
    }
}
