/*
 * Creates and versions the SQLite file behind AvisDatabase. SQLiteOpenHelper calls onCreate on a
 * new file, which builds every table at the current version, and calls onUpgrade when a stored
 * file has a lower version number. A table added later must be created in both methods, as the
 * coupon table is, so that fresh and upgraded installs end with the same schema.
 */
package com.selretec.avis.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class AvisDbHelper extends SQLiteOpenHelper
{
    /**
     * Raising this runs onUpgrade on existing files and passes the old number in. Lowering it
     * makes SQLiteOpenHelper's default downgrade handling throw.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "avis";

    public AvisDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE reservation (_id INTEGER PRIMARY KEY,resID INTEGER,lastName TEXT,firstName TEXT,dateOfBirth TEXT,street TEXT,zipCode TEXT,city TEXT,phone TEXT,pickupDate TEXT,returnDate TEXT,dateOfRes TEXT,pickupStation INTEGER,returnStation INTEGER,car INTEGER,fildoCar INTEGER,checkIn TEXT,fildoActive INTEGER DEFAULT 0,notifyDelay INTEGER DEFAULT -1,guaranteeTime INTEGER DEFAULT -1,evaluationDelay INTEGER DEFAULT -1,feedbackStored INTEGER DEFAULT 0,cancelled INTEGER);");
        // The station and favorites tables share one column layout, and saveStation and
        // saveFavorite fill it the same way.
        db.execSQL("CREATE TABLE station (_id INTEGER PRIMARY KEY,stationID INTEGER,name TEXT,city TEXT,street TEXT,zipCode TEXT,lat REAL,lon REAL);");
        db.execSQL("CREATE TABLE car (_id INTEGER PRIMARY KEY,sippCode TEXT,model TEXT,category TEXT,desc TEXT,rateQ TEXT,seats INTEGER,luggage INTEGER,doors INTEGER,ac INTEGER,automatic INTEGER,sunRoof INTEGER,abs INTEGER,radio INTEGER,airbag INTEGER,window INTEGER,fwd INTEGER,rate REAL,cc TEXT,disUnit TEXT,disUnlim INTEGER,imgSmall INTEGER,imgBig INTEGER,rateCat TEXT,awd TEXT,terms TEXT);");
        db.execSQL("CREATE TABLE extras (_id INTEGER PRIMARY KEY,resID TEXT,name TEXT,desc TEXT,cc TEXT,quant INTEGER,price REAL,pricePer TEXT);");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY,id TEXT,data BLOB);");
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,stationID INTEGER,name TEXT,city TEXT,street TEXT,zipCode TEXT,lat REAL,lon REAL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS fildoCars (_id INTEGER PRIMARY KEY,mva TEXT,model TEXT,plate TEXT,navi TEXT,doors TEXT,seats TEXT,trans TEXT,power TEXT,fuel TEXT,color TEXT,engine TEXT,ac TEXT,miles TEXT,tyres TEXT,year TEXT,co2 TEXT,img BLOB);");
        // Uses the same statement as onUpgrade, so the coupon table is identical on both paths.
        db.execSQL("CREATE TABLE IF NOT EXISTS coupon (_id INTEGER PRIMARY KEY,resId TEXT,coupon TEXT);");
    }

    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w("Avis.AvisDBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + "!");
        // Files older than version 2 get the coupon table here, and their existing tables and rows
        // are left as they are.
        if(oldVersion < 2)
            db.execSQL("CREATE TABLE IF NOT EXISTS coupon (_id INTEGER PRIMARY KEY,resId TEXT,coupon TEXT);");
    }
}
