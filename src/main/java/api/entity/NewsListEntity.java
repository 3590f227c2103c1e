/*
 * Represents one news list item as a Serializable bean that also implements the adapter library's
 * MultiItemEntity, whose item type is the showType value, so multi-type lists can choose a layout
 * per item. Objects come either from the no-arg constructor plus setters or from the all-fields
 * constructor, which also takes dbId. Equality and hash code depend only on id, so two items with
 * the same id count as duplicates in sets and in list lookups.
 */
package api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 新闻列表实体类
 */
public class NewsListEntity implements Serializable ,MultiItemEntity{


    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds as long as the
     * serial form is unchanged; serialization accepts it at package-private access.
     */
    static final long serialVersionUID = 42L;
    /**
     * Most String fields start as empty strings, but picCount, status and ztdd have no
     * initializer, so on an object from the no-arg constructor only those three read as null.
     */
    private String classify = "";
    private String keywords = "";
    private String pictag = "";
    private String author = "";
    private String picture1= "";
    private String picture2= "";
    private String picture3= "";
    private String flv_address= "";
    private String source= "";
    private String title= "";
    private String createTime= "";

    
    /**
     * picCount is a String here, whereas NewsContentEntity stores its picture count as an int.
     */
    private String picCount;
    private String status;
    
    private int showType;// 文章类型

    private String shareUrl= "";
    private String channelName= "";
    private String id= "";
    private String ztdd;

    //插入数据库生成的id
    private Long dbId;


    /**
     * Assigns each argument as is, so null arguments replace the empty-string defaults. The
     * argument order differs from the field order, with ztdd, picCount and status last, so callers
     * must match this signature exactly.
     */
    public NewsListEntity(Long dbId, String classify, String keywords, String pictag,
                          String author, String picture1, String picture2,
                          String picture3, String flv_address, String source,
                          String title, String createTime, int showType,
                          String shareUrl, String channelName, String id,String ztdd,
                          String picCount,String status) {
        this.dbId = dbId;
        this.classify = classify;
        this.keywords = keywords;
        this.pictag = pictag;
        this.author = author;
        this.picture1 = picture1;
        this.picture2 = picture2;
        this.picture3 = picture3;
        this.flv_address = flv_address;
        this.source = source;
        this.title = title;
        this.createTime = createTime;
        this.showType = showType;
        this.shareUrl = shareUrl;
        this.channelName = channelName;
        this.id = id;
        this.ztdd = ztdd;
        this.picCount = picCount;
        this.status = status;

    }


    /**
     * Keeps the field defaults: empty strings for most text fields, null for dbId, picCount,
     * status and ztdd, and 0 for showType.
     */
    public NewsListEntity() {
    }
    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPictag() {
        return pictag;
    }

    public void setPictag(String pictag) {
        this.pictag = pictag;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZtdd() {
        return ztdd;
    }

    public void setZtdd(String ztdd) {
        this.ztdd = ztdd;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public int getItemType() {
        // Returns showType, so the item's view type changes whenever setShowType is called; for
        // example, two items with showType 1 share one view type.
        return getShowType();
    }


    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsListEntity that = (NewsListEntity) o;
        return id.equals(that.id);
    }


    @Override
    public int hashCode() {
        // Only the id, as in equals, so equal items share a hash code; a null id counts as 0.
        return id == null ? 0 : id.hashCode();
    }
}
