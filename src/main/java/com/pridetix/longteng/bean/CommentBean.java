/*
 * Stores one visitor comment on a scenic spot as a Sugar ORM record, built from one object of the
 * server's comment list. Fields are plain getter and setter pairs. Only the head image getter
 * transforms its value, rewriting the domain through Tools on each read, while its setter stores
 * the raw string. Times and the user id stay as the server's strings, with no parsing.
 */
package com.pridetix.longteng.bean;

import com.pridetix.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONObject;

/**
 * 景点详情页评论信息数据结构
 */
public class CommentBean extends SugarRecord {
    /**
     * Holds the server's "Id" key, marked unique for the Sugar table and kept separate from the
     * record id that SugarRecord manages.
     */
    @Unique
    int nId;
    String NickName;            //用户昵称
    String HeadImg;             //用户头像
    int ScenicId;               //评论景点id
    String CommentContent;      //评论内容
    int state;                  //评论状态
    String OperatorTime;        //点评时间
    String UserInfoId;          //用户id
    String CreateTime;

    public CommentBean() {
    }

    /**
     * A null object leaves all fields at defaults; a missing key yields 0 for the ints and an
     * empty string for the texts.
     */
    public CommentBean(JSONObject jsonObject) {
        if (null != jsonObject) {
            // The JSON key is "Id", not "nId"; renaming either side breaks the mapping.
            nId = jsonObject.optInt("Id");
            state = jsonObject.optInt("state");
            ScenicId = jsonObject.optInt("ScenicId");
            HeadImg = jsonObject.optString("HeadImg");
            CommentContent = jsonObject.optString("CommentContent");
            UserInfoId = jsonObject.optString("UserInfoId");
            OperatorTime = jsonObject.optString("OperatorTime");
            NickName = jsonObject.optString("NickName");
            CreateTime = jsonObject.optString("CreateTime");
        }
    }

    public int getnId() {
        return nId;
    }

    public void setnId(int nId) {
        this.nId = nId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns a rewritten URL each call, so a value set through setHeadImg is rewritten as well
     * when read.
     */
    public String getHeadImg() {
        return Tools.replaceImageDomain(HeadImg);
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String getUserInfoId() {
        return UserInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        UserInfoId = userInfoId;
    }

    public String getOperatorTime() {
        return OperatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        OperatorTime = operatorTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getScenicId() {
        return ScenicId;
    }

    public void setScenicId(int scenicId) {
        ScenicId = scenicId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
