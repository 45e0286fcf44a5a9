/*
 * Serializable booking record with public fields for stations, dates, car, customer data and
 * extras. Static helpers add dashes to an eleven-character reservation id and strip them again.
 * The coupon code is not a field: getCouponCode and setCouponCode read and write it through
 * AvisDatabase under reservationId. In storage, a leading "@" carries the couponDiscarded flag.
 * buildSummary assembles a localized plain-text summary and reads the coupon along the way.
 */
package com.selretec.avis.model;

import android.content.Context;
import android.util.Log;

import com.avis.android.au.R;
import com.selretec.avis.activity.AvisApplication;
import com.selretec.avis.database.AvisDatabase;
import com.selretec.avis.utils.AvisUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class Reservation implements Serializable
{
   public Station pickupStation;
   public Station returnStation;
   public Date pickupDate;
   public Date returnDate;
   public Car car;
   public String reservationId;
   public Date dateOfReservation;
   /**
    * buildSummary labels the id as a reservation id when this is 0 and as a cancellation id for
    * any other value.
    */
   public int state;
   public String firstName;
   public String lastName;
   public String street;
   public String zipCode;
   public String city;
   public String phone;
   public String dateOfBirth;
   public ArrayList extras;
   public double extrasAmount;
   public boolean couponDiscarded;

   /**
    * Splits at 4, 8, 10 and 11, so "12345678901" becomes "1234-5678-90-1" and anything past the
    * eleventh character is dropped. A shorter or null id throws inside the try, is logged, and is
    * returned unchanged.
    */
   public static String formatReservationId(String reservationId)
   {
      String formattedReservationId = reservationId;
      try
      {
         StringBuilder sb = new StringBuilder();
         sb.append(reservationId.substring(0, 4));
         sb.append("-");
         sb.append(reservationId.substring(4, 8));
         sb.append("-");
         sb.append(reservationId.substring(8, 10));
         sb.append("-");
         sb.append(reservationId.substring(10, 11));

         formattedReservationId = sb.toString();
      }
      catch (Exception e)
      {
         Log.e("Avis.Reservation", "formatedReservationId", e);
      }

      return formattedReservationId;
   }

   /**
    * Removes every dash, undoing formatReservationId; null passes through.
    */
   public static String stripDashes(String reservationId)
   {
      return (reservationId == null ? null : reservationId.replace("-", ""));
   }

   public final String getCouponCode()
   {
      AvisDatabase adb = new AvisDatabase(AvisApplication.getAppContext());
      String code = adb.getCoupon(reservationId);
      adb.close();

      if (code.startsWith("@"))
      {
         couponDiscarded = true;

         try
         {
            // A lone "@" yields an empty code, which buildSummary then skips.
            code = code.substring(1);
         }
         catch (Exception e)
         {
            Log.e("Avis.Reservation", null, e);
         }
      }

      return code;
   }

   public final void setCouponCode(String code)
   {
      String couponCode = code;
      if (couponDiscarded)
         couponCode = "@" + couponCode;

      AvisDatabase adb = new AvisDatabase(AvisApplication.getAppContext());
      adb.saveCoupon(reservationId, couponCode);
      adb.close();
   }

   @Override
   public final String toString()
   {
      return "Reservation [pickupStation=" + pickupStation + ", returnStation=" + returnStation + ", pickupDate=" + pickupDate + ", returnDate=" + returnDate + ", car=" + car + ", reservationId=" + reservationId + ", dateOfReservation=" + dateOfReservation + ", state=" + state + ", firstName=" + firstName + ", lastName=" + lastName + ", street=" + street + ", zipCode=" + zipCode + ", city=" + city + ", phone=" + phone + ", dateOfBirth=" + dateOfBirth + ", extras=" + extras + ", extrasAmount=" + extrasAmount
            + ", fildoCar=" + null + ", checkInDate=" + null + ", fildoActive=false, fildoNotificationDelay=0, fildoGuaranteeTime=0, feedBackStored=false, evaluationDelay=0, couponDiscarded=" + couponDiscarded + "]";
   }

   /**
    * The car, its terms, both stations and both dates must be set, since each is dereferenced or
    * formatted without checks. Reading the coupon may set couponDiscarded, which then adds the
    * not-applied text.
    */
   public final String buildSummary(Context context)
   {
      StringBuilder sb = new StringBuilder();

      sb.append("------------------");
      sb.append("\n").append(context.getString(R.string.reservation_summary)).append("\n\n\n");
      sb.append(car.getDescription()).append("\n").append(String.format(context.getString(R.string.car_example), car.getModel())).append("\n").append(String.format(context.getString(R.string.car_rate), car.getRate(), car.getCurrencyCode())).append("\n");
      sb.append("\n\n").append(context.getString(R.string.reservation_orderer)).append("\n").append(context.getString(state == 0 ? R.string.reservation_reservationID : R.string.reservation_cancelID)).append("\t\t").append(formatReservationId(reservationId)).append("\n").append(context.getString(R.string.reservation_firstName)).append("\t\t").append(firstName).append("\n").append(context.getString(R.string.reservation_lastName)).append("\t\t").append(lastName).append("\n");

      String couponCode = getCouponCode();
      // An empty stored code omits the whole coupon block.
      if (couponCode.length() > 0)
         sb.append(context.getString(R.string.coupon_code)).append("\t\t").append(couponCode).append(couponDiscarded ? context.getString(R.string.coupon_not_applied) : "").append("\n").append(context.getString(R.string.coupon_note));

      sb.append("\n\n").append(context.getString(R.string.car_include)).append("\n");
      // Terms are cast to String as they are read, so a non-string element throws
      // ClassCastException.
      Iterator<String> it = car.getTerms().iterator();
      while (it.hasNext())
         sb.append("✓  ").append(it.next()).append("\n");

      sb.append("\n\n").append(context.getString(R.string.car_reservation)).append("\n").append(context.getString(R.string.search_pickup_station)).append(":\t\t").append(pickupStation.getStreet() + ", " + pickupStation.getCity() + ", " + pickupStation.getCountry() + " " + pickupStation.getPostalCode()).append("\n").append(context.getString(R.string.search_pickup_date)).append(":\t\t").append(AvisUtils.formatCarDate(pickupDate)).append("\n").append(context.getString(R.string.search_delivery_station)).append(":\t\t").append(returnStation.getStreet() + ", " + returnStation.getCity() + ", " + returnStation.getCountry() + " " + returnStation.getPostalCode()).append("\n").append(context.getString(R.string.search_delivery_date)).append(":\t\t").append(AvisUtils.formatCarDate(returnDate)).append("\n\n------------------");

      return sb.toString();
   }
}
