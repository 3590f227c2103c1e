/*
 * Builds one DAO per table for a single session, each from its own copy of the master's config, so
 * the identity scope chosen for this session stays in this session. The getters return those DAO
 * instances, which are fixed for the session's life. registerDao also lets the base class find
 * each DAO from an entity class.
 */
package cn.drarovia.news.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import api.entity.ChannelEntity;
import api.entity.NetCacheEntity;
import api.entity.NewsListEntity;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig channelEntityDaoConfig;
    private final DaoConfig newsListEntityDaoConfig;
    private final DaoConfig netCacheEntityDaoConfig;

    private final ChannelEntityDao channelEntityDao;
    private final NewsListEntityDao newsListEntityDao;
    private final NetCacheEntityDao netCacheEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone comes before initIdentityScope because the map's config is shared by every session
        // the master creates; the scope set next belongs only to this session's copy.
        channelEntityDaoConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelEntityDaoConfig.initIdentityScope(type);

        newsListEntityDaoConfig = daoConfigMap.get(NewsListEntityDao.class).clone();
        newsListEntityDaoConfig.initIdentityScope(type);

        netCacheEntityDaoConfig = daoConfigMap.get(NetCacheEntityDao.class).clone();
        netCacheEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, because each DAO
        // takes its scope from the config it receives.
        channelEntityDao = new ChannelEntityDao(channelEntityDaoConfig, this);
        newsListEntityDao = new NewsListEntityDao(newsListEntityDaoConfig, this);
        netCacheEntityDao = new NetCacheEntityDao(netCacheEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls pick the right DAO from an entity's class.
        registerDao(ChannelEntity.class, channelEntityDao);
        registerDao(NewsListEntity.class, newsListEntityDao);
        registerDao(NetCacheEntity.class, netCacheEntityDao);
    }

    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }

    public NewsListEntityDao getNewsListEntityDao() {
        return newsListEntityDao;
    }

    public NetCacheEntityDao getNetCacheEntityDao() {
        return netCacheEntityDao;
    }

}
