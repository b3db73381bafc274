/*
 * Stores one palette row through the shared SQLiteUtils instance under saveType "1", then checks
 * that reading that saveType returns it with its fields intact and that saveType "2" returns
 * nothing.
 */
package com.example.aituzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.aituzhuang.entity.MainListBean;
import com.example.aituzhuang.utils.SQLiteUtils;

import org.junit.Test;

import java.util.List;

/**
 * A palette row goes into the app's database and comes back under its saveType only.
 */
public class SQLiteUtilsTest extends AppTest {

    @Test
    public void storesAndReadsBackPaletteRow() {
        MainListBean bean = new MainListBean();
        bean.setPureId(7);
        bean.setRgb("200,180,160");
        bean.setProductName("暖灰");
        bean.setL("74");
        bean.setC("13");
        bean.setH("72");
        // The second argument is the saveType the row is filed under, and selectAllContacts
        // filters on the same value.
        SQLiteUtils.getInstance().addContacts(bean, "1");

        List<MainListBean> rows = SQLiteUtils.getInstance().selectAllContacts("1");
        // Exactly one row is expected, so no other row may be stored under saveType "1" when the
        // test starts.
        assertEquals(1, rows.size());
        MainListBean row = rows.get(0);
        assertEquals(7, row.getPureId());
        assertEquals("200,180,160", row.getRgb());
        assertEquals("暖灰", row.getProductName());
        assertEquals("72", row.getH());
        assertTrue(SQLiteUtils.getInstance().selectAllContacts("2").isEmpty());
    }
}
