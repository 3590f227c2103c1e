package api.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 栏目实体类: name is the tab title, cname the channel key (home, video, special or a news channel).
 */
@Entity
public class ChannelEntity {

    @Id
    private Long id;
    private String name;
    private String cname;

    public ChannelEntity(Long id, String name, String cname) {
        this.id = id;
        this.name = name;
        this.cname = cname;
    }

    public ChannelEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
