package com.brivitro.file.bean;

/** The cloud drive's answer for a file to preview: the address it can be fetched from (data.url). */
public class PreviewBean {

    private DataBean data;

    public PreviewBean() {
    }

    public PreviewBean(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
