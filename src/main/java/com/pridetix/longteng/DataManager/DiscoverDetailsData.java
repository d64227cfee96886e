/*
 * Holds the parsed reply for one post: its label texts, the users who liked it, a like count kept
 * as text, and its comments with author, avatar, time and body. Gson sets the private fields by
 * reflection from keys of the same names, so there are no setters, and a key missing from the
 * reply leaves its field null. The three nested classes are static, so Gson can build them without
 * an outer instance.
 */
package com.pridetix.longteng.DataManager;

import java.util.List;

/**
 * Details of a post (labels, likes, comments), filled by Gson. The nested beans are also mapped
 * on their own: ZanlistBean from a likes page, UserinfoBean from a user's page.
 */
public class DiscoverDetailsData {
    private List<String> label;
    private List<ZanlistBean> zanlist;
    /**
     * Kept as text, as the server sent it. It is read separately from the size of zanlist, and
     * nothing here makes the two agree.
     */
    private String zanCount;
    private List<CmtlistBean> cmtlist;

    public List<String> getLabel() {
        return label;
    }

    public List<ZanlistBean> getZanlist() {
        return zanlist;
    }

    public String getZanCount() {
        return zanCount;
    }

    public List<CmtlistBean> getCmtlist() {
        return cmtlist;
    }

    public static class ZanlistBean {
        private String uid;
        private String username;
        private String photo;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhoto() {
            return photo;
        }
    }

    /**
     * commentdate is Unix seconds as text.
     */
    public static class CmtlistBean {
        private String uid;
        private String photo;
        private String username;
        /**
         * Text, not a number, so a caller must parse it before turning it into a date.
         */
        private String commentdate;
        private String content;

        public String getUid() {
            return uid;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUsername() {
            return username;
        }

        public String getCommentdate() {
            return commentdate;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * regdate is Unix seconds as text, or empty.
     */
    public static class UserinfoBean {
        private String photo;
        private String username;
        private String signature;
        private String regdate;
        private String birthday;
        /**
         * followsnum and fansnum are counts carried as text, as the reply gives them.
         */
        private String followsnum;
        private String fansnum;

        public String getPhoto() {
            return photo;
        }

        public String getUsername() {
            return username;
        }

        public String getSignature() {
            return signature;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getFollowsnum() {
            return followsnum;
        }

        public String getFansnum() {
            return fansnum;
        }
    }
}
