/*
 * Serializable rental location with an integer id, name, code, address parts and coordinates.
 * Reservation.buildSummary prints its address as street, city, country and postal code, in that
 * order.
 */
package com.selretec.avis.model;

import java.io.Serializable;

public final class Station implements Serializable
{
   /**
    * No equals or hashCode is defined, so two Station objects with the same id are still different
    * in equals and as map keys.
    */
   private int stationId;
   private String name;
   private String street;
   private String code;
   private String postalCode;
   private String city;
   private String country;
   /**
    * Boxed Double, so a missing coordinate can be null, and unboxing such a value into a double
    * throws.
    */
   private Double latitude;
   private Double longitude;

   public final int getStationId()
   {
      return stationId;
   }

   public final void setStationId(int stationId)
   {
      this.stationId = stationId;
   }

   public final String getName()
   {
      return name;
   }

   public final void setName(String name)
   {
      this.name = name;
   }

   public final String getStreet()
   {
      return street;
   }

   public final void setStreet(String street)
   {
      this.street = street;
   }

   public final String getCode()
   {
      return code;
   }

   public final void setCode(String code)
   {
      this.code = code;
   }

   public final String getPostalCode()
   {
      return postalCode;
   }

   public final void setPostalCode(String postalCode)
   {
      this.postalCode = postalCode;
   }

   public final String getCity()
   {
      return city;
   }

   public final void setCity(String city)
   {
      this.city = city;
   }

   public final String getCountry()
   {
      return country;
   }

   public final void setCountry(String country)
   {
      this.country = country;
   }

   public final Double getLatitude()
   {
      return latitude;
   }

   public final void setLatitude(Double latitude)
   {
      this.latitude = latitude;
   }

   public final Double getLongitude()
   {
      return longitude;
   }

   public final void setLongitude(Double longitude)
   {
      this.longitude = longitude;
   }
}
