package api.entity;

import java.util.List;

/**
 * 专题详情: listNews is one page of the topic's articles; listPics feeds the carousel when
 * display_lbt is set, otherwise banner is shown.
 */
public class NewsTopicEntity {

    private boolean display_lbt;
    private String banner = "";
    private List<NewsListEntity> listPics;
    private List<NewsListEntity> listNews;

    public boolean isDisplay_lbt() {
        return display_lbt;
    }

    public String getBanner() {
        return banner;
    }

    public List<NewsListEntity> getListPics() {
        return listPics;
    }

    public List<NewsListEntity> getListNews() {
        return listNews;
    }
}
