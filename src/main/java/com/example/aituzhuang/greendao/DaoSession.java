/*
 * Holds one database session for MainListBean. The constructor copies the shared DAO config, gives
 * the copy an identity scope of the requested type, and builds MainListBeanDao on it. It then
 * registers that DAO under the entity class so the base session can route entity calls to it.
 * clear() empties the scope.
 */
package com.example.aituzhuang.greendao;

import com.example.aituzhuang.entity.MainListBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig mainListBeanDaoConfig;

    private final MainListBeanDao mainListBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session; the map must contain a
        // MainListBeanDao entry, or get returns null and clone throws.
        mainListBeanDaoConfig = daoConfigMap.get(MainListBeanDao.class).clone();
        mainListBeanDaoConfig.initIdentityScope(type);

        mainListBeanDao = new MainListBeanDao(mainListBeanDaoConfig, this);

        registerDao(MainListBean.class, mainListBeanDao);
    }

    public void clear() {
        mainListBeanDaoConfig.clearIdentityScope();
    }

    public MainListBeanDao getMainListBeanDao() {
        return mainListBeanDao;
    }

}
