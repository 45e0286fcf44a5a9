/*
 * Static car-detail accessors that hold no data. Every text getter returns null, isAvailable and
 * isCheckedIn return false, and getImage returns null. The two numeric getters parse the seat and
 * door texts and fall back to fixed values when that fails. toString is the only instance method;
 * it joins all the getters and writes the remaining entries as fixed text.
 */
package com.selretec.avis.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public final class FildoCar implements Serializable
{
   public static String getMvaNumber()
   {
      return null;
   }

   public static String getModel()
   {
      return null;
   }

   public static String getPlate()
   {
      return null;
   }

   public static String getNavigation()
   {
      return null;
   }

   public static String getDoors()
   {
      return null;
   }

   public static String getSeats()
   {
      return null;
   }

   /**
    * Strips the "Sitze:" prefix and parses the rest, so "Sitze: 5" would give 5. Because getSeats
    * returns null, replace throws, the error is logged and 0 is returned.
    */
   public static int getNumSeats()
   {
      try
      {
         return Integer.parseInt(getSeats().replace("Sitze:", "").trim());
      }
      catch (Exception e)
      {
         Log.e("Avis.FildoCar", "numSeats: " + getSeats(), e);
         return 0;
      }
   }

   public static int getNumDoors()
   {
      // A missing or empty value gives 4 doors without parsing.
      if (getDoors() != null && getDoors().length() != 0)
         try
         {
            // Strips the "Türen:" prefix, so "Türen: 3" gives 3. Text that still fails to parse is
            // logged and also treated as 4 doors.
            return Integer.parseInt(getDoors().replace("Türen:", "").trim());
         }
         catch (Exception e)
         {
            Log.e("Avis.FildoCar", "numDoors: " + getDoors(), e);
            return 4;
         }
      else
         return 4;
   }

   public static String getTransmission()
   {
      return null;
   }

   public static String getPower()
   {
      return null;
   }

   public static String getFuel()
   {
      return null;
   }

   public static String getColor()
   {
      return null;
   }

   public static String getEngine()
   {
      return null;
   }

   public static String getAirCon()
   {
      return null;
   }

   public static String getMiles()
   {
      return null;
   }

   public static String getTyres()
   {
      return null;
   }

   public static String getModelYear()
   {
      return null;
   }

   public static Bitmap getImage()
   {
      // No image bytes are held, so there is no bitmap; scaleBitmap takes the null.
      final byte[] img = null;
      return (img == null) ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
   }

   public static boolean isAvailable()
   {
      return false;
   }

   public static boolean isCheckedIn()
   {
      return false;
   }

   /**
    * String concatenation prints each null getter result as "null", and Arrays.toString of a null
    * array also gives "null".
    */
   @Override
   public final String toString()
   {
      return "FildoCar [index=0, mvaNumber=" + getMvaNumber() + ", model=" + getModel() + ", plate=" + getPlate()//
            + ", navigation=" + getNavigation() + ", doors=" + getDoors() + ", seats=" + getSeats() + ", trans=" + getTransmission()//
            + ", power=" + getPower() + ", fuel=" + getFuel() + ", color=" + getColor() + ", engine=" + getEngine() + ", aircon="//
            + getAirCon() + ", miles=" + getMiles() + ", tyres=" + getTyres() + ", modelYear=" + getModelYear() + ", co2=" + null//
            + ", img=" + Arrays.toString((byte[]) null) + ", reservationId=" + null + "]";
   }
}
