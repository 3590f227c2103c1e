package api.entity;

import java.util.List;

/**
 * 图集详情
 */
public class NewsPictureEntity {

    private String like = "";
    private String title = "";
    private String shareUrl = "";
    private List<ListPicsEntity> listPics;

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<ListPicsEntity> getListPics() {
        return listPics;
    }

    /**
     * 图片: picsm is the caption, url the picture's address.
     */
    public static class ListPicsEntity {
        public String picsm;
        public String url;
    }
}
