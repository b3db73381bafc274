/*
 * Wraps the greenDAO MainListBean table behind a single lazily created instance. It offers insert,
 * update, delete and queries that filter rows by a saveType string. The query methods detach
 * cached entities first, so results come from the stored rows, and both delete methods look rows
 * up before removing them.
 */
package com.example.aituzhuang.utils;

import com.example.aituzhuang.base.BaseApplication;
import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.greendao.DaoSession;
import com.example.aituzhuang.greendao.MainListBeanDao;

import java.util.ArrayList;
import java.util.List;

public class SQLiteUtils {



    MainListBeanDao mainListBeanDao ;
    DaoSession daoSession ;
    private static SQLiteUtils instance;

    /**
     * The DAO and the session both come from the application-wide DaoSession, so BaseApplication
     * must be ready before the first getInstance call.
     */
    private SQLiteUtils(){
         mainListBeanDao = BaseApplication.getContext().getDaoSession().getMainListBeanDao();
        daoSession = BaseApplication.getContext().getDaoSession();
    }

    public static SQLiteUtils getInstance() {
        if (instance == null) {
            synchronized (SQLiteUtils.class) {
                if (instance == null) {
                    instance = new SQLiteUtils();
                }
            }
        }
        return instance;
    }

    /***
     * 增 插入联系人
     */
    public void addContacts(MainListBean contacts,String saveType) {
        // saveType is written onto the caller's object before the insert, and later saveType
        // queries match on it.
        contacts.setSaveType(saveType);
        mainListBeanDao.insert(contacts);
    }

    /**
     * 删
     *
     * @param contacts
     */
    public void deleteContacts(MainListBean contacts) {
        // The lookup only decides whether to delete; greenDAO's delete removes the row by the
        // passed entity's key.
        List<MainListBean> contactList = selectContacts(contacts);
        if (contactList.size() > 0) {
            mainListBeanDao.delete(contacts);
        }
    }

    /**
     * 改
     *
     * @param contacts
     */
    public void updateContacts(MainListBean contacts) {

        mainListBeanDao.update(contacts);
    }

    /**
     * 查询所有历史数据
     *
     */
    public List<MainListBean> selectAllContacts(String saveType) {
        // detachAll clears the DAO's identity scope, so the query builds fresh objects from the
        // stored rows.
        mainListBeanDao.detachAll();
        List<MainListBean> contactList = mainListBeanDao.queryBuilder().where( MainListBeanDao.Properties.SaveType.eq(saveType)).build().list();
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }

    /**
     * 查
     *
     * @param contacts
     */
    public List<MainListBean> selectContacts(MainListBean contacts) {
        mainListBeanDao.detachAll();
        // A null rgb is set to empty on the caller's object, so the four-column equality query has
        // a value to compare; the change stays on that object.
        if(contacts.getRgb()==null){
            contacts.setRgb("");
        }
        List<MainListBean> contactList = mainListBeanDao.queryBuilder().where(MainListBeanDao.Properties.TextureId.eq(contacts.getTextureId()), MainListBeanDao.Properties.PureId.eq(contacts.getPureId()),MainListBeanDao.Properties.Rgb.eq(contacts.getRgb()),MainListBeanDao.Properties.SaveType.eq(contacts.getSaveType())).build().list();
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }


    /**
     * 批量删除联系人
     */
    public void deleteAllContact(String saveType) {
        List<MainListBean> contactList = selectAllContacts(saveType);
        if (contactList != null && contactList.size() > 0) {
            // deleteInTx removes every matched row inside one transaction.
            mainListBeanDao.deleteInTx(contactList);
        }
    }
}
