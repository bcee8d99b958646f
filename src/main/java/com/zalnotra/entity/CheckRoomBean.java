/*
 * Data holder for a room check answer; its share block carries a link, title, picture and
 * description matching the parameters of TkShareApi.onShare.
 */
package com.zalnotra.entity;

import java.io.Serializable;

/**
 * Room check result; holds the room's share data.
 */
public class CheckRoomBean {
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    /**
     * Serializable, so it can travel as an Intent or Bundle extra.
     */
    public static class ShareBean implements Serializable {
        private String share_link;
        private String share_title;
        private String share_pic;
        private String share_description;

        public String getShare_link() {
            return share_link;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public String getShare_description() {
            return share_description;
        }
    }
}
