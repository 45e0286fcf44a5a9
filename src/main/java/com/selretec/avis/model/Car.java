/*
 * Serializable rental offer holding vehicle data, equipment flags, rate and currency, rental terms
 * and an optional image as raw bytes. Instances sort by rate through compareTo. The two airbag
 * flags can also be read and written together as one level. getSippDescription builds a localized
 * category text from the four-character code, using string resources from the application context.
 * getBitmap decodes the stored bytes afresh on every call.
 */
package com.selretec.avis.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;

import java.io.Serializable;
import java.util.ArrayList;

public final class Car implements Serializable, Comparable
{
   private int index;
   private String sippCode;
   private String model;
   private String category;
   private String description;
   private String rateQualifier;
   private String rateCategory;
   private String awdNumber;
   private int numSeats;
   private int numLuggage;
   private int numDoors;
   private boolean airConditioning;
   private boolean automatic;
   private boolean sunRoof;
   private boolean abs;
   private boolean radio;
   private boolean driverAirbag;
   private boolean passengerAirbag;
   private boolean electricWindows;
   private boolean fourWheelDrive;
   /**
    * Sort key for compareTo; it is also shown with currencyCode in the reservation summary.
    */
   private double rate;
   private String currencyCode;
   private String distanceUnit;
   private boolean distanceUnlimited;
   /**
    * Still printed by toString but ignored by getBitmap, which reads only image.
    */
   @Deprecated
   private String imgURLSmall;
   @Deprecated
   private String imgURLBig;
   /**
    * Raw list whose elements Reservation.buildSummary reads as strings, one per line. It must be
    * set before a summary is built.
    */
   private ArrayList terms;
   /**
    * Bitmap is not Serializable, so the encoded bytes are kept instead. setImage stores the given
    * array reference, and getImage returns that same array.
    */
   private byte[] image;

   /**
    * Orders by rate ascending, so sorting a list puts the cheapest first, e.g. 39.0 before 45.5.
    * Double.compareTo places NaN after all numbers and -0.0 before 0.0. A non-Car argument throws
    * ClassCastException.
    */
   @Override
   public final int compareTo(Object o)
   {
      Car other = (Car) o;
      return Double.valueOf(rate).compareTo(Double.valueOf(other.rate));
   }

   public final int getIndex()
   {
      return index;
   }

   public final void setIndex(int index)
   {
      this.index = index;
   }

   public final String getSippCode()
   {
      return sippCode;
   }

   public final void setSippCode(String sippCode)
   {
      this.sippCode = sippCode;
   }

   public final String getModel()
   {
      return model;
   }

   public final void setModel(String model)
   {
      this.model = model;
   }

   public final String getCategory()
   {
      return category;
   }

   public final void setCategory(String category)
   {
      this.category = category;
   }

   public final String getDescription()
   {
      return description;
   }

   public final void setDescription(String description)
   {
      this.description = description;
   }

   public final String getRateQualifier()
   {
      return rateQualifier;
   }

   public final void setRateQualifier(String rateQualifier)
   {
      this.rateQualifier = rateQualifier;
   }

   public final String getRateCategory()
   {
      return rateCategory;
   }

   public final void setRateCategory(String rateCategory)
   {
      this.rateCategory = rateCategory;
   }

   public final String getAwdNumber()
   {
      return awdNumber;
   }

   public final void setAwdNumber(String awdNumber)
   {
      this.awdNumber = awdNumber;
   }

   public final void setCurrencyCode(String currencyCode)
   {
      this.currencyCode = currencyCode;
   }

   public final int getNumSeats()
   {
      return numSeats;
   }

   public final void setNumSeats(int numSeats)
   {
      this.numSeats = numSeats;
   }

   public final int getNumLuggage()
   {
      return numLuggage;
   }

   public final void setNumLuggage(int numLuggage)
   {
      this.numLuggage = numLuggage;
   }

   public final int getNumDoors()
   {
      return numDoors;
   }

   public final void setNumDoors(int numDoors)
   {
      this.numDoors = numDoors;
   }

   public final boolean isAirConditioning()
   {
      return airConditioning;
   }

   public final void setAirConditioning(boolean ac)
   {
      this.airConditioning = ac;
   }

   public final boolean isAutomatic()
   {
      return automatic;
   }

   public final void setAutomatic(boolean automatic)
   {
      this.automatic = automatic;
   }

   public final boolean isSunRoof()
   {
      return sunRoof;
   }

   public final void setSunRoof(boolean sunRoof)
   {
      this.sunRoof = sunRoof;
   }

   public final boolean isAbs()
   {
      return abs;
   }

   public final void setAbs(boolean abs)
   {
      this.abs = abs;
   }

   public final boolean isRadio()
   {
      return radio;
   }

   public final void setRadio(boolean radio)
   {
      this.radio = radio;
   }

   public final boolean isElectricWindows()
   {
      return electricWindows;
   }

   public final void setDriverAirbag(boolean driverAirbag)
   {
      this.driverAirbag = driverAirbag;
   }

   public final void setPassengerAirbag(boolean passengerAirbag)
   {
      this.passengerAirbag = passengerAirbag;
   }

   public final boolean isFourWheelDrive()
   {
      return fourWheelDrive;
   }

   public final void setElectricWindows(boolean electricWindows)
   {
      this.electricWindows = electricWindows;
   }

   public final void setFourWheelDrive(boolean fourWheelDrive)
   {
      this.fourWheelDrive = fourWheelDrive;
   }

   public final double getRate()
   {
      return rate;
   }

   public final void setRate(double rate)
   {
      this.rate = rate;
   }

   public final String getCurrencyCode()
   {
      return currencyCode;
   }

   public final String getDistanceUnit()
   {
      return distanceUnit;
   }

   public final void setDistanceUnit(String distanceUnit)
   {
      this.distanceUnit = distanceUnit;
   }

   public final boolean isDistanceUnlimited()
   {
      return distanceUnlimited;
   }

   public final void setDistanceUnlimited(boolean distanceUnlimited)
   {
      this.distanceUnlimited = distanceUnlimited;
   }

   @Deprecated
   public final String getImgURLSmall()
   {
      return imgURLSmall;
   }

   @Deprecated
   public final void setImgURLSmall(String imgURLSmall)
   {
      this.imgURLSmall = imgURLSmall;
   }

   @Deprecated
   public final String getImgURLBig()
   {
      return imgURLBig;
   }

   @Deprecated
   public final void setImgURLBig(String imgURLBig)
   {
      this.imgURLBig = imgURLBig;
   }

   public final ArrayList getTerms()
   {
      return terms;
   }

   public final void setTerms(ArrayList terms)
   {
      this.terms = terms;
   }

   // -1: no airbag, 0: driver only, 1: passenger only, 2: both
   public final int getAirbagLevel()
   {
      // Each later step overrides the earlier ones: driver only gives 0, passenger only gives 1,
      // and the third line lifts both flags together to 2. The value stays -1 only when neither
      // flag is set.
      int level = (driverAirbag == true ? 0 : -1);
      level = (passengerAirbag == true ? 1 : level);
      level = (driverAirbag == true && passengerAirbag == true ? 2 : level);

      return level;
   }

   /**
    * Inverse of getAirbagLevel for 0 to 2. A value of -1, or any other value, matches no case and
    * leaves both flags unchanged, so this method cannot clear them.
    */
   public final void setAirbagLevel(int value)
   {
      switch (value)
      {
         case 0:
            driverAirbag = true;
            passengerAirbag = false;
            break;
         case 1:
            driverAirbag = false;
            passengerAirbag = true;
            break;
         case 2:
            driverAirbag = true;
            passengerAirbag = true;
            break;
      }
   }

   /**
    * Builds a new Bitmap on every call. BitmapFactory returns null for bytes it cannot decode,
    * just as this method does when no image is set.
    */
   public final Bitmap getBitmap()
   {
      return image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
   }

   public final void setImage(byte[] value)
   {
      this.image = value;
   }

   public final byte[] getImage()
   {
      return image;
   }

   /**
    * Prints most fields, but leaves out index and the image bytes.
    */
   @Override
   public final String toString()
   {
      return "Car [FourWheelDrive=" + fourWheelDrive + ", abs=" + abs + ", ac=" + airConditioning + ", automatic=" + automatic + ", awdNumber=" + awdNumber + ", category=" + category + ", currencyCode=" + currencyCode + ", description=" + description + ", distanceUnit=" + distanceUnit + ", distanceUnlimeted="
            + distanceUnlimited + ", driverAirbag=" + driverAirbag + ", electricWindows=" + electricWindows + ", imgURLBig=" + imgURLBig + ", imgURLSmall=" + imgURLSmall + ", model=" + model + ", numDoors=" + numDoors + ", numLuggage=" + numLuggage + ", numSeats=" + numSeats + ", passengerAirbag=" + passengerAirbag
            + ", radio=" + radio + ", rate=" + rate + ", rateCategory=" + rateCategory + ", rateQualifier=" + rateQualifier + ", sippCode=" + sippCode + ", sunRoof=" + sunRoof + ", terms=" + terms + "]";
   }

   /**
    * A code that is not exactly four characters long is returned unchanged, and a null code
    * throws. Otherwise the first character picks the base category and a 'K' in second place
    * replaces it with the truck text. An 'A' in third place adds automatic, and a 'V', 'W' or 'X'
    * in second place adds van, estate or navigation.
    */
   public final String getSippDescription()
   {
      // For a four-character code the returned value is the text built from the code.
      String result = description;

      if (sippCode.length() != 4)
         return sippCode;
      else
      {
         StringBuilder sb = new StringBuilder();
         Context context = AvisApplication.getAppContext();

         // First letters not listed here fall to the default and get the same special text as 'R'
         // and 'X'.
         switch (sippCode.charAt(0))
         {
            case 'C':
               sb.append(context.getString(R.string.cars_compact));
               break;
            case 'E':
            case 'M':
               sb.append(context.getString(R.string.cars_smallcar));
               break;
            case 'F':
            case 'I':
            case 'S':
               sb.append(context.getString(R.string.cars_midRange));
               break;
            case 'L':
               sb.append(context.getString(R.string.cars_upperRange));
               break;
            case 'P':
               sb.append(context.getString(R.string.cars_upperMidRange));
               break;
            case 'R':
            case 'X':
               sb.append(context.getString(R.string.cars_special));
               break;
            default:
               sb.append(context.getString(R.string.cars_special));
         }

         // Runs after the category switch so the truck text replaces whatever was chosen there;
         // e.g. "CKMR" yields only the truck text.
         if (sippCode.charAt(1) == 'K')
         {
            sb.delete(0, sb.length()); // clean sb
            sb.append(context.getString(R.string.cars_truck));
         }

         // Appended before the body-style suffix, so "FVAR" gives mid-range, automatic, van in
         // that order, each part joined by ", ".
         if (sippCode.charAt(2) == 'A')
            sb.append(", " + context.getString(R.string.car_automatic));

         // Reads the second character again. 'K' has no case here, so trucks get no body-style
         // suffix.
         switch (sippCode.charAt(1))
         {
            case 'V':
               sb.append(", " + context.getString(R.string.cars_van));
               break;
            case 'W':
               sb.append(", " + context.getString(R.string.car_estate));
               break;
            case 'X':
               sb.append(", " + context.getString(R.string.car_navigation));
               break;
         }
         result = sb.toString();
      }

      return result;
   }
}
