/*
 * Maps MainListBean objects to rows of the MAIN_LIST_BEAN SQLite table and back for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into
 * statement parameters 1 to 21, and the readEntity methods read it back from cursor columns offset
 * to offset+20. Both directions rely on one column order shared with Properties and the CREATE
 * TABLE text, so adding or moving a column means changing all of them together. The Long _id key
 * is read by readKey, set after insert by updateKeyAfterInsert, and inspected by getKey and
 * hasKey.
 */
package com.example.aituzhuang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.aituzhuang.entity.MainListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIN_LIST_BEAN".
 */
public class MainListBeanDao extends AbstractDao<MainListBean, Long> {

    /**
     * createTable and dropTable spell the table name out literally instead of using this constant,
     * so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "MAIN_LIST_BEAN";

    /**
     * Properties of entity MainListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal: it equals the cursor offset used in
         * readEntity and is one less than the bind index. For example, Name is ordinal 3, read at
         * offset+3 and bound at index 4. Only Id is marked as primary key, and it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TextureId = new Property(1, int.class, "TextureId", false, "TEXTURE_ID");
        public final static Property TextureTypeId = new Property(2, int.class, "TextureTypeId", false, "TEXTURE_TYPE_ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property PureId = new Property(4, int.class, "PureId", false, "PURE_ID");
        public final static Property TypeId = new Property(5, int.class, "TypeId", false, "TYPE_ID");
        public final static Property Rgb = new Property(6, String.class, "Rgb", false, "RGB");
        public final static Property ProductName = new Property(7, String.class, "ProductName", false, "PRODUCT_NAME");
        public final static Property RelateId = new Property(8, int.class, "RelateId", false, "RELATE_ID");
        public final static Property Thumbnail = new Property(9, String.class, "Thumbnail", false, "THUMBNAIL");
        public final static Property BigImage = new Property(10, String.class, "BigImage", false, "BIG_IMAGE");
        public final static Property U = new Property(11, String.class, "U", false, "U");
        public final static Property SaveType = new Property(12, String.class, "saveType", false, "SAVE_TYPE");
        public final static Property L = new Property(13, String.class, "L", false, "L");
        public final static Property C = new Property(14, String.class, "C", false, "C");
        public final static Property H = new Property(15, String.class, "H", false, "H");
        /**
         * createTime is a primitive long, so its column is INTEGER NOT NULL and it is always
         * bound, never left NULL.
         */
        public final static Property CreateTime = new Property(16, long.class, "createTime", false, "CREATE_TIME");
        /**
         * Booleans have no SQL type here; they are stored as INTEGER 1 or 0 and read back by
         * testing for nonzero.
         */
        public final static Property IsDeltaE = new Property(17, boolean.class, "isDeltaE", false, "IS_DELTA_E");
        public final static Property Selected = new Property(18, boolean.class, "selected", false, "SELECTED");
        public final static Property Delta = new Property(19, String.class, "delta", false, "DELTA");
        public final static Property DateName = new Property(20, String.class, "dateName", false, "DATE_NAME");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor instead.
     */
    public MainListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MainListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (int, long, boolean) get NOT NULL columns, while String fields get
        // nullable TEXT. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it whenever
        // the bound id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEXTURE_ID\" INTEGER NOT NULL ," + // 1: TextureId
                "\"TEXTURE_TYPE_ID\" INTEGER NOT NULL ," + // 2: TextureTypeId
                "\"NAME\" TEXT," + // 3: Name
                "\"PURE_ID\" INTEGER NOT NULL ," + // 4: PureId
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 5: TypeId
                "\"RGB\" TEXT," + // 6: Rgb
                "\"PRODUCT_NAME\" TEXT," + // 7: ProductName
                "\"RELATE_ID\" INTEGER NOT NULL ," + // 8: RelateId
                "\"THUMBNAIL\" TEXT," + // 9: Thumbnail
                "\"BIG_IMAGE\" TEXT," + // 10: BigImage
                "\"U\" TEXT," + // 11: U
                "\"SAVE_TYPE\" TEXT," + // 12: saveType
                "\"L\" TEXT," + // 13: L
                "\"C\" TEXT," + // 14: C
                "\"H\" TEXT," + // 15: H
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 16: createTime
                "\"IS_DELTA_E\" INTEGER NOT NULL ," + // 17: isDeltaE
                "\"SELECTED\" INTEGER NOT NULL ," + // 18: selected
                "\"DELTA\" TEXT," + // 19: delta
                "\"DATE_NAME\" TEXT);"); // 20: dateName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainListBean entity) {
        // Statements can be reused across entities, and null strings below are skipped rather than
        // bound. Clearing first makes each skipped slot SQL NULL. Without it, if the previous
        // entity had Name "x" and this one has a null Name, slot 4 would still hold "x".
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, which lets AUTOINCREMENT pick the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTextureId());
        stmt.bindLong(3, entity.getTextureTypeId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindLong(5, entity.getPureId());
        stmt.bindLong(6, entity.getTypeId());
 
        String Rgb = entity.getRgb();
        if (Rgb != null) {
            stmt.bindString(7, Rgb);
        }
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(8, ProductName);
        }
        stmt.bindLong(9, entity.getRelateId());
 
        String Thumbnail = entity.getThumbnail();
        if (Thumbnail != null) {
            stmt.bindString(10, Thumbnail);
        }
 
        String BigImage = entity.getBigImage();
        if (BigImage != null) {
            stmt.bindString(11, BigImage);
        }
 
        String U = entity.getU();
        if (U != null) {
            stmt.bindString(12, U);
        }
 
        String saveType = entity.getSaveType();
        if (saveType != null) {
            stmt.bindString(13, saveType);
        }
 
        String L = entity.getL();
        if (L != null) {
            stmt.bindString(14, L);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(15, C);
        }
 
        String H = entity.getH();
        if (H != null) {
            stmt.bindString(16, H);
        }
        stmt.bindLong(17, entity.getCreateTime());
        // Converts the two booleans to 1L or 0L to match their INTEGER columns.
        stmt.bindLong(18, entity.getIsDeltaE() ? 1L: 0L);
        stmt.bindLong(19, entity.getSelected() ? 1L: 0L);
 
        String delta = entity.getDelta();
        if (delta != null) {
            stmt.bindString(20, delta);
        }
 
        String dateName = entity.getDateName();
        if (dateName != null) {
            stmt.bindString(21, dateName);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for the Android SQLiteStatement type;
     * any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainListBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTextureId());
        stmt.bindLong(3, entity.getTextureTypeId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindLong(5, entity.getPureId());
        stmt.bindLong(6, entity.getTypeId());
 
        String Rgb = entity.getRgb();
        if (Rgb != null) {
            stmt.bindString(7, Rgb);
        }
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(8, ProductName);
        }
        stmt.bindLong(9, entity.getRelateId());
 
        String Thumbnail = entity.getThumbnail();
        if (Thumbnail != null) {
            stmt.bindString(10, Thumbnail);
        }
 
        String BigImage = entity.getBigImage();
        if (BigImage != null) {
            stmt.bindString(11, BigImage);
        }
 
        String U = entity.getU();
        if (U != null) {
            stmt.bindString(12, U);
        }
 
        String saveType = entity.getSaveType();
        if (saveType != null) {
            stmt.bindString(13, saveType);
        }
 
        String L = entity.getL();
        if (L != null) {
            stmt.bindString(14, L);
        }
 
        String C = entity.getC();
        if (C != null) {
            stmt.bindString(15, C);
        }
 
        String H = entity.getH();
        if (H != null) {
            stmt.bindString(16, H);
        }
        stmt.bindLong(17, entity.getCreateTime());
        stmt.bindLong(18, entity.getIsDeltaE() ? 1L: 0L);
        stmt.bindLong(19, entity.getSelected() ? 1L: 0L);
 
        String delta = entity.getDelta();
        if (delta != null) {
            stmt.bindString(20, delta);
        }
 
        String dateName = entity.getDateName();
        if (dateName != null) {
            stmt.bindString(21, dateName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null if it holds SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MainListBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the MainListBean constructor's parameter order, which must match the
        // column order 0 to 20. Nullable columns are checked with isNull so that a NULL becomes a
        // Java null instead of a default value.
        MainListBean entity = new MainListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // TextureId
            cursor.getInt(offset + 2), // TextureTypeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.getInt(offset + 4), // PureId
            cursor.getInt(offset + 5), // TypeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Rgb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ProductName
            cursor.getInt(offset + 8), // RelateId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Thumbnail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // BigImage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // U
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // saveType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // L
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // C
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // H
            cursor.getLong(offset + 16), // createTime
            cursor.getShort(offset + 17) != 0, // isDeltaE
            cursor.getShort(offset + 18) != 0, // selected
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // delta
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // dateName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MainListBean entity, int offset) {
        // Fills an existing instance instead of allocating one; it uses the same offsets and null
        // handling as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTextureId(cursor.getInt(offset + 1));
        entity.setTextureTypeId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPureId(cursor.getInt(offset + 4));
        entity.setTypeId(cursor.getInt(offset + 5));
        entity.setRgb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRelateId(cursor.getInt(offset + 8));
        entity.setThumbnail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBigImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setU(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSaveType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setL(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setC(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setH(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.getLong(offset + 16));
        entity.setIsDeltaE(cursor.getShort(offset + 17) != 0);
        entity.setSelected(cursor.getShort(offset + 18) != 0);
        entity.setDelta(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDateName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MainListBean entity, long rowId) {
        // Stores the rowid that SQLite reported for the insert as the entity's id, so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MainListBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MainListBean entity) {
        // Needs a non-null entity; an entity whose id is still null counts as having no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be refreshed in place
        // through readEntity with an existing instance.
        return true;
    }
    
}
