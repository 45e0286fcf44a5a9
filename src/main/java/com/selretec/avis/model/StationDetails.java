/*
 * Groups a Station with contact data and two lists, opening hours and holidays, whose element
 * types the raw LinkedList does not fix. It does not implement Serializable, even though Station
 * does. Setters keep the given list objects, so later changes made by the caller show through the
 * getters.
 */
package com.selretec.avis.model;

import java.util.LinkedList;

public final class StationDetails
{
   private Station station;
   private String email;
   private String phone;
   private String alternativePhone;
   private LinkedList openingHours;
   private LinkedList holidays;

   public final Station getStation()
   {
      return station;
   }

   public final void setStation(Station station)
   {
      this.station = station;
   }

   public final String getEmail()
   {
      return email;
   }

   public final void setEmail(String email)
   {
      this.email = email;
   }

   public final String getPhone()
   {
      return phone;
   }

   public final void setPhone(String phone)
   {
      this.phone = phone;
   }

   public final String getAlternativePhone()
   {
      return alternativePhone;
   }

   public final void setAlternativePhone(String alternativePhone)
   {
      this.alternativePhone = alternativePhone;
   }

   public final LinkedList getOpeningHours()
   {
      return openingHours;
   }

   public final void setOpeningHours(LinkedList openingHours)
   {
      this.openingHours = openingHours;
   }

   public final LinkedList getHolidays()
   {
      return holidays;
   }

   public final void setHolidays(LinkedList holidays)
   {
      this.holidays = holidays;
   }

   /**
    * Station has no toString of its own, so the station part prints as its class name and hash
    * code.
    */
   @Override
   public final String toString()
   {
      return "StationDetails [station=" + station + ", eMail=" + email + ", phone=" + phone + ", alternativePhone=" + alternativePhone + ", openingHours=" + openingHours + ", holidays=" + holidays + "]";
   }
}
