/*
 * Keeps a local SQLite catalogue in "autolook.db": countries, categories, an about image, product
 * ranges, OEM names per category, a contact address and a wide product-detail table. onCreate
 * builds all seven tables the first time the file is opened. Each insert method opens a writable
 * handle, writes one row and closes it. Each reader opens a readable handle, walks a cursor and
 * copies columns into strings, lists or maps under fixed string keys. Every method stores its
 * handle in the shared db field. getSearch and getSearchTitles pick one filter from the same
 * ordered cascade, and getData runs any SQL text and reports the outcome in a second cursor.
 */
package com.lanvaria.autolek712313.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvaria.autolek712313.models.RecyleProductDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * As a SQLiteOpenHelper subclass, the framework creates the file and calls onCreate lazily, on the
 * first getWritableDatabase or getReadableDatabase call, not when the helper is constructed. Each
 * column constant is also a key in the ContentValues the insert methods build. Renaming one
 * changes the column only for fresh installs, because onCreate does not run again on an existing
 * file.
 */
@SuppressWarnings("ALL")
public class SqliteDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "autolook.db";
    /**
     * On open, the framework compares this number with the one stored in the file. It calls
     * onUpgrade when the stored one is lower and onDowngrade when it is higher; the default
     * onDowngrade throws, so lowering this number makes opening fail where a file already exists.
     */
    public static final int DATABASE_VERSION = 101;

    public static final String TABLE_COUNTRY = "tbcountry";
    /**
     * Uses the same string "cid" as CATEGORY_ID, but the two live in different tables, so the
     * shared name never collides.
     */
    public static final String COUNTRY_ID = "cid";
    public static final String COUNTRY_NAME = "cname";
    /**
     * UNIQUE in onCreate, so a second insrtCountry with the same code is rejected and the first
     * row stays.
     */
    public static final String COUNTRY_CODE = "ccode";

    public static final String TABLE_CATEGORY = "tbcategory";

    public static final String CATEGORY_ID = "cid";
    /**
     * Holds the category id received from callers as text; CATEGORY_ID is the integer row key that
     * SQLite assigns.
     */
    public static final String CATEGORY_CID = "catid";
    public static final String CATEGORY_NAME = "catname";
    public static final String CATEGORY_IMAGE = "cimage";

    public static final String TABLE_ABOUT = "tbabout";

    public static final String ABOUT_ID = "abid";
    public static final String ABOUT_PID = "abpid";
    public static final String ABOUT_IMAGE = "abimage";

    public static final String TABLE_PRODUCTR = "tbprdctr";
    public static final String PRODUCTRANGE_ID = "prid";
    public static final String PRODUCTRANGE_PID = "prpid";
    public static final String PRODUCTRANGE_TITLE = "prtitle";
    public static final String PRODUCT_IMAGE= "primage";
    public static final String PRODUCT_FULL_IMAGE = "pfull";

   public static final String TABLE_PRODUCT_OEM = "tbprdtoem";

    public static final String OEM_ID = "oid";
    /**
     * All three OEM text columns are NOT NULL, so an insrtOem call with a null argument is
     * rejected and no row is written.
     */
    public static final String OEM_CID = "ocid";
    public static final String OEM_PID = "opid";
    public static final String OEM_NAME = "oname";

    public static final String TABLE_CONTACT_US = "tbcontact";

    public static final String CONTACT_ID = "coid";
    public static final String CONTACT_UID = "couid";
    public static final String CONTACT_ADDRESS = "conad";


    public static final String TABLE_PRODUCT_LIST = "tbprdctlist";
    public static final String PRODUCTLIST_ATLPARTNO="prlatlpartno";
    public static final String PRODUCTLIST_AMPS="prlamps";
    public static final String PRODUCTLIST_APPLICATION="prlapp";
    public static final String PRODUCTLIST_BOREDIA="prlboredia";
    public static final String PRODUCTLIST_CURRENT="prcurrent";
    public static final String PRODUCTLIST_DRIVEOD="prdriveod";
    public static final String PRODUCTLIST_HEIGHTOFSTACK="prheight";
    /**
     * Stored as its own TEXT column "id" in the product list, separate from the integer key
     * PRODUCTLIST_PROD_ID.
     */
    public static final String PID="id";
    public static final String PRODUCTLIST_KW="prkw";
    public static final String PRODUCTLIST_LENTGHMM="prllentghmm";
    public static final String PRODUCTLIST_LENGTH="prlength";
    public static final String PRODUCTLIST_LEAD="prllead";
    public static final String PRODUCTLIST_NHOLES="prlholes";
    public static final String PRODUCTLIST_OD="prlod";
    public static final String PRODUCTLIST_POLE="prlpole";
    public static final String PRODUCTLIST_POSITIONDEGREE="prlposition_degree";
    public static final String PRODUCTLIST_ROTATION="prrotation";
    public static final String PRODUCTLIST_SHOFT_DIA="prlshoftdia";
    public static final String PRODUCTLIST_SPLINE="prspline";
    public static final String PRODUCTLIST_TEETH="prteeth";
    public static final String PRODUCTLIST_TYPE="prltype";
    public static final String PRODUCTLIST_VOLT="prvolt";
    public static final String PRODUCTLIST_COIL="prcoil";
    public static final String PRODUCTLISTCAT_NAME="prltitle";
    public static final String PRODUCTLIST_OEM_NO="prloemno";
    public static final String PRODUCTLIST_OEMTITLE="proemtitle";
    public static final String PRODUCTLIST_PRODCODE1="prprodcodeone";
    public static final String PRODUCTLIST_STATUS="prstatus";
    public static final String PRODUCLISTCAT_ID="prlcid";
    public static final String PRODUCTLIST_UPLOAD_IMAGE="prlimage";
    /**
     * Integer primary key of the product list, and the column that insrtprdctlist's replace
     * conflicts on.
     */
    public static final String PRODUCTLIST_PROD_ID="prodid";
    public static final String PRODUCTLIST_BRAND="prbrand";

/**
 * Holds the handle opened by whichever method ran last; each method reassigns it before use, and
 * the insert methods close it before returning.
 */
public SQLiteDatabase db;
    /**
     * Passing null as the factory gives the default cursor type.
     */
    public SqliteDbHelper(Context context ) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs once, inside the framework's transaction, when the file does not yet exist. Each
     * INTEGER PRIMARY KEY column aliases the rowid, so inserts leave it unset and SQLite assigns
     * the next id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+ TABLE_COUNTRY +"("+COUNTRY_ID+" INTEGER PRIMARY KEY,"
                +COUNTRY_NAME+" TEXT NOT NULL,"+COUNTRY_CODE+" TEXT UNIQUE )");
        db.execSQL("create table "+ TABLE_CATEGORY +"("+CATEGORY_ID+" INTEGER PRIMARY KEY ,"
                +CATEGORY_CID +" TEXT,"
                +CATEGORY_NAME +" TEXT,"
                +CATEGORY_IMAGE +" TEXT )");
        db.execSQL("create table "+ TABLE_ABOUT +"("+ABOUT_ID+" INTEGER PRIMARY KEY,"
                +ABOUT_PID +" TEXT UNIQUE,"
                +ABOUT_IMAGE +" TEXT )");



        db.execSQL("create table "+ TABLE_PRODUCTR +"("+PRODUCTRANGE_ID+" INTEGER PRIMARY KEY,"
                +PRODUCTRANGE_PID+" TEXT UNIQUE,"
                +PRODUCTRANGE_TITLE+" TEXT,"
                +PRODUCT_IMAGE+" TEXT,"
                +PRODUCT_FULL_IMAGE+" TEXT )");
        // Every product column except the key is TEXT, so all values are stored and compared as
        // text; the search methods match them with = or LIKE, never numerically.
        db.execSQL("create table "+ TABLE_PRODUCT_LIST +"("+PRODUCTLIST_PROD_ID+" INTEGER PRIMARY KEY UNIQUE,"
                +PRODUCLISTCAT_ID +" TEXT,"
                +PID +" TEXT,"
                +PRODUCTLISTCAT_NAME +" TEXT,"
                +PRODUCTLIST_ATLPARTNO +" TEXT,"
                +PRODUCTLIST_BOREDIA +" TEXT,"
                +PRODUCTLIST_OD +" TEXT,"
                +PRODUCTLIST_UPLOAD_IMAGE+" TEXT ,"
                +PRODUCTLIST_OEM_NO +" TEXT,"
                +PRODUCTLIST_AMPS+" TEXT,"
                +PRODUCTLIST_APPLICATION +" TEXT,"
                +PRODUCTLIST_CURRENT +" TEXT,"
                +PRODUCTLIST_DRIVEOD+" TEXT,"
                +PRODUCTLIST_HEIGHTOFSTACK+" TEXT,"
                +PRODUCTLIST_KW +" TEXT,"
                +PRODUCTLIST_LENGTH+" TEXT,"
                +PRODUCTLIST_LEAD+ " TEXT,"
                +PRODUCTLIST_ROTATION+" TEXT,"
                +PRODUCTLIST_LENTGHMM+" TEXT,"
                +PRODUCTLIST_POLE+" TEXT,"
                +PRODUCTLIST_NHOLES+" TEXT,"
                +PRODUCTLIST_SPLINE+" TEXT,"
                +PRODUCTLIST_POSITIONDEGREE+" TEXT,"
                +PRODUCTLIST_TEETH+" TEXT,"
                +PRODUCTLIST_TYPE+" TEXT,"
                +PRODUCTLIST_SHOFT_DIA+" TEXT,"
                +PRODUCTLIST_VOLT+" TEXT,"
                +PRODUCTLIST_BRAND+" TEXT,"
                +PRODUCTLIST_COIL+" TEXT,"
                +PRODUCTLIST_OEMTITLE+" TEXT,"
                +PRODUCTLIST_PRODCODE1+" TEXT,"
                +PRODUCTLIST_STATUS+" TEXT )");


        // No UNIQUE constraint here, so the same OEM name may be stored several times for a
        // category; getoem removes the repeats when reading.
        db.execSQL("create table "+ TABLE_PRODUCT_OEM +"("+OEM_ID+" INTEGER PRIMARY KEY,"
                +OEM_CID +" TEXT NOT NULL,"
                +OEM_PID +" TEXT NOT NULL,"
                +OEM_NAME +" TEXT NOT NULL)");

        db.execSQL("create table "+ TABLE_CONTACT_US +"("+CONTACT_ID+" INTEGER PRIMARY KEY,"
                +CONTACT_UID +" TEXT UNIQUE NOT NULL,"
                +CONTACT_ADDRESS+" TEXT)");

    }


    /**
     * Writes one contact row. The UNIQUE NOT NULL id column makes a call with a repeated or null
     * id fail inside insert, which returns -1 without throwing, so the earlier address is kept.
     */
    public void instCntc(String cpid,String addrss)
    {
        db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(CONTACT_UID, cpid);
        cv.put(CONTACT_ADDRESS,addrss);
        db.insert(TABLE_CONTACT_US,null,cv);
        db.close();

    }


    /**
     * Reads the address from the first row of an unordered select over the whole contact table.
     */
    public String getCont() {
        db = this.getReadableDatabase();
        String address=null;
        String selQry = "select * from "+ TABLE_CONTACT_US;
        Cursor cur = db.rawQuery(selQry,null);
        if(cur !=null && cur.moveToFirst())
        {
            // Only the first stored row's address is returned; null when there is none.
            address = cur.getString(cur.getColumnIndex(CONTACT_ADDRESS));

        }

        return address;

    }

    /**
     * Stores one OEM row for a category; all three values are required, and nothing stops
     * duplicates.
     */
    public void insrtOem(String catid,String oid,String oemname)
    {
        db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(OEM_CID, catid);
        cv.put(OEM_PID,oid);
        cv.put(OEM_NAME, oemname);
        db.insert(TABLE_PRODUCT_OEM,null,cv);
        db.close();
    }


    /**
     * Lists the OEMs of one category with duplicate names removed. The first row seen for a name
     * wins: rows ("p1","X"), ("p2","X"), ("p3","Y") give [{oid=p1, oname=X}, {oid=p3, oname=Y}],
     * in cursor order.
     */
    public ArrayList<HashMap<String, String>> getoem(String cid)
        {
            db = this.getReadableDatabase();
            String selQry = "select * from "+ TABLE_PRODUCT_OEM +" where "+ OEM_CID +"=?";

            Cursor cur = db.rawQuery(selQry, new String[] { cid });
            ArrayList<HashMap<String, String>> pd = new ArrayList<HashMap<String, String>>();
            if(cur !=null) {
                // Places the cursor before the first row so the moveToNext loop visits row 0
                // first; an empty result skips the loop and returns an empty list.
                cur.moveToPosition(-1);

                // Create a Set to store unique OEM_NAME values
                Set<String> uniqueOemNames = new HashSet<String>();

                while (cur.moveToNext()) {
                    String oemName = cur.getString(cur.getColumnIndex(OEM_NAME));

                    // Check if the OEM_NAME is already present in the uniqueOemNames set
                    if (!uniqueOemNames.contains(oemName)) {
                        // If not present, add it to the set and the pd list
                        uniqueOemNames.add(oemName);

                        HashMap<String, String> map = new HashMap<String, String>();
                        // The "oid" key carries OEM_PID, the value passed as oid to insrtOem, not
                        // the OEM_ID row key.
                        map.put("oid", cur.getString(cur.getColumnIndex(OEM_PID)));
                        map.put("oname", cur.getString(cur.getColumnIndex(OEM_NAME)));

                        pd.add(map);
                    }
                }
                cur.close();
            }
            return pd;
        }



    /**
     * Saves one product, copying every field from the model and storing imagepath as its image
     * column.
     */
    public void insrtprdctlist(RecyleProductDetail product,String imagepath)
    {
        Log.e("TAG", " download inserted data  " + product.getCAT_ID()+" Image path "+imagepath);
        db = this.getWritableDatabase();

        ContentValues cv=new ContentValues();
        cv.put(PRODUCTLIST_ATLPARTNO, product.getATLPARTNO());
        cv.put(PRODUCTLIST_AMPS, product.getAMPS());
        cv.put(PRODUCTLIST_APPLICATION, product.getAPPLICATION());
        cv.put(PRODUCTLIST_BOREDIA, product.getBOREDIA());
        cv.put(PRODUCTLIST_CURRENT, product.getCURRENT());
        cv.put(PRODUCTLIST_DRIVEOD, product.getDRIVEOD());
        cv.put(PRODUCTLIST_HEIGHTOFSTACK, product.getHEIGHTOFSTACK());
        cv.put(PID, product.getPID());
        cv.put(PRODUCTLIST_KW, product.getKW());
        cv.put(PRODUCTLIST_LENTGHMM, product.getLENTGHMM());
        cv.put(PRODUCTLIST_LENGTH, product.getLENGTH());
        cv.put(PRODUCTLIST_LEAD, product.getLEAD());
        cv.put(PRODUCTLIST_NHOLES, product.getNHOLES());
        cv.put(PRODUCTLIST_OD, product.getOD());
        cv.put(PRODUCTLIST_POLE, product.getPOLE());
        cv.put(PRODUCTLIST_POSITIONDEGREE, product.getPOSITIONDEGREE());
        cv.put(PRODUCTLIST_ROTATION, product.getROTATION());
        cv.put(PRODUCTLIST_SHOFT_DIA, product.getSHOFT_DIA());
        cv.put(PRODUCTLIST_SPLINE, product.getSPLINE());
        cv.put(PRODUCTLIST_TEETH, product.getTEETH());
        cv.put(PRODUCTLIST_VOLT, product.getVOLT());
        cv.put(PRODUCTLIST_BRAND, product.getBRAND());
        cv.put(PRODUCLISTCAT_ID, product.getCAT_ID());
        cv.put(PRODUCTLISTCAT_NAME, product.getCAT_TITLE());
        cv.put(PRODUCTLIST_COIL, product.getCOIL());
        cv.put(PRODUCTLIST_OEM_NO, product.getOEM_NO());
        cv.put(PRODUCTLIST_OEMTITLE, product.getOEMTITLE());
        cv.put(PRODUCTLIST_PRODCODE1, product.getPRODCODE1());
        // This is the integer key. If the value is null, SQLite assigns a fresh row id and the
        // call adds a new row instead of replacing one.
        cv.put(PRODUCTLIST_PROD_ID, product.getPROD_ID());
        cv.put(PRODUCTLIST_STATUS, product.getSTATUS());
        cv.put(PRODUCTLIST_TYPE, product.getTYPE());
        cv.put(PRODUCTLIST_UPLOAD_IMAGE, imagepath);

        // CONFLICT_REPLACE deletes any row with the same prodid and inserts this one, so storing a
        // product again overwrites all its columns instead of failing. The nullColumnHack matters
        // only for an empty ContentValues, which cannot occur here.
        db.insertWithOnConflict(TABLE_PRODUCT_LIST, PRODUCTLIST_PROD_ID, cv, SQLiteDatabase.CONFLICT_REPLACE);



        db.close();

    }
    /**
     * Returns the title column of each product picked by the filter cascade. Branches are tried in
     * order, and only the first whose inputs are all non-empty runs; the other arguments are
     * ignored. The order is: productcode exact, catid+oemname+oemno, catid+oemname+refno, oemno
     * alone, catid+oemname, refno exact, catid alone. With catid "5", oemname "" and oemno "12",
     * branches two and three fail on the empty name, so branch four matches oemno containing "12"
     * across every category.
     */
    public ArrayList<String> getSearchTitles(String productcode, String catid, String oemname, String oemno,
                                                 String refno) {
        String title;
        db = this.getReadableDatabase();
        String selQry = null;
        Cursor cur = null;

        // Check conditions for each variable and construct the query accordingly
        if (productcode != null && !productcode.isEmpty()) {
            // "=" on TEXT uses SQLite's default binary collation, so this match is exact and
            // case-sensitive, unlike the LIKE branches, which ignore ASCII case.
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?";

            cur = db.rawQuery(selQry, new String[]{productcode});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                oemno != null && !oemno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ? and " +
                    PRODUCTLIST_OEM_NO + " like ?";
            // Wrapping each value in % turns LIKE into a contains-match. A % or _ inside the input
            // is not escaped and acts as a wildcard.
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%", "%" + oemno + "%"});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                refno != null && !refno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ? and " +
                    PRODUCTLIST_PRODCODE1 + " like ?";
            // Here refno is a contains-match against the product code, but when refno is used
            // alone below it must equal the code exactly.
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%", "%" + refno + "%"});
        } else if (oemno != null && !oemno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_OEM_NO + " like ?";
            cur = db.rawQuery(selQry, new String[]{"%" + oemno + "%"});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ?";
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%"});
        } else if (refno != null && !refno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?";
            cur = db.rawQuery(selQry, new String[]{refno});
        } else if (catid != null && !catid.isEmpty()) {
            // Only execute the query if catid is not null or empty
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "=?";
            cur = db.rawQuery(selQry, new String[]{catid});
        }
        // When no branch applies, cur stays null and an empty list is returned.
        ArrayList<String> pd = new ArrayList<String>();
         if (cur != null) {
            cur.moveToPosition(-1);

            while (cur.moveToNext()) {

                // Adds one title per matching row, so repeated and null titles are kept.
                title = cur.getString(cur.getColumnIndex(PRODUCTLISTCAT_NAME));
                pd.add(title);

            }
        }
        return pd;
    }


    /**
     * Selection rules are identical to getSearchTitles. Only the shape of the result differs.
     */
    public ArrayList<HashMap<String, String>> getSearch(String productcode, String catid, String oemname, String oemno,
                                                        String refno) {
        db = this.getReadableDatabase();
        String selQry = null;
        Cursor cur = null;

        // Check conditions for each variable and construct the query accordingly
        if (productcode != null && !productcode.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?";

            cur = db.rawQuery(selQry, new String[]{productcode});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                oemno != null && !oemno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ? and " +
                    PRODUCTLIST_OEM_NO + " like ?";
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%", "%" + oemno + "%"});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty() &&
                refno != null && !refno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ? and " +
                    PRODUCTLIST_PRODCODE1 + " like ?";
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%", "%" + refno + "%"});
        } else if (oemno != null && !oemno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_OEM_NO + " like ?";
            cur = db.rawQuery(selQry, new String[]{"%" + oemno + "%"});
        } else if (catid != null && !catid.isEmpty() && oemname != null && !oemname.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "= ? and " +
                    PRODUCTLIST_OEMTITLE + " like ?";
            cur = db.rawQuery(selQry, new String[]{catid, "%" + oemname + "%"});
        } else if (refno != null && !refno.isEmpty()) {
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCTLIST_PRODCODE1 + "=?";
            cur = db.rawQuery(selQry, new String[]{refno});
        } else if (catid != null && !catid.isEmpty()) {
            // Only execute the query if catid is not null or empty
            selQry = "select * from " + TABLE_PRODUCT_LIST + " where " + PRODUCLISTCAT_ID + "=?";
            cur = db.rawQuery(selQry, new String[]{catid});
        }

        // Empty when every filter argument is null or empty, since cur then stays null.
        ArrayList<HashMap<String, String>> pd = new ArrayList<HashMap<String, String>>();
        if (cur != null) {
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {
                // Builds one map per product with 19 keys; any other column of the table needs its
                // key added here before it appears in the result.
                HashMap<String, String> map = new HashMap<String, String>();
                // Callers read these keys (the column names), e.g. "prlcid" and "prloemno".
                map.put("prlcid", cur.getString(cur.getColumnIndex(PRODUCLISTCAT_ID)));
                map.put("prltitle", cur.getString(cur.getColumnIndex(PRODUCTLISTCAT_NAME)));
                map.put("prlimage", cur.getString(cur.getColumnIndex(PRODUCTLIST_UPLOAD_IMAGE)));
                map.put("prloemno", cur.getString(cur.getColumnIndex(PRODUCTLIST_OEM_NO)));
                map.put("prlamps", cur.getString(cur.getColumnIndex(PRODUCTLIST_AMPS)));
                map.put("prlapp", cur.getString(cur.getColumnIndex(PRODUCTLIST_APPLICATION)));
                map.put("prdriveod", cur.getString(cur.getColumnIndex(PRODUCTLIST_DRIVEOD)));
                map.put("prheight", cur.getString(cur.getColumnIndex(PRODUCTLIST_HEIGHTOFSTACK)));
                map.put("prkw", cur.getString(cur.getColumnIndex(PRODUCTLIST_KW)));
                map.put("prlength", cur.getString(cur.getColumnIndex(PRODUCTLIST_LENGTH)));
                map.put("prrotation", cur.getString(cur.getColumnIndex(PRODUCTLIST_ROTATION)));
                map.put("prspline", cur.getString(cur.getColumnIndex(PRODUCTLIST_SPLINE)));
                map.put("prteeth", cur.getString(cur.getColumnIndex(PRODUCTLIST_TEETH)));
                map.put("prvolt", cur.getString(cur.getColumnIndex(PRODUCTLIST_VOLT)));
                map.put("prbrand", cur.getString(cur.getColumnIndex(PRODUCTLIST_BRAND)));
                map.put("prcoil", cur.getString(cur.getColumnIndex(PRODUCTLIST_COIL)));
                map.put("proemtitle", cur.getString(cur.getColumnIndex(PRODUCTLIST_OEMTITLE)));
                map.put("prprodcodeone", cur.getString(cur.getColumnIndex(PRODUCTLIST_PRODCODE1)));
                map.put("prstatus", cur.getString(cur.getColumnIndex(PRODUCTLIST_STATUS)));
                pd.add(map);
            }
        }
        return pd;
    }




    /**
     * Adds one product range. The UNIQUE id column makes a repeated productId fail inside insert,
     * which returns -1, so the first title and images stay. Unlike insrtprdctlist, this never
     * replaces.
     */
    public void insrtproduct(String productId,String productTitle,String productImage,String fullImage)
    {
        db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(PRODUCTRANGE_PID,productId);
        cv.put(PRODUCTRANGE_TITLE, productTitle);
        cv.put(PRODUCT_IMAGE,productImage);
        cv.put(PRODUCT_FULL_IMAGE,fullImage);
        db.insert(TABLE_PRODUCTR,null,cv);
        db.close();
    }

    public ArrayList<HashMap<String, String>> getproduct() {
        db = this.getReadableDatabase();
        String selQry = "select * from "+ TABLE_PRODUCTR;

        Cursor cur = db.rawQuery(selQry, null);
        ArrayList<HashMap<String, String>> pd = new ArrayList<HashMap<String, String>>();
        if(cur !=null) {
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {

                HashMap<String, String> map = new HashMap<String, String>();
                // The "prid" key carries PRODUCTRANGE_PID, the id given to insrtproduct, not the
                // row key, whose column is also named "prid".
                map.put("prid", cur.getString(cur.getColumnIndex(PRODUCTRANGE_PID)));
                map.put("prname", cur.getString(cur.getColumnIndex(PRODUCTRANGE_TITLE)));
                map.put("primage", cur.getString(cur.getColumnIndex(PRODUCT_IMAGE)));
                map.put("primgfull", cur.getString(cur.getColumnIndex(PRODUCT_FULL_IMAGE)));

                pd.add(map);
            }
        }
        return pd;
    }


    /**
     * Adds one about row. A repeated pid is rejected by the UNIQUE column, and the earlier image
     * stays.
     */
    public void insrtabut(String pid,String img) {

        db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(ABOUT_PID,pid);
        cv.put(ABOUT_IMAGE,img);
        db.insert(TABLE_ABOUT,null,cv);
        db.close();
    }

    public String getabut()
    {
        db = this.getReadableDatabase();
        String aboutImage = null;
        String selQry = "select * from "+ TABLE_ABOUT;
        Cursor cur = db.rawQuery(selQry,null);
        // moveToPosition(0) returns false on an empty cursor, exactly as moveToFirst does.
        if(cur !=null && cur.moveToPosition(0))
        {
            // Only the first stored row is read; null when there is none.
            aboutImage = cur.getString(cur.getColumnIndex(ABOUT_IMAGE));

        }

        return aboutImage;
    }



    /**
     * ContentValues is keyed by column, so the parameter order (code first) need not match the put
     * order.
     */
    public void insrtCountry(String countrycode,String countryName) {

        db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        cv.put(COUNTRY_NAME,countryName);
        cv.put(COUNTRY_CODE,countrycode);
        db.insert(TABLE_COUNTRY,null,cv);
        db.close();
    }



    /**
     * Selects only the name column, so each map holds the single key "cname"; country codes are
     * not returned.
     */
    public ArrayList<HashMap<String, String>> getCountry()
    {
        db = this.getReadableDatabase();
        String selQry = "select "+COUNTRY_NAME+" from "+ TABLE_COUNTRY;

        Cursor cur = db.rawQuery(selQry, null);
        ArrayList<HashMap<String, String>> pd = new ArrayList<HashMap<String, String>>();
        if(cur !=null) {
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("cname", cur.getString(cur.getColumnIndex(COUNTRY_NAME)));


                pd.add(map);
            }
        }
        return pd;
    }




    /**
     * Adds a category only when no stored row already has catname. The catid column has no UNIQUE
     * constraint and the row key is left unset, so CONFLICT_REPLACE has nothing to conflict on,
     * and the name check alone keeps rows distinct. With stored names ["A","B"], a call with "B"
     * writes nothing, while a call with catid "7" and name "C" adds a row even if a row with catid
     * "7" exists.
     */
    public void insrtctgry(String catid,String catname,String imgpath) {
        ArrayList<String> data = getCategoryNames();
        // getCategoryNames always returns a list, never null, so only the name check decides.
        if (data != null) {
            if (!data.contains(catname)) {
                db = this.getWritableDatabase();
                ContentValues cv=new ContentValues();
                cv.put(CATEGORY_CID, catid);
                cv.put(CATEGORY_NAME,catname);
                cv.put(CATEGORY_IMAGE,imgpath);

                db.insertWithOnConflict(TABLE_CATEGORY, CATEGORY_CID, cv, SQLiteDatabase.CONFLICT_REPLACE);

                db.close();
            }
        }

    }

    /**
     * Returns every stored category name in cursor order, or an empty list when the table is
     * empty; insrtctgry uses it for its duplicate check.
     */
    public ArrayList<String> getCategoryNames() {
        db = this.getReadableDatabase();
        String selQry = "select * from " + TABLE_CATEGORY;
        Cursor cur = db.rawQuery(selQry, null);
        ArrayList<String> datalist =new ArrayList<String>();
        if (cur != null) {
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {
                datalist.add(cur.getString(cur.getColumnIndex(CATEGORY_NAME)));
            }
        }
        return datalist;
    }

    /**
     * Maps each category to the keys "pdct_id" (the catid text), "pdct_name" and "pdct_url" (the
     * stored image path).
     */
    public ArrayList<HashMap<String, String>> getctgry()
    {
        db = this.getReadableDatabase();
        String selQry = "select * from "+ TABLE_CATEGORY;

        Cursor cur = db.rawQuery(selQry, null);
        ArrayList<HashMap<String, String>> pd = new ArrayList<HashMap<String, String>>();
        if(cur !=null) {
            cur.moveToPosition(-1);
            while (cur.moveToNext()) {

                HashMap<String, String> map = new HashMap<String, String>();
                String catId = cur.getString(cur.getColumnIndex(CATEGORY_CID));
                String catname = cur.getString(cur.getColumnIndex(CATEGORY_NAME));
                String catimage = cur.getString(cur.getColumnIndex(CATEGORY_IMAGE));
                map.put("pdct_id", catId);
                map.put("pdct_name", catname);
                map.put("pdct_url", catimage);

                pd.add(map);
            }
        }
        return pd;
    }

    public void deleteTable() {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns two cursors. Slot 0 holds the result positioned on its first row, or null when the
     * query gave no rows or failed. Slot 1 holds a one-column "mesage" cursor with "Success" or
     * the exception text. Callers read that column by this exact spelling. The query runs as given,
     * with no bound arguments.
     */
    public ArrayList<Cursor> getData(String query){
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[] { "mesage" };
        // A capacity of 2 still leaves the size at 0, so the two null adds below are what make
        // set(0) and set(1) legal; without them, set would throw IndexOutOfBoundsException.
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor= new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try{
            // Execute the query
            Cursor c = sqlDB.rawQuery(query, null);

            //add value to messageCursor
            messageCursor.addRow(new Object[] { "Success" });

            alc.set(1,messageCursor);
            // An empty result leaves slot 0 null, so a caller must check it before reading rows.
            if (null != c && c.getCount() > 0)
            {

                alc.set(0,c);
                // Positions the result on row 0 so callers can read it without moving it
                // themselves.
                c.moveToFirst();

                return alc ;
            }
            return alc;
        }
        catch(SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[] { ""+sqlEx.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        }
        catch(Exception ex){

            // Handles any other exception type the same way as the SQLException branch: the
            // message is logged and then placed in the message cursor.
            Log.d("printing exception", ex.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            messageCursor.addRow(new Object[] { ""+ex.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        }

    }

}
