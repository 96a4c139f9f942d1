/*
 * Models the reply to a request for the device organization tree. The reply has a status part of
 * success, code and errMsg, and a DataBean holding a list of OrganizationsBean entries. Each entry
 * has its own device list of DeviceBean and channel list of ChannelBean. The classes only store
 * and print data and keep no links between entries. Objects are filled through no-argument
 * constructors and setters, or in one step through the all-argument constructors. toString
 * descends through every level, so printing the response walks every organization, device and
 * channel.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 获取EVOB组织树的设备组织信息的响应消息bean
 */
public class EVOBRMGetDeviceOrgResp {
    /**
     * success : true
     * code : 0
     * errMsg :
     * data : {"organizations":[{"code":"2","parentCode":"0","name":"ACS","orgsCount":0,"sort":0,"sn":"2","domainId":0,"device":[{"id":"202002279001","pId":"2","sort":0}],"channel":[{"id":"1","deviceCode":"1","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"2","deviceCode":"2","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"3","deviceCode":"3","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"4","deviceCode":"4","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"5","deviceCode":"5","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"6","deviceCode":"6","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"7","deviceCode":"7","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"8","deviceCode":"8","ownerCode":"202002279001","pIdType":1,"sort":0}]}]}
     */

    public String success;
    /**
     * success and code are text, so a status check compares strings such as "0".equals(code), not
     * numbers.
     */
    public String code;
    public String errMsg;
    public DataBean data;

    public EVOBRMGetDeviceOrgResp() {
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * @return : = "{success:"+success+",code:"+code+",errMsg:"+errMsg+",data:"+data.toString()+"}"
     */
    @Override
    public String toString() {
        // Calls data.toString() without a check, so data must be non-null. The result contains
        // every organization, device and channel and grows with the size of the tree.
        return "{success:"+success+",code:"+code+",errMsg:"+errMsg+",data:"+data.toString()+"}";
    }

    /**
     * @param success : true
     * @param code : 0
     * @param errMsg : 
     * @param data : {"organizations":[{"code":"2","parentCode":"0","name":"ACS","orgsCount":0,"sort":0,"sn":"2","domainId":0,"device":[{"id":"202002279001","pId":"2","sort":0}],"channel":[{"id":"1","deviceCode":"1","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"2","deviceCode":"2","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"3","deviceCode":"3","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"4","deviceCode":"4","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"5","deviceCode":"5","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"6","deviceCode":"6","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"7","deviceCode":"7","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"8","deviceCode":"8","ownerCode":"202002279001","pIdType":1,"sort":0}]}]}
     */
    public EVOBRMGetDeviceOrgResp(String success, String code, String errMsg, DataBean data) {
        // Keeps the given DataBean reference, so the caller and this response share one object and
        // its lists.
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Holds the organization list of the reply's data part.
     */
    public static class DataBean {
        public List<OrganizationsBean> organizations;

        public DataBean() {
        }

        public List<OrganizationsBean> getOrganizations() {
            return organizations;
        }

        /**
         * Renders elements in brackets, separated by commas, the same way as the other
         * listToString methods. A null or empty list returns "[]" early, so the trailing-comma
         * delete never runs on a bare "[". For organizations A and B the result is "[A,B]".
         */
        public String listToString(List list){
            if(list == null || list.size() == 0){
                return "[]";
            }
            StringBuffer sb =  new StringBuffer();

            sb.append("[");
            for(Object o:list){
                // Each element must be non-null; for an OrganizationsBean this call in turn
                // renders its device and channel lists.
                sb.append(o.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1,sb.length());
            sb.append("]");

            return sb.toString();
        }

        /**
         * Raw List parameter, so the OrganizationsBean element type is not checked;
         * getOrganizations returns the list as stored.
         */
        public void setOrganizations(List organizations) {
            this.organizations = organizations;
        }

        /**
         * @return : = "{organizations:"+listToString(organizations)+"}"
         */
        @Override
        public String toString() {
            // A null organization list and an empty one both print as {organizations:[]}.
            return "{organizations:"+listToString(organizations)+"}";
        }

        /**
         * @param organizations : [{"code":"2","parentCode":"0","name":"ACS","orgsCount":0,"sort":0,"sn":"2","domainId":0,"device":[{"id":"202002279001","pId":"2","sort":0}],"channel":[{"id":"1","deviceCode":"1","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"2","deviceCode":"2","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"3","deviceCode":"3","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"4","deviceCode":"4","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"5","deviceCode":"5","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"6","deviceCode":"6","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"7","deviceCode":"7","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"8","deviceCode":"8","ownerCode":"202002279001","pIdType":1,"sort":0}]}]
         */
        public DataBean(List organizations) {
            this.organizations = organizations;
        }

        /**
         * One organization node, carrying its own attributes plus the devices and channels listed
         * under it in the reply.
         */
        public static class OrganizationsBean {
            /**
             * code : 2
             * parentCode : 0
             * name : ACS
             * orgsCount : 0
             * sort : 0
             * sn : 2
             * domainId : 0
             * device : [{"id":"202002279001","pId":"2","sort":0}]
             * channel : [{"id":"1","deviceCode":"1","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"2","deviceCode":"2","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"3","deviceCode":"3","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"4","deviceCode":"4","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"5","deviceCode":"5","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"6","deviceCode":"6","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"7","deviceCode":"7","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"8","deviceCode":"8","ownerCode":"202002279001","pIdType":1,"sort":0}]
             */

            public String code;
            /**
             * Text key of the parent node. No code here checks that an entry with this code
             * exists, so the caller builds any tree by matching parentCode against code.
             */
            public String parentCode;
            public String name;
            /**
             * Kept as reported; nothing compares it with the number of entries that name this
             * node's code as their parentCode.
             */
            public int orgsCount;
            public int sort;
            public String sn;
            public int domainId;
            /**
             * device and channel are separate flat lists. In the sample each channel's ownerCode
             * equals a device id, but the beans hold no reference between the two.
             */
            public List<DeviceBean> device;
            public List<ChannelBean> channel;

            /**
             * Leaves strings and lists null and ints 0 until set; toString still works because
             * listToString maps a null list to "[]".
             */
            public OrganizationsBean() {
            }

            public List<ChannelBean> getChannel() {
                return channel;
            }

            public String getCode() {
                return code;
            }

            public List<DeviceBean> getDevice() {
                return device;
            }

            public int getDomainId() {
                return domainId;
            }

            public String getName() {
                return name;
            }

            public int getOrgsCount() {
                return orgsCount;
            }

            public String getParentCode() {
                return parentCode;
            }

            public String getSn() {
                return sn;
            }

            public int getSort() {
                return sort;
            }

            /**
             * A separate copy of the same helper. It lives here because OrganizationsBean is a
             * static nested class and cannot call DataBean's instance method without a DataBean
             * object.
             */
            public String listToString(List list){
                if(list == null || list.size() == 0){
                    return "[]";
                }
                StringBuffer sb =  new StringBuffer();

                sb.append("[");
                for(Object o:list){
                    sb.append(o.toString());
                    sb.append(",");
                }
                // drop the trailing separator
                sb.delete(sb.length()-1,sb.length());
                sb.append("]");

                return sb.toString();
            }

            /**
             * The raw List parameters here and in setDevice accept any element type, while
             * getChannel and getDevice are typed as ChannelBean and DeviceBean lists.
             */
            public void setChannel(List channel) {
                this.channel = channel;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setDevice(List device) {
                this.device = device;
            }

            public void setDomainId(int domainId) {
                this.domainId = domainId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgsCount(int orgsCount) {
                this.orgsCount = orgsCount;
            }

            public void setParentCode(String parentCode) {
                this.parentCode = parentCode;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * @return : = "{code:"+code+",parentCode:"+parentCode+",name:"+name+",orgsCount:"+orgsCount+",sort:"+sort+",sn:"+sn+",domainId:"+domainId+",device:"+listToString(device)+",channel:"+listToString(channel)+"}"
             */
            @Override
            public String toString() {
                // Renders the scalars first and then both lists, for example
                // {code:2,parentCode:0,name:ACS,orgsCount:0,sort:0,sn:2,domainId:0,device:[{id:...,pId:2,sort:0}],channel:[{id:1,...},...]},
                // with [] for a null or empty list.
                return "{code:"+code+",parentCode:"+parentCode+",name:"+name+",orgsCount:"+orgsCount+",sort:"+sort+",sn:"+sn+",domainId:"+domainId+",device:"+listToString(device)+",channel:"+listToString(channel)+"}";
            }

            /**
             * @param code : 2
             * @param parentCode : 0
             * @param name : ACS
             * @param orgsCount : 0
             * @param sort : 0
             * @param sn : 2
             * @param domainId : 0
             * @param device : [{"id":"202002279001","pId":"2","sort":0}]
             * @param channel : [{"id":"1","deviceCode":"1","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"2","deviceCode":"2","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"3","deviceCode":"3","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"4","deviceCode":"4","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"5","deviceCode":"5","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"6","deviceCode":"6","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"7","deviceCode":"7","ownerCode":"202002279001","pIdType":1,"sort":0},{"id":"8","deviceCode":"8","ownerCode":"202002279001","pIdType":1,"sort":0}]
             */
            public OrganizationsBean(String code, String parentCode, String name, int orgsCount, int sort, String sn, int domainId, List device, List channel) {
                // Assigns all nine fields in one step; device and channel keep the caller's list
                // references.
                this.code = code;
                this.parentCode = parentCode;
                this.name = name;
                this.orgsCount = orgsCount;
                this.sort = sort;
                this.sn = sn;
                this.domainId = domainId;
                this.device = device;
                this.channel = channel;
            }

            /**
             * One device entry under an organization.
             */
            public static class DeviceBean {
                /**
                 * id : 202002279001
                 * pId : 2
                 * sort : 0
                 */

                public String id;
                /**
                 * In the sample, pId matches the code of the organization that lists the device.
                 */
                public String pId;
                public int sort;

                public DeviceBean() {
                }

                public String getId() {
                    return id;
                }

                /**
                 * Under JavaBeans naming, this getter and setPId describe a property named PId,
                 * because a name whose first two letters are capitals is not lowercased. The
                 * public field is named pId, so binding by field and binding by accessor see
                 * different names.
                 */
                public String getPId() {
                    return pId;
                }

                public int getSort() {
                    return sort;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPId(String pId) {
                    this.pId = pId;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                /**
                 * @return : = "{id:"+id+",pId:"+pId+",sort:"+sort+"}"
                 */
                @Override
                public String toString() {
                    // Prints id, pId and sort unquoted, for example {id:X,pId:2,sort:0}; a null id
                    // prints as null.
                    return "{id:"+id+",pId:"+pId+",sort:"+sort+"}";
                }

                /**
                 * @param id : 202002279001
                 * @param pId : 2
                 * @param sort : 0
                 */
                public DeviceBean(String id, String pId, int sort) {
                    this.id = id;
                    this.pId = pId;
                    this.sort = sort;
                }
            }

            /**
             * One channel entry under an organization, tied to a device only through its ownerCode
             * value.
             */
            public static class ChannelBean {
                /**
                 * id : 1
                 * deviceCode : 1
                 * ownerCode : 202002279001
                 * pIdType : 1
                 * sort : 0
                 */

                public String id;
                public String deviceCode;
                public String ownerCode;
                /**
                 * Integer code kept as reported and not interpreted here; the sample uses 1.
                 */
                public int pIdType;
                public int sort;

                public ChannelBean() {
                }

                public String getDeviceCode() {
                    return deviceCode;
                }

                public String getId() {
                    return id;
                }

                public String getOwnerCode() {
                    return ownerCode;
                }

                /**
                 * Same JavaBeans naming as getPId: the accessors describe a property PIdType,
                 * while the field is named pIdType.
                 */
                public int getPIdType() {
                    return pIdType;
                }

                public int getSort() {
                    return sort;
                }

                public void setDeviceCode(String deviceCode) {
                    this.deviceCode = deviceCode;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setOwnerCode(String ownerCode) {
                    this.ownerCode = ownerCode;
                }

                public void setPIdType(int pIdType) {
                    this.pIdType = pIdType;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                /**
                 * @return : = "{id:"+id+",deviceCode:"+deviceCode+",ownerCode:"+ownerCode+",pIdType:"+pIdType+",sort:"+sort+"}"
                 */
                @Override
                public String toString() {
                    // Prints the five fields in declaration order, for example
                    // {id:1,deviceCode:1,ownerCode:X,pIdType:1,sort:0}.
                    return "{id:"+id+",deviceCode:"+deviceCode+",ownerCode:"+ownerCode+",pIdType:"+pIdType+",sort:"+sort+"}";
                }

                /**
                 * @param id : 1
                 * @param deviceCode : 1
                 * @param ownerCode : 202002279001
                 * @param pIdType : 1
                 * @param sort : 0
                 */
                public ChannelBean(String id, String deviceCode, String ownerCode, int pIdType, int sort) {
                    // Assigns all five fields in one step, in declaration order.
                    this.id = id;
                    this.deviceCode = deviceCode;
                    this.ownerCode = ownerCode;
                    this.pIdType = pIdType;
                    this.sort = sort;
                }
            }
        }
    }
}
