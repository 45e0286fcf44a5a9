/*
 * Place subtype with an identifier and a code, sortable by name.
 */
package com.selretec.avis.model;

import java.io.Serializable;

public final class Country extends Place implements Serializable, Comparable
{
   private String countryId;
   private String countryCode;

   /**
    * Compares names ignoring case, so "france" and "France" give 0 even though the case-sensitive
    * Place.equals keeps them apart. A null name on either side throws.
    */
   @Override
   public final int compareTo(Object o)
   {
      int result;

      Country other = (Country) o;
      result = this.getName().compareToIgnoreCase(other.getName());

      return result;
   }

   public final void setCountryId(String countryId)
   {
      this.countryId = countryId;
   }

   public final String getCountryCode()
   {
      return countryCode;
   }

   public final void setCountryCode(String countryCode)
   {
      this.countryCode = countryCode;
   }

   @Override
   public final String toString()
   {
      return "Country [countryCode=" + countryCode + ", countryId=" + countryId + ", getName()=" + this.getName() + "]";
   }
}
