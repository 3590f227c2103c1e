/*
 * Holds two lists of NewsListEntity, topList and homeList, with plain getters and setters; both
 * stay null until set, since neither field has an initializer.
 */
package api.entity;

import java.util.List;

public class HomeListEntity {
     List<NewsListEntity> topList;
     List<NewsListEntity> homeList;

    public List<NewsListEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<NewsListEntity> topList) {
        this.topList = topList;
    }

    public List<NewsListEntity> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<NewsListEntity> homeList) {
        this.homeList = homeList;
    }
}
