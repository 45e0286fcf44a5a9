/*
 * Stores rental reservations in a local SQLite database and reads them back into model objects.
 * Saving a reservation writes its two stations and its car as separate rows first, then a
 * reservation row holding their row ids, then the car image keyed by the reservation id, and then
 * the extras held in AvisApplication.extras. Reading follows those row ids back through getStation
 * and getCar. Dates are kept as text in one shared pattern, so anything written here must be
 * parsed with that same pattern. Favorites and coupons sit in their own tables, and saveStation
 * may also add favorites. Every method uses the connection opened by the constructor, so none can
 * run after close().
 */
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

public final class AvisDatabase
{
    /**
     * Each instance has its own helper, which close() closes. The formatter is static although
     * set by the constructor: each new instance replaces the one seen by all instances.
     */
    private AvisDbHelper helper = null;
    private static SimpleDateFormat dateFormat = null;
    private SQLiteDatabase database = null;

    /**
     * Opens the database at once, so creating an instance may run the helper's onCreate or
     * onUpgrade. The pattern keeps milliseconds and a numeric zone offset such as +0100, and every
     * date column written or parsed below depends on it.
     */
    public AvisDatabase(Context context)
    {
        helper = new AvisDbHelper(context);
        database = helper.getWritableDatabase();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    }

    /**
     * Replaces any reservation with the same id, then writes its stations, car, row, image and
     * extras. Returns false if any step up to the extras throws, for example format on a null
     * date. Image and per-extra failures are only logged, and the result is still true. If the new
     * insert fails after the old rows were deleted, the old reservation is gone and false is
     * returned. Station and car rows written before a failing insert are left in place.
     */
    public final boolean saveReservation(Reservation reservation)
    {
        boolean saved = false;
        try
        {
            // The reservation table has no unique key on resID and the insert below does not
            // replace rows, so deleting first keeps one row per reservation id.
            if(reservationExists(reservation.reservationId))
            {
                Log.d("Avis.AvisDatabase", "Try to deleting existing reservation with id: " + reservation.reservationId);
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
            // Holds the station's new row id, or -1 if saveStation failed; in that case getStation
            // later finds no row and yields null.
            contentvalues.put("pickupStation", saveStation(reservation.pickupStation));
            contentvalues.put("returnStation", saveStation(reservation.returnStation));
            contentvalues.put("car", saveCar(reservation.car));
            contentvalues.put("cancelled", 0);
            if(database.insertOrThrow("reservation", null, contentvalues) != -1L)
            {
                String reservationId = reservation.reservationId;
                // The image is stored under the reservation id rather than under the car row, so
                // getImage and deleteReservation look it up by that id.
                byte image[] = reservation.car.getImage();
                // This try is separate so that a failing image write still leaves the reservation
                // counted as saved.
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
            // Extras come from application-wide state rather than from the reservation, so they
            // must be set before this call. The new list keeps later changes to the shared list
            // out of the loop in saveExtras.
            if(AvisApplication.extras != null)
                saveExtras(reservation.reservationId, new ArrayList(AvisApplication.extras));
            saved = true;
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "saveReservation: " + reservation.toString(), exception);
        }
        return saved;
    }

    /**
     * Returns every stored reservation, keyed by its row id as text rather than by reservation id.
     * Returns null when the table is empty or the query fails before the first row. HashMap keeps
     * no order, so the ORDER BY does not survive. An exception after the map is created returns
     * the rows read so far. The state field is the cancelled flag: 0 when saved and 1 after
     * cancelReservation.
     */
    public final HashMap getReservations()
    {
        HashMap reservations = null;
        try
        {
            // Dates are text, so this sorts by characters. With this fixed-width pattern, that
            // matches time order only for values with the same zone offset.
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
                    reservation.pickupStation = getStation(cursor.getInt(cursor.getColumnIndex("pickupStation")));
                    reservation.returnStation = getStation(cursor.getInt(cursor.getColumnIndex("returnStation")));
                    reservation.car = getCar(cursor.getInt(cursor.getColumnIndex("car")));
                    reservation.state = cursor.getInt(cursor.getColumnIndex("cancelled"));
                    // The key is the row's _id, for example "7", and must not be confused with
                    // resID.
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
     * Builds a reservation from the first row with this id and resolves the station and car row
     * ids through getStation and getCar. Returns null when no row matches or reading fails. The
     * field mapping repeats the one in getReservations, so a new column must be added in both.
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
     * Counts matching rows without reading them. A query error is reported as false, and
     * saveReservation then skips its delete.
     */
    public final boolean reservationExists(String reservationId)
    {
        boolean exists = false;
        try
        {
            Cursor cursor = database.query("reservation", new String[] {
                "resID"
            }, "resID = ?", new String[] {
                reservationId
            }, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            if(count > 0)
                exists = true;
        }
        catch(Exception exception)
        {
            exists = false;
            Log.e("Avis.AvisDatabase", "reservationExists: " + reservationId, exception);
        }
        return exists;
    }

    /**
     * Marks the reservation rather than deleting it, so it still appears in reads with state 1. An
     * unknown id updates no row and reports nothing.
     */
    public final void cancelReservation(String reservationId)
    {
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("cancelled", 1);
            database.update("reservation", contentvalues, "resID = ?", new String[] {
                String.valueOf(reservationId)
            });
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "updateReservationState: " + reservationId, exception);
        }
    }

    /**
     * Removes station and car rows by the ids held in the passed object, and extras, image and
     * reservation rows by its reservation id. Nothing is caught here: a null station or car throws
     * NullPointerException to the caller, and saveReservation catches it.
     */
    public final void deleteReservation(Reservation reservation)
    {
        String reservationId = reservation.reservationId;
        deleteStation(reservation.pickupStation.getStationId());
        deleteStation(reservation.returnStation.getStationId());
        database.delete("car", "_id = ?", new String[] {
            String.valueOf(reservation.car.getIndex())
        });
        database.delete("extras", "resID = ?", new String[] {
            reservationId
        });
        database.delete("images", "id = ?", new String[] {
            reservationId
        });
        database.delete("reservation", "resID = ?", new String[] {
            String.valueOf(reservationId)
        });
    }

    /**
     * Inserts the station and returns its row id, or -1 on failure. Values go into differently
     * named columns: name into stationID, street into name, postal code into city, city into
     * street, and country into zipCode. getStation, saveFavorite and getFavorites use the same
     * shift, so all four must change together.
     */
    private long saveStation(Station station)
    {
        long rowId = -1L;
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
            rowId = database.insertOrThrow("station", null, contentvalues);
            // When the avis.saveFav preference is unset or true, each new station name is copied
            // into favorites once. A failure here still returns the station row id, because rowId
            // was already assigned.
            if(PreferenceManager.getDefaultSharedPreferences(AvisApplication.getAppContext()).getBoolean("avis.saveFav", true) && !isFavorite(station.getName()))
                saveFavorite(station);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "saveStation: " + station.toString(), exception);
        }
        return rowId;
    }

    /**
     * Reverses saveStation's column mapping and sets the id from _id so that deleteReservation can
     * remove the row later. Returns null when no row has this id, as happens for -1.
     */
    private Station getStation(int rowId)
    {
        Station result = null;
        Cursor cursor = database.query("station", null, "_id = ?", new String[] {
            String.valueOf(rowId)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            Station station = new Station();
            station.setStationId(cursor.getInt(cursor.getColumnIndex("_id")));
            station.setName(cursor.getString(cursor.getColumnIndex("stationID")));
            station.setStreet(cursor.getString(cursor.getColumnIndex("name")));
            station.setPostalCode(cursor.getString(cursor.getColumnIndex("city")));
            station.setCity(cursor.getString(cursor.getColumnIndex("street")));
            station.setCountry(cursor.getString(cursor.getColumnIndex("zipCode")));
            station.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
            station.setLongitude(cursor.getDouble(cursor.getColumnIndex("lon")));
            result = station;
        }
        cursor.close();
        return result;
    }

    private void deleteStation(int rowId)
    {
        database.delete("station", "_id = ?", new String[] {
            String.valueOf(rowId)
        });
    }

    /**
     * Returns the new car row id, or -1 when the insert fails or any getter throws. Boolean flags
     * go in through ContentValues as 1 or 0, and getCar turns them back by comparing with 1.
     */
    private long saveCar(Car car)
    {
        long rowId = -1L;
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("sippCode", car.getSippCode());
            contentvalues.put("model", car.getModel());
            contentvalues.put("category", car.getCategory());
            contentvalues.put("desc", car.getDescription());
            contentvalues.put("rateQ", car.getRateQualifier());
            contentvalues.put("seats", car.getNumSeats());
            contentvalues.put("luggage", car.getNumLuggage());
            contentvalues.put("doors", car.getNumDoors());
            contentvalues.put("ac", car.isAirConditioning());
            contentvalues.put("automatic", car.isAutomatic());
            contentvalues.put("sunRoof", car.isSunRoof());
            contentvalues.put("abs", car.isAbs());
            contentvalues.put("radio", car.isRadio());
            contentvalues.put("airbag", car.getAirbagLevel());
            contentvalues.put("window", car.isElectricWindows());
            contentvalues.put("fwd", car.isFourWheelDrive());
            contentvalues.put("rate", car.getRate());
            contentvalues.put("cc", car.getCurrencyCode());
            contentvalues.put("disUnit", car.getDistanceUnit());
            contentvalues.put("disUnlim", car.isDistanceUnlimited());
            contentvalues.put("imgSmall", car.getImgURLSmall());
            contentvalues.put("imgBig", car.getImgURLBig());
            contentvalues.put("rateCat", car.getRateCategory());
            contentvalues.put("awd", car.getAwdNumber());
            // Terms are joined with a trailing bar: ["A", "B"] gives "A|B|". Split in getCar drops
            // the trailing empty piece and returns ["A", "B"]. A term that contains a bar comes
            // back as two terms.
            StringBuilder stringbuilder = new StringBuilder();
            for(String term : (ArrayList<String>) car.getTerms())
            {
                stringbuilder.append(term);
                stringbuilder.append("|");
            }

            contentvalues.put("terms", stringbuilder.toString());
            // Plain insert returns -1 instead of throwing, so a failed write comes back as -1
            // without reaching the catch below.
            rowId = database.insert("car", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "saveCar: " + car.toString(), exception);
            rowId = -1L;
        }
        return rowId;
    }

    /**
     * Rebuilds the car written by saveCar, including its row id so that deleteReservation can
     * remove it. Returns null when no row matches, as happens for a -1 id.
     */
    private Car getCar(int rowId)
    {
        Car result = null;
        Cursor cursor = database.query("car", null, "_id = ?", new String[] {
            String.valueOf(rowId)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            Car car = new Car();
            car.setIndex(cursor.getInt(cursor.getColumnIndex("_id")));
            car.setSippCode(cursor.getString(cursor.getColumnIndex("sippCode")));
            car.setModel(cursor.getString(cursor.getColumnIndex("model")));
            car.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            car.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
            car.setRateQualifier(cursor.getString(cursor.getColumnIndex("rateQ")));
            car.setNumSeats(cursor.getInt(cursor.getColumnIndex("seats")));
            car.setNumLuggage(cursor.getInt(cursor.getColumnIndex("luggage")));
            car.setNumDoors(cursor.getInt(cursor.getColumnIndex("doors")));
            car.setAirConditioning(cursor.getInt(cursor.getColumnIndex("ac")) == 1);
            car.setAutomatic(cursor.getInt(cursor.getColumnIndex("automatic")) == 1);
            car.setSunRoof(cursor.getInt(cursor.getColumnIndex("sunRoof")) == 1);
            car.setAbs(cursor.getInt(cursor.getColumnIndex("abs")) == 1);
            car.setRadio(cursor.getInt(cursor.getColumnIndex("radio")) == 1);
            car.setAirbagLevel(cursor.getInt(cursor.getColumnIndex("airbag")));
            car.setElectricWindows(cursor.getInt(cursor.getColumnIndex("window")) == 1);
            car.setFourWheelDrive(cursor.getInt(cursor.getColumnIndex("fwd")) == 1);
            car.setRate(cursor.getDouble(cursor.getColumnIndex("rate")));
            car.setCurrencyCode(cursor.getString(cursor.getColumnIndex("cc")));
            car.setDistanceUnit(cursor.getString(cursor.getColumnIndex("disUnit")));
            car.setDistanceUnlimited(cursor.getInt(cursor.getColumnIndex("disUnlim")) == 1);
            car.setImgURLSmall(cursor.getString(cursor.getColumnIndex("imgSmall")));
            car.setImgURLBig(cursor.getString(cursor.getColumnIndex("imgBig")));
            car.setRateCategory(cursor.getString(cursor.getColumnIndex("rateCat")));
            car.setAwdNumber(cursor.getString(cursor.getColumnIndex("awd")));
            String terms = cursor.getString(cursor.getColumnIndex("terms"));
            // No terms are stored as "", which split would turn into one empty term.
            String termList[] = terms.length() > 0 ? terms.split("\\|") : new String[0];
            car.setTerms(new ArrayList(Arrays.asList(termList)));
            result = car;
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the image bytes stored by saveReservation for this reservation id, or null if there
     * are none. Query errors are not caught here and reach the caller.
     */
    public final byte[] getImage(String reservationId)
    {
        byte image[] = null;
        Cursor cursor = database.query("images", null, "id = ?", new String[] {
            String.valueOf(reservationId)
        }, null, null, null);
        if(cursor.moveToFirst())
            image = cursor.getBlob(cursor.getColumnIndex("data"));
        cursor.close();
        return image;
    }

    /**
     * Writes only extras with a positive quantity, so one with quantity 0 is skipped. Each insert
     * has its own try, so one failing extra does not stop the rest.
     */
    private void saveExtras(String reservationId, ArrayList extras)
    {
        for(Extra extra : (ArrayList<Extra>) extras)
        {
            if(extra.getQuantity() <= 0)
                continue;
            try
            {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("resID", reservationId);
                contentvalues.put("name", extra.getName());
                contentvalues.put("desc", extra.getDescription());
                contentvalues.put("cc", extra.getCurrencyCode());
                contentvalues.put("quant", extra.getQuantity());
                contentvalues.put("price", extra.getPrice());
                contentvalues.put("pricePer", extra.getPricePer());
                database.insertOrThrow("extras", null, contentvalues);
            }
            catch(Exception exception)
            {
                Log.e("Avis.AvisDatabase", "saveExtras: " + extra.toString(), exception);
            }
        }
    }

    /**
     * Returns null rather than an empty list when the reservation has no extras, so callers must
     * check for null. Errors are not caught here.
     */
    public final ArrayList getExtras(String reservationId)
    {
        ArrayList extras = null;
        Cursor cursor = database.query("extras", null, "resID = ?", new String[] {
            String.valueOf(reservationId)
        }, null, null, null);
        if(cursor.moveToFirst())
        {
            extras = new ArrayList(cursor.getCount());
            do
            {
                Extra extra = new Extra();
                extra.setName(cursor.getString(cursor.getColumnIndex("name")));
                extra.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
                extra.setCurrencyCode(cursor.getString(cursor.getColumnIndex("cc")));
                extra.setQuantity(cursor.getInt(cursor.getColumnIndex("quant")));
                extra.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                extra.setPricePer(cursor.getString(cursor.getColumnIndex("pricePer")));
                extras.add(extra);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return extras;
    }

    /**
     * Unlike getExtras, returns an empty list when there are no favorites. The station ids are not
     * set on the results. Sorting by the city column orders by postal code, because that column
     * holds the postal code under saveFavorite's mapping.
     */
    public final ArrayList getFavorites()
    {
        ArrayList favorites = new ArrayList();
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
                station.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
                station.setLongitude(cursor.getDouble(cursor.getColumnIndex("lon")));
                favorites.add(station);
            } while(cursor.moveToNext());
        cursor.close();
        return favorites;
    }

    /**
     * Adds a row without checking for an existing name. saveStation calls isFavorite first, and
     * other callers must do the same to avoid duplicates. Returns -1 on failure.
     */
    public final long saveFavorite(Station station)
    {
        long rowId = -1L;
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
            rowId = database.insertOrThrow("favorites", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "saveFavorite: " + station.toString(), exception);
        }
        return rowId;
    }

    /**
     * Matches by station name, because that is what the stationID column holds.
     */
    public final boolean isFavorite(String stationName)
    {
        Cursor cursor = database.query("favorites", null, "stationID = ?", new String[] {
            String.valueOf(stationName)
        }, null, null, null);
        boolean favorite = cursor.getCount() != 0;
        cursor.close();
        return favorite;
    }

    /**
     * Returns the number of rows removed. Every row with this name is deleted, duplicates
     * included.
     */
    public final int deleteFavorite(String stationName)
    {
        return database.delete("favorites", "stationID = ?", new String[] {
            stationName
        });
    }

    /**
     * Returns the coupon column of the first matching row, or an empty string when none matches or
     * the query fails. Which row comes first is not fixed, since no order is given.
     */
    public final String getCoupon(String reservationId)
    {
        String coupon = "";
        try
        {
            Cursor cursor = database.query("coupon", null, "resId = ?", new String[] {
                String.valueOf(reservationId)
            }, null, null, null);
            if(cursor.moveToFirst())
                coupon = cursor.getString(cursor.getColumnIndex("coupon"));
            else
                coupon = "";
            cursor.close();
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "getCoupon: " + reservationId, exception);
        }
        return coupon;
    }

    /**
     * Adds a new row on each call, so saving twice for one reservation keeps both rows and
     * getCoupon may return either. Errors are only logged.
     */
    public final void saveCoupon(String reservationId, String coupon)
    {
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("resId", reservationId);
            contentvalues.put("coupon", coupon);
            database.insertOrThrow("coupon", null, contentvalues);
        }
        catch(Exception exception)
        {
            Log.e("Avis.AvisDatabase", "save coupon for reservation: " + reservationId, exception);
        }
    }

    /**
     * Acts only while the database is open, so a second call does nothing. After closing, this
     * instance cannot query again.
     */
    public final void close()
    {
        if(database != null && database.isOpen())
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
