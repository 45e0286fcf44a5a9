/*
 * Place subtype that adds a country id. equals and hashCode still come from Place and use the name
 * alone, so cities with the same name in different countries are equal.
 */
package com.selretec.avis.model;

import java.io.Serializable;

public final class City extends Place implements Serializable
{
   private String countryId;

   public final String getCountryId()
   {
      return countryId;
   }

   public final void setCountryId(String countryId)
   {
      this.countryId = countryId;
   }

   @Override
   public final String toString()
   {
      return "City [countryID=" + countryId + ", name=" + this.getName() + "]";
   }
}
