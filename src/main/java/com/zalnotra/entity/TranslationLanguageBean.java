/*
 * Data holder for the language list. Each entry has a code, a display name and a check flag; the
 * flag is the only field with a setter, and the list adapter shows it as a mark.
 */
package com.zalnotra.entity;

import java.util.List;

/**
 * Answer of the translation language list request.
 */
public class TranslationLanguageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private boolean check;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
