/*
 * Holds the home-screen app configuration as two lists of AppItem: those already added and those
 * not added. Each item may carry a Chart with link, height and subtitle values. AppItem and Chart
 * are non-static inner classes, so creating one with new from outside needs an enclosing
 * HomeCofigBean instance. Each toString builds a readable dump in which a null list or field
 * prints as the text null.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeCofigBean {

    private List<AppItem> added;
    /**
     * The underscore name matches the incoming key, while the accessors are named getNotAdded and
     * setNotAdded.
     */
    private List<AppItem> not_added;

    public List<AppItem> getAdded() {
        return added;
    }

    public List<AppItem> getNotAdded() {
        return not_added;
    }

    public void setAdded(List<AppItem> added) {
        this.added = added;
    }

    public void setNotAdded(List<AppItem> not_added) {
        this.not_added = not_added;
    }

    /**
     * Each list is rendered through AppItem.toString for its elements, so the output nests item
     * and chart text.
     */
    @Override
    public String toString() {
        return
                "Response{" +
                        "added = '" + added + '\'' +
                        ",not_added = '" + not_added + '\'' +
                        "}";
    }

    @Keep
    public class AppItem {
        private String name;
        private int id;
        private String type;
        /**
         * May be null when an item has no chart attached; callers of getH5 should check.
         */
        private Chart h5;

        public Chart getH5() {
            return h5;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setH5(Chart h5) {
            this.h5 = h5;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Prints name, id and h5 but leaves out type.
         */
        @Override
        public String toString() {
            return
                    "AddedItem{" +
                            "name = '" + name + '\'' +
                            ",id = '" + id + '\'' +
                            ",h5 = '" + h5 + '\'' +
                            "}";
        }
    }

    public class Chart {

        /**
         * Its accessors keep the underscore form, unlike the camel-case names of the other link
         * fields.
         */
        private String button_more;
        private String chart_link;
        private String data_link;
        private int height;
        private String subtitle;

        public String getButton_more() {
            return button_more;
        }

        public String getChartLink() {
            return chart_link;
        }

        public String getDataLink() {
            return data_link;
        }

        public int getHeight() {
            return height;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setButton_more(String button_more) {
            this.button_more = button_more;
        }

        public void setChartLink(String chart_link) {
            this.chart_link = chart_link;
        }

        public void setDataLink(String data_link) {
            this.data_link = data_link;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Prints the two links and height; button_more and subtitle are left out.
         */
        @Override
        public String toString() {
            return
                    "Chart{" +
                            "chart_link = '" + chart_link + '\'' +
                            ",data_link = '" + data_link + '\'' +
                            ",height = '" + height + '\'' +
                            "}";
        }
    }


}
