/*
 * Checks SqliteDbHelper directly with no server: each test builds a new helper on Robolectric's
 * per-test application, so every table starts empty. One test writes to every table and reads it
 * back, checking which row survives a repeated key. Others check empty reads, replacement of a
 * product by its id, and the five filters of the offline search.
 */
package com.lanvaria.autolek712313.sqlitedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvaria.autolek712313.models.RecyleProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The offline cache that catalogue, product range, search, about, contact and enquiry read when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDbHelperTest {

    private SqliteDbHelper helper;

    @Before
    public void setUp() {
        // A new helper per test; the empty-table test relies on nothing left over from other
        // tests.
        helper = new SqliteDbHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the fields the search filters and returns are set; every row gets the category title
     * "Alternator".
     */
    private static RecyleProductDetail product(String prodId, String catId, String code, String oemTitle, String oemNo) {
        RecyleProductDetail p = new RecyleProductDetail();
        p.setPROD_ID(prodId);
        p.setCAT_ID(catId);
        p.setCAT_TITLE("Alternator");
        p.setPRODCODE1(code);
        p.setOEMTITLE(oemTitle);
        p.setOEM_NO(oemNo);
        return p;
    }

    /**
     * Keeps the part codes in row order, so the assertions check the order as well as the members.
     */
    private static List<String> codes(ArrayList<HashMap<String, String>> rows) {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> row : rows) out.add(row.get("prprodcodeone"));
        return out;
    }

    @Test
    public void eachTableReadsBackWhatWasStoredAndKeepsTheFirstOfAUniqueKey() {
        helper.instCntc("1", "<p>Address</p>");
        // Same key "1": the first copy is expected to stay.
        helper.instCntc("1", "<p>Other</p>");
        assertEquals("<p>Address</p>", helper.getCont());

        helper.insrtabut("2", "/sd/Aboutus/User.jpg");
        assertEquals("/sd/Aboutus/User.jpg", helper.getabut());

        helper.insrtCountry("IN", "India");
        // Repeating "IN" keeps "India", so three inserts give two countries.
        helper.insrtCountry("IN", "Bharat");
        helper.insrtCountry("NP", "Nepal");
        assertEquals(2, helper.getCountry().size());
        assertEquals("India", helper.getCountry().get(0).get("cname"));

        helper.insrtctgry("5", "Alternator", "/sd/a.jpg");
        // A second category with the same title "Alternator" is dropped although its id differs,
        // so titles are unique here.
        helper.insrtctgry("6", "Alternator", "/sd/b.jpg");
        assertEquals(1, helper.getctgry().size());
        assertEquals("5", helper.getctgry().get(0).get("pdct_id"));
        assertEquals("/sd/a.jpg", helper.getctgry().get(0).get("pdct_url"));

        helper.insrtproduct("3", "Starter", "/sd/s.jpg", "http://x/full.jpg");
        assertEquals("3", helper.getproduct().get(0).get("prid"));
        assertEquals("http://x/full.jpg", helper.getproduct().get(0).get("primgfull"));

        helper.insrtOem("5", "7", "TATA");
        // The repeated ("5", "TATA") pair keeps oid "7", and the row for category "6" is left out
        // of getoem("5").
        helper.insrtOem("5", "8", "TATA");
        helper.insrtOem("6", "9", "BOSCH");
        assertEquals(1, helper.getoem("5").size());
        assertEquals("7", helper.getoem("5").get(0).get("oid"));
    }

    @Test
    public void anEmptyContactOrAboutTableReadsAsNoCopy() {
        assertNull(helper.getCont());
        assertNull(helper.getabut());
    }

    @Test
    public void aProductRowIsReplacedByItsProdid() {
        helper.insrtprdctlist(product("10", "5", "AIL-1", "TATA", "OE-77"), "/sd/old.jpg");
        // Same prodid "10": the later code and image replace the earlier row rather than adding
        // one.
        helper.insrtprdctlist(product("10", "5", "AIL-2", "TATA", "OE-77"), "/sd/new.jpg");

        // Arguments are part number, category, OEM, OEM number and one more filter; null means
        // unused.
        ArrayList<HashMap<String, String>> rows = helper.getSearch(null, "5", null, null, null);
        assertEquals(1, rows.size());
        assertEquals("AIL-2", rows.get(0).get("prprodcodeone"));
        assertEquals("/sd/new.jpg", rows.get(0).get("prlimage"));
    }

    @Test
    public void offlineSearchFindsByPartNumberCategoryOemAndOemNumber() {
        helper.insrtprdctlist(product("1", "5", "AIL-1", "TATA", "OE-100"), "/sd/1.jpg");
        helper.insrtprdctlist(product("2", "5", "AIL-2", "BOSCH", "OE-200"), "/sd/2.jpg");
        helper.insrtprdctlist(product("3", "6", "AIL-3", "TATA", "OE-300"), "/sd/3.jpg");

        assertEquals(List.of("AIL-2"), codes(helper.getSearch("AIL-2", null, null, null, null)));
        assertEquals(List.of("AIL-1", "AIL-2"), codes(helper.getSearch(null, "5", null, null, null)));
        // Lower-case "tata" matches "TATA", so the OEM filter ignores case.
        assertEquals(List.of("AIL-1"), codes(helper.getSearch(null, "5", "tata", null, null)));
        // "300" finds "OE-300", so the OEM number matches on a part of it.
        assertEquals(List.of("AIL-3"), codes(helper.getSearch(null, null, null, "300", null)));
        // With every filter null the search returns nothing, not the whole table.
        assertEquals(List.of(), codes(helper.getSearch(null, null, null, null, null)));
    }
}
