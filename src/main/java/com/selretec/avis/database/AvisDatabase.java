package com.selretec.avis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.model.Car;
import com.selretec.avis.model.Extra;
import com.selretec.avis.model.Reservation;
import com.selretec.avis.model.Station;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Data access for reservations and their stations, car, extras, image, favorites and coupons,
 * stored in the tables AvisDbHelper creates. Column names used here must match that schema.
 */
public final class AvisDatabase
{
    /**
     * Each instance has its own helper, which close() closes. The formatter is static although
     * set by the constructor: each new instance replaces the one seen by all instances.
     */
    private AvisDbHelper helper = null;
    private static SimpleDateFormat dateFormat = null;
    private SQLiteDatabase database = null;

    public AvisDatabase(Context context)
    {
        helper = new AvisDbHelper(context);
        // Opening for write may create or upgrade the schema through the helper.
        database = helper.getWritableDatabase();
        // Dates are stored as text in this pattern and parsed back with it, so the pattern must
        // not change while rows exist. The "pickupDate ASC" ordering sorts this text, which
        // follows time order only while all values share one zone offset. SimpleDateFormat is not
        // thread-safe, so calls on this shared instance must not run concurrently.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    }

    /**
     * Replaces any stored reservation with the same id. Stations and car are written first because
     * the reservation row stores their row ids. Returns false if anything before the extras step
     * throws; rows already written by then remain.
     */
    public final boolean saveReservation(Reservation reservation)
    {
        boolean saved = false;
        try
        {
            // deleteReservation removes station and car rows by the ids carried in the passed
            // object, not by those stored with the old row.
            if(reservationExists(reservation.reservationId))
            {
                Log.d("Avis.AvisDatabase", (new StringBuilder("Try to deleting existing reservation with id: ")).append(reservation.reservationId).toString());
                deleteReservation(reservation);
            }
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("resID", reservation.reservationId);
            contentvalues.put("lastName", reservation.lastName);
            contentvalues.put("firstName", reservation.firstName);
            contentvalues.put("dateOfBirth", reservation.dateOfBirth);
            contentvalues.put("street", reservation.street);
            contentvalues.put("zipCode", reservation.zipCode);
            contentvalues.put("city", reservation.city);
            contentvalues.put("phone", reservation.phone);
            contentvalues.put("pickupDate", dateFormat.format(reservation.pickupDate));
            contentvalues.put("returnDate", dateFormat.format(reservation.returnDate));
            contentvalues.put("dateOfRes", dateFormat.format(reservation.dateOfReservation));
            // saveStation and saveCar return -1 on failure, and that -1 is then stored as the
            // reference.
            contentvalues.put("pickupStation", Long.valueOf(saveStation(reservation.pickupStation)));
            contentvalues.put("returnStation", Long.valueOf(saveStation(reservation.returnStation)));
            contentvalues.put("car", Long.valueOf(saveCar(reservation.car)));
            // New rows start at 0; cancelReservation sets 1, which is read back as
            // Reservation.state.
            contentvalues.put("cancelled", Integer.valueOf(0));
            // insertOrThrow throws rather than returning -1, so an insert failure lands in the
            // outer catch and no image is saved.
            if(database.insertOrThrow("reservation", null, contentvalues) != -1L)
            {
                String reservationId = reservation.reservationId;
                byte image[] = reservation.car.getImage();
                // An image failure is only logged and does not change the result.
                try
                {
                    ContentValues imagevalues = new ContentValues();
                    imagevalues.put("id", reservationId);
                    imagevalues.put("data", image);
                    database.insert("images", null, imagevalues);
                }
                catch(Exception exception)
                {
                    Log.e("Avis.AvisDatabase", "saveImage: ", exception);
                }
            }
            // Extras come from the app-wide selection, not from the reservation object, and are
            // copied before saving. saveExtras logs its own failures, so they never make this
            // return false.
            if(AvisApplication.currencies != null)
                saveExtras(reservation.reservationId, new ArrayList(AvisApplication.currencies));
            saved = true;
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("saveReservation: ")).append(reservation.toString()).toString(), exception);
        }
        return saved;
    }

    /**
     * Returns null, not an empty map, when there are no rows or the query fails. Keys are the row
     * _id as a string, not resID, and the HashMap does not keep the pickupDate order. If a later
     * row fails to parse, the rows read so far are returned.
     */
    public final HashMap getReservations()
    {
        HashMap reservations = null;
        try
        {
            Cursor cursor = database.query("reservation", null, null, null, null, null, "pickupDate ASC");
            if(cursor.moveToFirst())
            {
                reservations = new HashMap(cursor.getCount());
                do
                {
                    Reservation reservation = new Reservation();
                    reservation.reservationId = cursor.getString(cursor.getColumnIndex("resID"));
                    reservation.firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                    reservation.lastName = cursor.getString(cursor.getColumnIndex("lastName"));
                    reservation.street = cursor.getString(cursor.getColumnIndex("street"));
                    reservation.zipCode = cursor.getString(cursor.getColumnIndex("zipCode"));
                    reservation.city = cursor.getString(cursor.getColumnIndex("city"));
                    reservation.phone = cursor.getString(cursor.getColumnIndex("phone"));
                    reservation.dateOfBirth = cursor.getString(cursor.getColumnIndex("dateOfBirth"));
                    reservation.dateOfReservation = dateFormat.parse(cursor.getString(cursor.getColumnIndex("dateOfRes")));
                    reservation.pickupDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("pickupDate")));
                    reservation.returnDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("returnDate")));
                    // These columns hold row ids written by saveStation and saveCar; a missing row
                    // gives null.
                    reservation.pickupStation = getStation(cursor.getInt(cursor.getColumnIndex("pickupStation")));
                    reservation.returnStation = getStation(cursor.getInt(cursor.getColumnIndex("returnStation")));
                    reservation.car = getCar(cursor.getInt(cursor.getColumnIndex("car")));
                    reservation.state = cursor.getInt(cursor.getColumnIndex("cancelled"));
                    reservations.put(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))), reservation);
                } while(cursor.moveToNext());
            } else
            {
                reservations = null;
            }
            cursor.close();
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "getReservations", exception);
        }
        return reservations;
    }

    /**
     * Returns the first row with this resID, or null when none matches or reading fails.
     */
    public final Reservation getReservation(String reservationId)
    {
        Reservation reservation = null;
        try
        {
            Cursor cursor = database.query("reservation", null, "resID = ?", new String[] {
                String.valueOf(reservationId)
            }, null, null, null);
            if(cursor.moveToFirst())
            {
                reservation = new Reservation();
                reservation.reservationId = cursor.getString(cursor.getColumnIndex("resID"));
                reservation.firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                reservation.lastName = cursor.getString(cursor.getColumnIndex("lastName"));
                reservation.street = cursor.getString(cursor.getColumnIndex("street"));
                reservation.zipCode = cursor.getString(cursor.getColumnIndex("zipCode"));
                reservation.city = cursor.getString(cursor.getColumnIndex("city"));
                reservation.phone = cursor.getString(cursor.getColumnIndex("phone"));
                reservation.dateOfBirth = cursor.getString(cursor.getColumnIndex("dateOfBirth"));
                reservation.dateOfReservation = dateFormat.parse(cursor.getString(cursor.getColumnIndex("dateOfRes")));
                reservation.pickupDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("pickupDate")));
                reservation.returnDate = dateFormat.parse(cursor.getString(cursor.getColumnIndex("returnDate")));
                reservation.pickupStation = getStation(cursor.getInt(cursor.getColumnIndex("pickupStation")));
                reservation.returnStation = getStation(cursor.getInt(cursor.getColumnIndex("returnStation")));
                reservation.car = getCar(cursor.getInt(cursor.getColumnIndex("car")));
                reservation.state = cursor.getInt(cursor.getColumnIndex("cancelled"));
            } else
            {
                reservation = null;
            }
            cursor.close();
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "getReservation", exception);
        }
        return reservation;
    }

    /**
     * Returns false both when no row matches and when the query throws.
     */
    public final boolean reservationExists(String s)
    {
        boolean flag = false;
        try
        {
            Cursor cursor = database.query("reservation", new String[] {
                "resID"
            }, "resID = ?", new String[] {
                s
            }, null, null, null);
            int i = cursor.getCount();
            cursor.close();
            if(i > 0)
                flag = true;
        }
        catch(Exception exception)
        {
            flag = false;
            Log.e("Avis.AvisDatabase", (new StringBuilder("reservationExists: ")).append(s).toString(), exception);
        }
        return flag;
    }

    /**
     * Marks the reservation cancelled but keeps all its rows. An unknown id changes nothing.
     */
    public final void cancelReservation(String s)
    {
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("cancelled", Integer.valueOf(1));
            database.update("reservation", contentvalues, "resID = ?", new String[] {
                String.valueOf(s)
            });
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("updateReservationState: ")).append(s).toString(), exception);
        }
    }

    /**
     * Removes the station, car, extras, image and reservation rows. Station and car rows are found
     * by the ids in the passed object. Nothing here is caught, so a null station or car throws to
     * the caller.
     */
    public final void deleteReservation(Reservation reservation)
    {
        String s = reservation.reservationId;
        deleteStation(reservation.pickupStation.getStationId());
        deleteStation(reservation.returnStation.getStationId());
        int i = reservation.car.getIndex();
        database.delete("car", "_id = ?", new String[] {
            String.valueOf(i)
        });
        database.delete("extras", "resID = ?", new String[] {
            s
        });
        database.delete("images", "id = ?", new String[] {
            s
        });
        database.delete("reservation", "resID = ?", new String[] {
            String.valueOf(s)
        });
    }

    /**
     * Column names do not match the fields they hold: stationID holds the name, name the street,
     * city the postal code, street the city, zipCode the country. getStation, getFavorites and
     * saveFavorite use the same mapping, so change all four together.
     */
    private long saveStation(Station station)
    {
        long l = -1L;
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("stationID", station.getName());
            contentvalues.put("name", station.getStreet());
            contentvalues.put("city", station.getPostalCode());
            contentvalues.put("street", station.getCity());
            contentvalues.put("zipCode", station.getCountry());
            contentvalues.put("lat", station.getLatitude());
            contentvalues.put("lon", station.getLongitude());
            // The result is -1 only when this insert throws.
            l = database.insertOrThrow("station", null, contentvalues);
            // Each saved station also becomes a favorite unless the avis.saveFav preference is
            // false (it defaults to true). The name check prevents a second favorite for the same
            // name.
            if(PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext()).getBoolean("avis.saveFav", true) && !isFavorite(station.getName()))
                saveFavorite(station);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("saveStation: ")).append(station.toString()).toString(), exception);
        }
        return l;
    }

    private Station getStation(int i)
    {
        Object obj = null;
        Cursor cursor = database.query("station", null, "_id = ?", new String[] {
            String.valueOf(i)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            Station station = new Station();
            // The _id becomes the station id that deleteReservation later uses to delete this row.
            station.setStationId(cursor.getInt(cursor.getColumnIndex("_id")));
            station.setName(cursor.getString(cursor.getColumnIndex("stationID")));
            station.setStreet(cursor.getString(cursor.getColumnIndex("name")));
            station.setPostalCode(cursor.getString(cursor.getColumnIndex("city")));
            station.setCity(cursor.getString(cursor.getColumnIndex("street")));
            station.setCountry(cursor.getString(cursor.getColumnIndex("zipCode")));
            station.setLatitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lat"))));
            station.setLongitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lon"))));
            obj = station;
        }
        cursor.close();
        // Returns null when no row has this id.
        return ((Station) (obj));
    }

    private void deleteStation(int i)
    {
        database.delete("station", "_id = ?", new String[] {
            String.valueOf(i)
        });
    }

    /**
     * Booleans are stored as 1/0; getCar reads them back by comparing with 1.
     */
    private long saveCar(Car car)
    {
        long l = -1L;
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("sippCode", car.getSippCode());
            contentvalues.put("model", car.getModel());
            contentvalues.put("category", car.getCategory());
            contentvalues.put("desc", car.getDescription());
            contentvalues.put("rateQ", car.getRateQualifier());
            contentvalues.put("seats", Integer.valueOf(car.getNumSeats()));
            contentvalues.put("luggage", Integer.valueOf(car.getNumLuggage()));
            contentvalues.put("doors", Integer.valueOf(car.getNumDoors()));
            contentvalues.put("ac", Boolean.valueOf(car.isAirConditioning()));
            contentvalues.put("automatic", Boolean.valueOf(car.isAutomatic()));
            contentvalues.put("sunRoof", Boolean.valueOf(car.isSunRoof()));
            contentvalues.put("abs", Boolean.valueOf(car.isAbs()));
            contentvalues.put("radio", Boolean.valueOf(car.isRadio()));
            contentvalues.put("airbag", Integer.valueOf(car.getAirbagLevel()));
            contentvalues.put("window", Boolean.valueOf(car.isElectricWindows()));
            contentvalues.put("fwd", Boolean.valueOf(car.isFourWheelDrive()));
            contentvalues.put("rate", Double.valueOf(car.getRate()));
            contentvalues.put("cc", car.getCurrencyCode());
            contentvalues.put("disUnit", car.getDistanceUnit());
            contentvalues.put("disUnlim", Boolean.valueOf(car.isDistanceUnlimited()));
            contentvalues.put("imgSmall", car.getImgURLSmall());
            contentvalues.put("imgBig", car.getImgURLBig());
            contentvalues.put("rateCat", car.getRateCategory());
            contentvalues.put("awd", car.getAwdNumber());
            // Terms are joined with a trailing '|': ["a", "b"] becomes "a|b|". A term that itself
            // contains '|' comes back from getCar as separate terms.
            StringBuilder stringbuilder = new StringBuilder();
            for(String s : (ArrayList<String>) car.getTerms())
            {
                stringbuilder.append(s);
                stringbuilder.append("|");
            }

            contentvalues.put("terms", stringbuilder.toString());
            // insert returns -1 on failure rather than throwing.
            l = database.insert("car", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("saveCar: ")).append(car.toString()).toString(), exception);
            l = -1L;
        }
        return l;
    }

    private Car getCar(int i)
    {
        Object obj = null;
        Cursor cursor = database.query("car", null, "_id = ?", new String[] {
            String.valueOf(i)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            Car car = new Car();
            // The _id becomes the car index that deleteReservation uses.
            car.setIndex(cursor.getInt(cursor.getColumnIndex("_id")));
            car.setSippCode(cursor.getString(cursor.getColumnIndex("sippCode")));
            car.setModel(cursor.getString(cursor.getColumnIndex("model")));
            car.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            car.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
            car.setRateQualifier(cursor.getString(cursor.getColumnIndex("rateQ")));
            car.setNumSeats(cursor.getInt(cursor.getColumnIndex("seats")));
            car.setNumLuggage(cursor.getInt(cursor.getColumnIndex("luggage")));
            car.setNumDoors(cursor.getInt(cursor.getColumnIndex("doors")));
            boolean flag;
            boolean flag1;
            boolean flag2;
            boolean flag3;
            boolean flag4;
            boolean flag5;
            boolean flag6;
            if(cursor.getInt(cursor.getColumnIndex("ac")) == 1)
                flag = true;
            else
                flag = false;
            car.setAirConditioning(flag);
            if(cursor.getInt(cursor.getColumnIndex("automatic")) == 1)
                flag1 = true;
            else
                flag1 = false;
            car.setAutomatic(flag1);
            if(cursor.getInt(cursor.getColumnIndex("sunRoof")) == 1)
                flag2 = true;
            else
                flag2 = false;
            car.setSunRoof(flag2);
            if(cursor.getInt(cursor.getColumnIndex("abs")) == 1)
                flag3 = true;
            else
                flag3 = false;
            car.setAbs(flag3);
            if(cursor.getInt(cursor.getColumnIndex("radio")) == 1)
                flag4 = true;
            else
                flag4 = false;
            car.setRadio(flag4);
            car.setAirbagLevel(cursor.getInt(cursor.getColumnIndex("airbag")));
            if(cursor.getInt(cursor.getColumnIndex("window")) == 1)
                flag5 = true;
            else
                flag5 = false;
            car.setElectricWindows(flag5);
            if(cursor.getInt(cursor.getColumnIndex("fwd")) == 1)
                flag6 = true;
            else
                flag6 = false;
            car.setFourWheelDrive(flag6);
            car.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
            car.setCurrencyCode(cursor.getString(cursor.getColumnIndex("cc")));
            car.setDistanceUnit(cursor.getString(cursor.getColumnIndex("disUnit")));
            boolean flag7;
            String as[];
            if(cursor.getInt(cursor.getColumnIndex("disUnlim")) == 1)
                flag7 = true;
            else
                flag7 = false;
            car.setDistanceUnlimited(flag7);
            car.setImgURLSmall(cursor.getString(cursor.getColumnIndex("imgSmall")));
            car.setImgURLBig(cursor.getString(cursor.getColumnIndex("imgBig")));
            car.setRateCategory(cursor.getString(cursor.getColumnIndex("rateCat")));
            car.setAwdNumber(cursor.getString(cursor.getColumnIndex("awd")));
            String terms = cursor.getString(cursor.getColumnIndex("terms"));
            // No terms are stored as "", which split would turn into one empty term.
            as = terms.length() > 0 ? terms.split("\\|") : new String[0];
            car.setTerms(new ArrayList(Arrays.asList(as)));
            obj = car;
        }
        cursor.close();
        return ((Car) (obj));
    }

    /**
     * Image rows are keyed by reservation id. Returns null when none is stored.
     */
    public final byte[] getImage(String s)
    {
        byte abyte0[] = null;
        Cursor cursor = database.query("images", null, "id = ?", new String[] {
            String.valueOf(s)
        }, null, null, null);
        if(cursor.moveToFirst())
            abyte0 = cursor.getBlob(cursor.getColumnIndex("data"));
        cursor.close();
        return abyte0;
    }

    private void saveExtras(String s, ArrayList arraylist)
    {
        for(Extra extra : (ArrayList<Extra>) arraylist)
        {
            // Extras with zero or negative quantity are not stored.
            if(extra.getQuantity() <= 0)
                continue;
            // Each extra is inserted on its own, so one failure is logged and the rest are still
            // saved.
            try
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("resID", s);
                contentvalues.put("name", extra.getName());
                contentvalues.put("desc", extra.getDescription());
                contentvalues.put("cc", extra.getCurrencyCode());
                contentvalues.put("quant", Integer.valueOf(extra.getQuantity()));
                contentvalues.put("price", Double.valueOf(extra.getPrice()));
                contentvalues.put("pricePer", extra.getPricePer());
                database.insertOrThrow("extras", null, contentvalues);
            }
            catch(Exception exception)
            {
                Log.e("Avis.AvisDatabase", (new StringBuilder("saveExtras: ")).append(extra.toString()).toString(), exception);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the reservation has no extras.
     */
    public final ArrayList getExtras(String s)
    {
        ArrayList arraylist = null;
        Cursor cursor = database.query("extras", null, "resID = ?", new String[] {
            String.valueOf(s)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            arraylist = new ArrayList(cursor.getCount());
            do
            {
                Extra extra = new Extra();
                extra.setName(cursor.getString(cursor.getColumnIndex("name")));
                extra.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
                extra.setCurrencyCode(cursor.getString(cursor.getColumnIndex("cc")));
                extra.setQuantity(cursor.getInt(cursor.getColumnIndex("quant")));
                extra.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                extra.setPricePer(cursor.getString(cursor.getColumnIndex("pricePer")));
                arraylist.add(extra);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arraylist;
    }

    /**
     * Always returns a list, which is empty when there are no favorites. It is sorted by the city
     * column, which holds the postal code.
     */
    public final ArrayList getFavorites()
    {
        ArrayList arraylist = new ArrayList();
        Cursor cursor = database.query(true, "favorites", null, null, null, null, null, "city", null);
        if(cursor.moveToFirst())
            do
            {
                Station station = new Station();
                station.setName(cursor.getString(cursor.getColumnIndex("stationID")));
                station.setStreet(cursor.getString(cursor.getColumnIndex("name")));
                station.setPostalCode(cursor.getString(cursor.getColumnIndex("city")));
                station.setCity(cursor.getString(cursor.getColumnIndex("street")));
                station.setCountry(cursor.getString(cursor.getColumnIndex("zipCode")));
                station.setLatitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lat"))));
                station.setLongitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("lon"))));
                arraylist.add(station);
            } while(cursor.moveToNext());
        cursor.close();
        return arraylist;
    }

    public final long saveFavorite(Station station)
    {
        long l = -1L;
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("stationID", station.getName());
            contentvalues.put("name", station.getStreet());
            contentvalues.put("city", station.getPostalCode());
            contentvalues.put("street", station.getCity());
            contentvalues.put("zipCode", station.getCountry());
            contentvalues.put("lat", station.getLatitude());
            contentvalues.put("lon", station.getLongitude());
            l = database.insertOrThrow("favorites", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("saveFavorite: ")).append(station.toString()).toString(), exception);
        }
        return l;
    }

    public final boolean isFavorite(String s)
    {
        // Matches on the stationID column, which holds the station name.
        Cursor cursor = database.query("favorites", null, "stationID = ?", new String[] {
            String.valueOf(s)
        }, null, null, null);
        boolean flag;
        if(cursor.getCount() != 0)
            flag = true;
        else
            flag = false;
        cursor.close();
        return flag;
    }

    /**
     * Returns the number of rows removed, which is 0 when the name is not a favorite.
     */
    public final int deleteFavorite(String s)
    {
        return database.delete("favorites", "stationID = ?", new String[] {
            s
        });
    }

    /**
     * Returns an empty string when no coupon row exists or the query fails.
     */
    public final String getCoupon(String s)
    {
        String s1 = "";
        try
        {
            Cursor cursor = database.query("coupon", null, "resId = ?", new String[] {
                String.valueOf(s)
            }, null, null, null);
            if(cursor.moveToFirst())
                s1 = cursor.getString(cursor.getColumnIndex("coupon"));
            else
                s1 = "";
            cursor.close();
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("getCoupon: ")).append(s).toString(), exception);
        }
        return s1;
    }

    /**
     * Always inserts. Saving twice for one reservation keeps both rows, and getCoupon returns
     * whichever row the query yields first.
     */
    public final void saveCoupon(String s, String s1)
    {
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("resId", s);
            contentvalues.put("coupon", s1);
            database.insertOrThrow("coupon", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", (new StringBuilder("save coupon for reservation: ")).append(s).toString(), exception);
        }
    }

    /**
     * Acts only while the database is open, so a second call does nothing. After closing, this
     * instance cannot query again.
     */
    public final void close()
    {
        boolean flag;
        if(database != null && database.isOpen())
            flag = true;
        else
            flag = false;
        if(flag)
        {
            database.close();
            database = null;
            if(helper != null)
            {
                helper.close();
                helper = null;
            }
        }
    }

}
