package api.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 网络数据缓存: data holds the JSON of a request's result, stored under the request's cacheUrl.
 */
@Entity
public class NetCacheEntity {

    @Id
    private Long id;
    private String cacheUrl;
    private String data;

    public NetCacheEntity(Long id, String cacheUrl, String data) {
        this.id = id;
        this.cacheUrl = cacheUrl;
        this.data = data;
    }

    public NetCacheEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
