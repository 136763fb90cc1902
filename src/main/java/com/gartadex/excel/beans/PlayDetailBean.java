package com.gartadex.excel.beans;

public class PlayDetailBean {
    /** One video of a lesson: its file name and a link that plays it. */
    public static class MaterialsBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
