/*
 * Stores shipments and four lookup lists (delivery, shipment, weight and item types) in one local
 * SQLite database. The constructor builds ShipmentsHelper and opens a writable database that stays
 * open for the object's life, and on first use this creates all five tables. Each insert method
 * can first empty its table, then writes a whole list through one compiled INSERT inside a single
 * transaction. Each read method queries every row of a table and copies the columns back into new
 * Item or Shipment objects by column name. The delete methods empty a table outright, and the
 * inserts call them when asked to clear first.
 */
package com.valvavo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.valvavo.classes.Item;
import com.valvavo.classes.Shipment;
import com.valvavo.logging.L;

import java.util.ArrayList;
import java.util.Date;

public class DBShipments {

    /**
     * Selectors naming the lookup tables. Only readDeliveryType takes one, and it tells apart just
     * DELIVERY_TYPE and ITEM_TYPE; every other value, WEIGHT_TYPE included, reads shipment_type.
     */
    public static final int DELIVERY_TYPE = 0;
    public static final int SHIPMENT_TYPE = 1;
    public static final int ITEM_TYPE = 2;
    public static final int WEIGHT_TYPE = 3;
    private ShipmentsHelper mHelper;
    /**
     * Opened once in the constructor and shared by every insert, read and delete call on this
     * object.
     */
    private SQLiteDatabase mDatabase;


    public DBShipments(Context context) {
        mHelper = new ShipmentsHelper(context);
        // The first open on a device makes SQLiteOpenHelper create the database file and run
        // ShipmentsHelper.onCreate.
        mDatabase = mHelper.getWritableDatabase();
    }

    /**
     * With clear set, the table is emptied before the insert transaction starts and outside it. If
     * an insert then fails, the old rows are already gone while the new ones are rolled back.
     */
    public void insertDeliveryType(ArrayList<Item> itemArrayList, boolean clear) {
        if (clear) {
            deleteDeliveryType();
        }

        // VALUES is positional, so the four bindings must follow the CREATE TABLE order _id, code,
        // name, active. An Item whose id is already in the table makes execute throw on the
        // primary key.
        String sql = "INSERT INTO delivery_type VALUES (?,?,?,?);";
        // Compiled once and reused for every row of the list instead of building a new statement
        // per row.
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            // An empty list inserts nothing but still commits, so with clear set the table simply
            // ends up empty.
            for (int i = 0; i < itemArrayList.size(); i++) {
                Item current = itemArrayList.get(i);
                // Drops the previous row's values so that nothing carries over to the next row if
                // a binding is ever skipped.
                statement.clearBindings();

                statement.bindLong(1, current.getId());
                statement.bindString(2, current.getCode());
                statement.bindString(3, current.getName());
                statement.bindLong(4, current.getActive());

                statement.execute();
            }
            L.m("inserting entries " + itemArrayList.size() + new Date(System.currentTimeMillis()));
            // Only reached when every row executed. Otherwise endTransaction rolls back all rows
            // of this call.
            mDatabase.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, so the transaction is always ended and the
            // compiled statement always closed.
            mDatabase.endTransaction();
            statement.close();
        }
    }


    /**
     * Same flow as insertDeliveryType, writing shipment_type rows in the order _id, code, name,
     * active.
     */
    public void insertShipmentType(ArrayList<Item> itemArrayList, boolean clear) {
        if (clear) {
            deleteShipmentType();
        }

        String sql = "INSERT INTO shipment_type VALUES (?,?,?,?);";
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < itemArrayList.size(); i++) {
                Item current = itemArrayList.get(i);
                statement.clearBindings();

                statement.bindLong(1, current.getId());
                statement.bindString(2, current.getCode());
                statement.bindString(3, current.getName());
                statement.bindLong(4, current.getActive());
                statement.execute();
            }
            L.m("inserting entries " + itemArrayList.size() + new Date(System.currentTimeMillis()));
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            statement.close();
        }
    }


    /**
     * Unlike the other lookup tables, weight_type rows bind item_type_id and title in places two
     * and three, matching that table's own CREATE TABLE.
     */
    public void insertWeightType(ArrayList<Item> itemArrayList, boolean clear) {
        if (clear) {
            deleteWeightType();
        }
        String sql = "INSERT INTO weight_type VALUES (?,?,?,?);";
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < itemArrayList.size(); i++) {
                Item current = itemArrayList.get(i);
                statement.clearBindings();

                statement.bindLong(1, current.getId());
                statement.bindLong(2, current.getItem_type_id());
                statement.bindString(3, current.getTitle());
                statement.bindLong(4, current.getActive());

                statement.execute();
            }
            L.m("inserting entries " + itemArrayList.size() + new Date(System.currentTimeMillis()));
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            statement.close();
        }
    }

    /**
     * Same flow as insertDeliveryType, for the item_type table.
     */
    public void insertItemType(ArrayList<Item> itemArrayList, boolean clear) {
        if (clear) {
            deleteItemType();
        }
        String sql = "INSERT INTO item_type VALUES (?,?,?,?);";
        SQLiteStatement statement = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < itemArrayList.size(); i++) {
                Item current = itemArrayList.get(i);
                statement.clearBindings();

                statement.bindLong(1, current.getId());
                statement.bindString(2, current.getCode());
                statement.bindString(3, current.getName());
                statement.bindLong(4, current.getActive());

                statement.execute();
            }
            L.m("inserting entries " + itemArrayList.size() + new Date(System.currentTimeMillis()));
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            statement.close();
        }
    }

    /**
     * Writes shipment rows positionally in my_shipments column order. The state is bound into
     * column 6, which the schema names locality, and readShipments reads it back from there.
     */
    public void insertShipment(ArrayList<Shipment> shipmentArrayList, boolean clear) {
        if (clear) {
            deleteShipments();
        }

        // 23 placeholders, one per my_shipments column including _id.
        String sql = "INSERT INTO my_shipments VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement statement = mDatabase.compileStatement(sql);
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < shipmentArrayList.size(); i++) {
                Shipment current = shipmentArrayList.get(i);
                statement.clearBindings();

                // column 1 (_id) is left unbound so it autoincrements
                statement.bindString(2, current.getRecipientName());
                // bindString rejects null, so each of these text fields must be set on the
                // Shipment before it is stored.
                statement.bindString(3, current.getRecipientContact());

                statement.bindString(4, current.getStreetNo());
                statement.bindString(5, current.getRoute());
                statement.bindString(6, current.getState());
                statement.bindString(7, current.getCity());
                statement.bindString(8, current.getCountry());
                statement.bindString(9, current.getPostalCode());

                statement.bindString(10, current.getItemQuantity());
                statement.bindString(11, current.getItemType());
                statement.bindString(12, current.getDeliveryType());

                statement.bindString(13, current.getLatitude());
                statement.bindString(14, current.getLongitude());
                statement.bindString(15, current.getPlaceId());

                // These four ids go into columns declared TEXT, so SQLite stores them as text;
                // readShipments turns them back into ints with getInt, so a stored 4 reads back as
                // 4.
                statement.bindLong(16, current.getItemTypeId());
                statement.bindLong(17, current.getWeightTypeId());
                statement.bindLong(18, current.getDeliveryTypeId());
                statement.bindLong(19, current.getShipmentTypeId());
                // itemPrice is a REAL column, written with bindDouble and read back with
                // getDouble.
                statement.bindDouble(20, current.getItemPrice());
                statement.bindString(21, current.getItemValue());
                statement.bindString(22, current.getItemDescription());
                // itemImage is BLOB NOT NULL, so each shipment needs image bytes; a null here
                // fails when it is bound.
                statement.bindBlob(23, current.getImage());


                statement.execute();
            }
            L.m("inserting entries " + shipmentArrayList.size() + new Date(System.currentTimeMillis()));
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            statement.close();
        }
    }

    /**
     * Reads every my_shipments row and maps each column onto a new Shipment by name, so the order
     * of cols does not have to match the schema. An empty table returns an empty list.
     */
    public ArrayList<Shipment> readShipments() {
        ArrayList<Shipment> shipmentArrayList = new ArrayList<>();

        String[] cols = {ShipmentsHelper.COLUMN_ID, ShipmentsHelper.COLUMN_RECIPIENT_NAME,
                ShipmentsHelper.COLUMN_RECIPIENT_CONTACT, ShipmentsHelper.COLUMN_STREET_NO, ShipmentsHelper.COLUMN_ROUTE,
                ShipmentsHelper.COLUMN_LOCALITY, ShipmentsHelper.COLUMN_CITY, ShipmentsHelper.COLUMN_COUNTRY,
                ShipmentsHelper.COLUMN_POSTAL_CODE, ShipmentsHelper.COLUMN_ITEM_QUANTITY, ShipmentsHelper.COLUMN_ITEM_TYPE,
                ShipmentsHelper.COLUMN_DELIVERY_TYPE, ShipmentsHelper.COLUMN_LATITUDE, ShipmentsHelper.COLUMN_LONGITUDE,
                ShipmentsHelper.COLUMN_PLACE_ID, ShipmentsHelper.COLUMN_ITEM_TYPE_ID, ShipmentsHelper.COLUMN_WEIGHT_TYPE_ID,
                ShipmentsHelper.COLUMN_DELIVERY_TYPE_ID, ShipmentsHelper.COLUMN_SHIPMENT_TYPE_ID, ShipmentsHelper.COLUMN_ITEM_PRICE,
                ShipmentsHelper.COLUMN_ITEM_VALUE, ShipmentsHelper.COLUMN_ITEM_DESCRIPTION, ShipmentsHelper.COLUMN_IMAGE};

        // Null selection, grouping, having and order arguments return every row in whatever order
        // SQLite yields them.
        Cursor cursor = mDatabase.query(ShipmentsHelper.TABLE_MY_SHIPMENTS, cols, null,
                null, null, null, null);

        if (cursor != null) {
            // moveToFirst is false on an empty result, which skips the do-while loop. Without this
            // check the loop would read a row before testing for one.
            if (cursor.moveToFirst()) {
                L.m("loading entries " + cursor.getCount() + new Date(System.currentTimeMillis()));
                do {
                    Shipment shipment = new Shipment();

                    shipment.setRecipientName(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_RECIPIENT_NAME)));
                    shipment.setRecipientContact(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_RECIPIENT_CONTACT)));
                    shipment.setStreetNo(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_STREET_NO)));
                    shipment.setRoute(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ROUTE)));
                    shipment.setCity(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_CITY)));
                    // The locality column holds the value insertShipment took from getState, so it
                    // is read back into the state.
                    shipment.setState(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_LOCALITY)));
                    shipment.setCountry(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_COUNTRY)));
                    shipment.setPostalCode(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_POSTAL_CODE)));
                    shipment.setItemQuantity(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_QUANTITY)));
                    shipment.setItemType(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_TYPE)));
                    shipment.setDeliveryType(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_DELIVERY_TYPE)));
                    shipment.setLatitude(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_LATITUDE)));
                    shipment.setLongitude(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_LONGITUDE)));
                    shipment.setPlaceId(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_PLACE_ID)));
                    shipment.setItemTypeId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_TYPE_ID)));
                    shipment.setWeightTypeId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_WEIGHT_TYPE_ID)));
                    shipment.setDeliveryTypeId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_DELIVERY_TYPE_ID)));
                    shipment.setShipmentTypeId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_SHIPMENT_TYPE_ID)));
                    shipment.setItemPrice(cursor.getDouble(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_PRICE)));

                    shipment.setItemValue(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_VALUE)));
                    shipment.setItemDescription(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_DESCRIPTION)));
                    shipment.setImage(cursor.getBlob(cursor.getColumnIndex(ShipmentsHelper.COLUMN_IMAGE)));

                    shipmentArrayList.add(shipment);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return shipmentArrayList;
    }


    /**
     * Picks the table from the selector and reads its four columns into Items. For example, 0
     * reads delivery_type, 2 reads item_type, and 1 or 3 both read shipment_type.
     */
    public ArrayList<Item> readDeliveryType(int table) {
        ArrayList<Item> itemArrayList = new ArrayList<>();

        String[] cols = {ShipmentsHelper.COLUMN_ID, ShipmentsHelper.COLUMN_CODE, ShipmentsHelper.COLUMN_NAME
                , ShipmentsHelper.COLUMN_ACTIVE};

        String table_name;
        if (table == DELIVERY_TYPE) {
            table_name = ShipmentsHelper.TABLE_DELIVERY_TYPE;
        } else if (table == ITEM_TYPE) {
            table_name = ShipmentsHelper.TABLE_ITEM_TYPE;
        } else {
            table_name = ShipmentsHelper.TABLE_SHIPMENT_TYPE;
        }
        Cursor cursor = mDatabase.query(table_name, cols, null,
                null, null, null, null);

        // A null cursor is handled like an empty table, and the list comes back empty.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                L.m("loading entries " + cursor.getCount() + new Date(System.currentTimeMillis()));
                do {
                    Item item = new Item();

                    item.setId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ID)));
                    item.setCode(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_CODE)));
                    item.setName(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_NAME)));
                    item.setActive(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ACTIVE)));

                    itemArrayList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return itemArrayList;
    }

    /**
     * Weight rows carry item_type_id and title instead of code and name, so they have their own
     * reader that fills those Item fields.
     */
    public ArrayList<Item> readWeightType() {
        ArrayList<Item> itemArrayList = new ArrayList<>();

        String[] cols = {ShipmentsHelper.COLUMN_ID, ShipmentsHelper.COLUMN_ITEM_TYPE_ID, ShipmentsHelper.COLUMN_TITLE
                , ShipmentsHelper.COLUMN_ACTIVE};

        Cursor cursor = mDatabase.query(ShipmentsHelper.TABLE_WEIGHT_TYPE, cols, null,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                L.m("loading entries " + cursor.getCount() + new Date(System.currentTimeMillis()));
                do {
                    Item item = new Item();

                    item.setId(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ID)));
                    item.setItem_type_id(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ITEM_TYPE_ID)));
                    item.setTitle(cursor.getString(cursor.getColumnIndex(ShipmentsHelper.COLUMN_TITLE)));
                    item.setActive(cursor.getInt(cursor.getColumnIndex(ShipmentsHelper.COLUMN_ACTIVE)));

                    itemArrayList.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return itemArrayList;
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void deleteShipments() {
        mDatabase.delete(ShipmentsHelper.TABLE_MY_SHIPMENTS, null, null);
    }

    public void deleteShipmentType() {
        mDatabase.delete(ShipmentsHelper.TABLE_SHIPMENT_TYPE, null, null);
    }

    public void deleteWeightType() {
        mDatabase.delete(ShipmentsHelper.TABLE_WEIGHT_TYPE, null, null);
    }

    public void deleteDeliveryType() {
        mDatabase.delete(ShipmentsHelper.TABLE_DELIVERY_TYPE, null, null);
    }

    public void deleteItemType() {
        mDatabase.delete(ShipmentsHelper.TABLE_ITEM_TYPE, null, null);
    }

    /**
     * Owns the schema: the database name and version, the table and column names the outer class
     * queries with, and the CREATE statements.
     */
    private static class ShipmentsHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "my_shipments_db";
        /**
         * Raising this number makes onUpgrade run on the next open, which drops every table and so
         * loses all stored rows.
         */
        private static final int DB_VERSION = 1;

        private Context mContext;

        public static final String TABLE_MY_SHIPMENTS = "my_shipments";
        public static final String TABLE_DELIVERY_TYPE = "delivery_type";
        public static final String TABLE_SHIPMENT_TYPE = "shipment_type";
        public static final String TABLE_WEIGHT_TYPE = "weight_type";
        public static final String TABLE_ITEM_TYPE = "item_type";
        // common table columns
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_IMAGE_URL = "imageURL";

        // my_shipments table columns
        public static final String COLUMN_RECIPIENT_NAME = "recipientName";
        public static final String COLUMN_RECIPIENT_CONTACT = "recipientContact";
        public static final String COLUMN_STREET_NO = "streetNo";
        public static final String COLUMN_ROUTE = "route";
        public static final String COLUMN_LOCALITY = "locality";
        public static final String COLUMN_CITY = "city";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_POSTAL_CODE = "postalCode";
        public static final String COLUMN_ITEM_QUANTITY = "itemQuantity";
        public static final String COLUMN_ITEM_TYPE = "itemType";
        public static final String COLUMN_DELIVERY_TYPE = "deliveryType";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_PLACE_ID = "placeId";
        public static final String COLUMN_ITEM_TYPE_ID = "item_type_id";
        public static final String COLUMN_WEIGHT_TYPE_ID = "weight_type_id";
        public static final String COLUMN_DELIVERY_TYPE_ID = "delivery_type_id";
        public static final String COLUMN_SHIPMENT_TYPE_ID = "shipment_type_id";
        public static final String COLUMN_ITEM_PRICE = "itemPrice";
        public static final String COLUMN_ITEM_VALUE = "itemValue";
        public static final String COLUMN_ITEM_DESCRIPTION = "itemDescription";
        public static final String COLUMN_IMAGE = "itemImage";
        // common item table columns
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_CODE = "code";
        public static final String COLUMN_ACTIVE = "active";

        // weight table columns
        public static final String COLUMN_TITLE = "title";

        /**
         * The column order here is what the positional INSERT in insertShipment binds against, so
         * adding or moving a column means renumbering every bind there and the placeholder count.
         */
        private static final String CREATE_TABLE_MY_SHIPMENTS = "CREATE TABLE my_shipments (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "recipientName TEXT,recipientContact TEXT,streetNo TEXT,route TEXT," +
                "locality TEXT,city TEXT,country TEXT,postalCode TEXT," +
                "itemQuantity TEXT,itemType TEXT,deliveryType TEXT," +
                "latitude TEXT,longitude TEXT,placeId TEXT," +
                "item_type_id TEXT,weight_type_id TEXT,delivery_type_id TEXT,shipment_type_id TEXT," +
                "itemPrice REAL,itemValue TEXT,itemDescription TEXT,itemImage BLOB NOT NULL);";
        /**
         * The lookup tables use a plain INTEGER PRIMARY KEY with no AUTOINCREMENT, because their
         * ids come from the inserted Items.
         */
        private static final String CREATE_TABLE_DELIVERY_TYPE = "CREATE TABLE delivery_type (_id INTEGER PRIMARY KEY," +
                "code TEXT,name TEXT,active INTEGER);";
        private static final String CREATE_TABLE_SHIPMENT_TYPE = "CREATE TABLE shipment_type (_id INTEGER PRIMARY KEY," +
                "code TEXT,name TEXT,active INTEGER);";
        private static final String CREATE_TABLE_WEIGHT_TYPE = "CREATE TABLE weight_type (_id INTEGER PRIMARY KEY," +
                "item_type_id INTEGER,title TEXT,active INTEGER);";
        private static final String CREATE_TABLE_ITEM_TYPE = "CREATE TABLE item_type (_id INTEGER PRIMARY KEY," +
                "code TEXT,name TEXT,active INTEGER);";

        /**
         * Keeps the context so that onCreate and onUpgrade can hand it to L.t when a statement
         * fails.
         */
        public ShipmentsHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.mContext = context;
        }

        /**
         * SQLiteOpenHelper calls this only when the database file does not exist yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // If any CREATE fails, the rest are skipped and the exception only goes to L.t.
            // Opening the database then does not throw, but the later tables may be missing.
            try {
                db.execSQL(CREATE_TABLE_MY_SHIPMENTS);
                db.execSQL(CREATE_TABLE_DELIVERY_TYPE);
                db.execSQL(CREATE_TABLE_WEIGHT_TYPE);
                db.execSQL(CREATE_TABLE_SHIPMENT_TYPE);
                db.execSQL(CREATE_TABLE_ITEM_TYPE);
                L.m("create table shipments executed");
            } catch (SQLiteException e) {
                L.t(mContext, "" + e);
            }
        }

        /**
         * Called when the stored version is below DB_VERSION. oldVersion and newVersion are not
         * consulted, so every upgrade is a full rebuild.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                L.m("upgrade table shipments executed");
                // Drops all five tables; none references another, so the order does not matter,
                // and onCreate then rebuilds them empty.
                db.execSQL(" DROP TABLE IF EXISTS " + TABLE_MY_SHIPMENTS + ";");
                db.execSQL(" DROP TABLE IF EXISTS " + TABLE_DELIVERY_TYPE + ";");
                db.execSQL(" DROP TABLE IF EXISTS " + TABLE_ITEM_TYPE + ";");
                db.execSQL(" DROP TABLE IF EXISTS " + TABLE_SHIPMENT_TYPE + ";");
                db.execSQL(" DROP TABLE IF EXISTS " + TABLE_WEIGHT_TYPE + ";");
                onCreate(db);

            } catch (SQLiteException e) {
                L.t(mContext, "" + e);
            }
        }
    }
}
