/*
 * Holds one article's detail as plain get/set properties: text fields, an int creation time, a
 * picture count, a list of picture entries and a list of related NewsListEntity items. Every
 * String field starts as an empty string, so an unset text field reads as "" rather than null. The
 * two lists have no initializer and start as null, and the int fields start at 0.
 */
package api.entity;

import java.util.List;

public class NewsContentEntity  {

   private String like = "";
   private String author = "";


    private String isCollect = "";
    private String flv_address = "";
    private String source = "";
    private String title = "";
    private String content = "";
    private String video_preview= "";

    /**
     * picCount is public yet also has a getter and setter, so code can reach it either way; both
     * read and write the same field.
     */
    public int picCount;

    /**
     * createTime is an int here, while NewsListEntity keeps its createTime as a String, so moving
     * a value between the two needs a conversion.
     */
    private int createTime;
    private String shareUrl = "";
    private String id = "";
    private String ztId = "";
    private String ztTitle = "";
    private String status = "";
    private String zb_time = "";


    private List<DataPicsEntity> dataPics;//图片集合

    /**
     * Related items are NewsListEntity objects, which compare equal by id alone.
     */
    private List<NewsListEntity> relatedArticles;

    public int getPicCount() {
        return picCount;
    }
    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }
    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getFlv_address() {
        return flv_address;
    }

    public void setFlv_address(String flv_address) {
        this.flv_address = flv_address;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo_preview() {
        return video_preview;
    }

    public void setVideo_preview(String video_preview) {
        this.video_preview = video_preview;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<DataPicsEntity> getDataPics() {
        return dataPics;
    }

    public void setDataPics(List<DataPicsEntity> dataPics) {
        this.dataPics = dataPics;
    }

    public List<NewsListEntity> getRelatedArticles() {
        return relatedArticles;
    }

    public void setRelatedArticles(List<NewsListEntity> relatedArticles) {
        this.relatedArticles = relatedArticles;
    }

    public String getZtId() {
        return ztId;
    }

    public void setZtId(String ztId) {
        this.ztId = ztId;
    }

    public String getZtTitle() {
        return ztTitle;
    }

    public void setZtTitle(String ztTitle) {
        this.ztTitle = ztTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZb_time() {
        return zb_time;
    }

    public void setZb_time(String zb_time) {
        this.zb_time = zb_time;
    }

    /**
     * 图片
     */
    public static class DataPicsEntity {
        /**
         * Picture entry fields are public with no accessors, so they are read and written
         * directly; these Strings start null, unlike the outer class's String fields, and paging
         * starts at 0.
         */
        public String alt;
        public int paging;
        public String src;
        public String titlePic;
    }
}
