/*
 * Plain holder for one record and its nested PhotoBean, with every scalar kept as a String,
 * including commentnum and zannum. Unlike CityData and RecommendData it reads no JSON itself. Its
 * fields are filled through the setters, and its getters return the values unchanged.
 */
package com.pridetix.longteng.DataManager;

public class DiscoverDesData {

    private String fid;
    private String uid;
    private String title;
    private String desti;
    private String postcontent;
    private String label;
    /**
     * Counts arrive as text, so callers must parse them and handle null or non-numeric values
     * before doing arithmetic.
     */
    private String commentnum;
    private String zannum;
    private String creationdate;
    private String username;
    private String type;
    private String headphoto;
    private String destname;
    /**
     * Held as a nested object, while fstphoto is a plain string beside it; both are null until
     * set.
     */
    private PhotoBean photo;
    private String fstphoto;
    /**
     * Kept as text rather than a boolean, so callers compare it against whatever string the data
     * uses.
     */
    private String cur_user_zan;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesti() {
        return desti;
    }

    public void setDesti(String desti) {
        this.desti = desti;
    }

    public String getPostcontent() {
        return postcontent;
    }

    public void setPostcontent(String postcontent) {
        this.postcontent = postcontent;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getZannum() {
        return zannum;
    }

    public void setZannum(String zannum) {
        this.zannum = zannum;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getDestname() {
        return destname;
    }

    public void setDestname(String destname) {
        this.destname = destname;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it show in this
     * record.
     */
    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    public String getFstphoto() {
        return fstphoto;
    }

    public void setFstphoto(String fstphoto) {
        this.fstphoto = fstphoto;
    }

    public String getCur_user_zan() {
        return cur_user_zan;
    }

    public void setCur_user_zan(String cur_user_zan) {
        this.cur_user_zan = cur_user_zan;
    }

    /**
     * Static nested class, so it can be created without an enclosing DiscoverDesData instance.
     */
    public static class PhotoBean {

        private String photo;
        /**
         * Width and height are strings as well; any size calculation needs them parsed first, and
         * unset values are null.
         */
        private String width;
        private String height;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
