/*
 * Models a vehicle-query reply as three nested beans: a top-level result (success flag, code,
 * error message) wraps a DataBean, which wraps a list of VehiclesBean records made only of string
 * fields. Every field is public and also has a plain getter and setter, so callers may use either
 * route; neither path validates or converts values. toString walks the tree top-down: the outer
 * object embeds DataBean.toString, which formats the list through listToString, which in turn
 * calls each VehiclesBean.toString, giving a brace-and-colon text form such as
 * {success:true,code:0,errMsg:null,data:{vehicles:[{id:...}]}}.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class BRMVideoAnalyseGetVehiclesResp 
{
    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    public boolean getSuccess() {return success;}
    public String getCode() {return code;}
    public String getErrMsg() {return errMsg;}
    public DataBean getData() {return data;}

    public void setSuccess(boolean success) {this.success = success;}
    public void setCode(String code) {this.code = code;}
    public void setErrMsg(String errMsg) {this.errMsg = errMsg;}
    public void setData(DataBean data) {this.data = data;}

    public BRMVideoAnalyseGetVehiclesResp() {}
    /**
     * Stores each argument as given; data is kept by reference, so later changes to that DataBean
     * are visible through this object.
     */
    public BRMVideoAnalyseGetVehiclesResp(boolean success, String code, String errMsg, DataBean data)
    {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * data is dereferenced directly, so it must be set before this is called; a null data throws
     * NullPointerException, while null code or errMsg print as the text null.
     */
    @Override
    public String toString() {
        return "{" + "success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data.toString() + "}";
    }

    /**
     * Wraps the vehicle list; an absent or empty list prints as [] in toString rather than
     * failing.
     */
    public static class DataBean
    {
        public List<VehiclesBean> vehicles;

        public List<VehiclesBean> getVehicles() {return vehicles;}

        /**
         * Takes a raw List, so element types are not checked; listToString only calls toString on
         * each element, so any non-null objects will render.
         */
        public void setVehicles(List vehicles) {this.vehicles = vehicles;}

        public DataBean() {}
        /**
         * Keeps the caller's list reference rather than a copy, so items added to that list later
         * appear here and in toString.
         */
        public DataBean(List vehicles)
        {
            this.vehicles = vehicles;
        }

        /**
         * Builds "[", then each item's toString followed by a comma, then trims the last comma and
         * closes; for two items rendering as {a} and {b}, the buffer goes "[{a},{b}," and ends as
         * "[{a},{b}]".
         */
        public String listToString(List list)
        {
            // This early return guarantees at least one comma is appended below; without it the
            // trim would delete the opening bracket and an empty list would print as "]".
            if(null == list || 0 == list.size())
            {
                return "[]";
            }

            StringBuffer strBuf = new StringBuffer();
            strBuf.append("[");
            // Each element must be non-null, since item.toString() on a null entry throws
            // NullPointerException.
            for(Object item : list)
            {
                strBuf.append(item.toString());
                strBuf.append(",");
            }
            // drop the trailing separator
            strBuf.delete(strBuf.length()-1, strBuf.length());
            strBuf.append("]");
            return strBuf.toString();
        }

        @Override
        public String toString() { return "{" + "vehicles:" + listToString(vehicles) + "}"; }

        /**
         * One vehicle record of eighteen string fields with no parsing or checks, so every value,
         * including captureTime and the four carImage fields, stays exactly as it was set.
         */
        public static class VehiclesBean
        {
            public String id;
            public String channelId;
            public String pictureUrl;
            public String plateImageUrl;
            public String plate;
            public String carType;
            public String carTypeName;
            public String carColor;
            public String carColorName;
            public String plateColor;
            public String plateColorName;
            public String carBrand;
            public String carBrandName;
            public String captureTime;
            public String carImageTop;
            public String carImageLeft;
            public String carImageBottom;
            public String carImageRight;

            public String getId() {return id;}
            public String getChannelId() {return channelId;}
            public String getPictureUrl() {return pictureUrl;}
            public String getPlateImageUrl() {return plateImageUrl;}
            public String getPlate() {return plate;}
            public String getCarType() {return carType;}
            public String getCarTypeName() {return carTypeName;}
            public String getCarColor() {return carColor;}
            public String getCarColorName() {return carColorName;}
            public String getPlateColor() {return plateColor;}
            public String getPlateColorName() {return plateColorName;}
            public String getCarBrand() {return carBrand;}
            public String getCarBrandName() {return carBrandName;}
            public String getCaptureTime() {return captureTime;}
            public String getCarImageTop() {return carImageTop;}
            public String getCarImageLeft() {return carImageLeft;}
            public String getCarImageBottom() {return carImageBottom;}
            public String getCarImageRight() {return carImageRight;}

            public void setId(String id) {this.id = id;}
            public void setChannelId(String channelId) {this.channelId = channelId;}
            public void setPictureUrl(String pictureUrl) {this.pictureUrl = pictureUrl;}
            public void setPlateImageUrl(String plateImageUrl) {this.plateImageUrl = plateImageUrl;}
            public void setPlate(String plate) {this.plate = plate;}
            public void setCarType(String carType) {this.carType = carType;}
            public void setCarTypeName(String carTypeName) {this.carTypeName = carTypeName;}
            public void setCarColor(String carColor) {this.carColor = carColor;}
            public void setCarColorName(String carColorName) {this.carColorName = carColorName;}
            public void setPlateColor(String plateColor) {this.plateColor = plateColor;}
            public void setPlateColorName(String plateColorName) {this.plateColorName = plateColorName;}
            public void setCarBrand(String carBrand) {this.carBrand = carBrand;}
            public void setCarBrandName(String carBrandName) {this.carBrandName = carBrandName;}
            public void setCaptureTime(String captureTime) {this.captureTime = captureTime;}
            public void setCarImageTop(String carImageTop) {this.carImageTop = carImageTop;}
            public void setCarImageLeft(String carImageLeft) {this.carImageLeft = carImageLeft;}
            public void setCarImageBottom(String carImageBottom) {this.carImageBottom = carImageBottom;}
            public void setCarImageRight(String carImageRight) {this.carImageRight = carImageRight;}

            public VehiclesBean() {}
            /**
             * Parameters are positional and all String, so passing two of them in swapped order
             * still compiles; the order here matches the field declaration order.
             */
            public VehiclesBean(String id, String channelId, String pictureUrl, String plateImageUrl, String plate, String carType, String carTypeName, String carColor, String carColorName, String plateColor, String plateColorName, String carBrand, String carBrandName, String captureTime, String carImageTop, String carImageLeft, String carImageBottom, String carImageRight)
            {
                this.id = id;
                this.channelId = channelId;
                this.pictureUrl = pictureUrl;
                this.plateImageUrl = plateImageUrl;
                this.plate = plate;
                this.carType = carType;
                this.carTypeName = carTypeName;
                this.carColor = carColor;
                this.carColorName = carColorName;
                this.plateColor = plateColor;
                this.plateColorName = plateColorName;
                this.carBrand = carBrand;
                this.carBrandName = carBrandName;
                this.captureTime = captureTime;
                this.carImageTop = carImageTop;
                this.carImageLeft = carImageLeft;
                this.carImageBottom = carImageBottom;
                this.carImageRight = carImageRight;
            }

            /**
             * Prints all eighteen fields in declaration order; null fields appear as null and
             * values are not quoted or escaped, so a comma or colon inside a value makes the
             * output ambiguous to split.
             */
            @Override
            public String toString() {
                return "{"
                        + "id:" + id + ","
                        + "channelId:" + channelId + ","
                        + "pictureUrl:" + pictureUrl + ","
                        + "plateImageUrl:" + plateImageUrl + ","
                        + "plate:" + plate + ","
                        + "carType:" + carType + ","
                        + "carTypeName:" + carTypeName + ","
                        + "carColor:" + carColor + ","
                        + "carColorName:" + carColorName + ","
                        + "plateColor:" + plateColor + ","
                        + "plateColorName:" + plateColorName + ","
                        + "carBrand:" + carBrand + ","
                        + "carBrandName:" + carBrandName + ","
                        + "captureTime:" + captureTime + ","
                        + "carImageTop:" + carImageTop + ","
                        + "carImageLeft:" + carImageLeft + ","
                        + "carImageBottom:" + carImageBottom + ","
                        + "carImageRight:" + carImageRight + "}";
            }
        }
    }
}
