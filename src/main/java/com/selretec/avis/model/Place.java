/*
 * Named base class whose identity is its name alone.
 */
package com.selretec.avis.model;

import java.io.Serializable;

public abstract class Place implements Serializable
{
   private String name;

   public final String getName()
   {
      return name;
   }

   public final void setName(String name)
   {
      this.name = name;
   }

   /**
    * Any two Places with the same name are equal, even a City and a Country. This place's name
    * must not be null.
    */
   @Override
   public boolean equals(Object o)
   {
      if (o instanceof Place == false)
         return false;
      else
         return name.equals(((Place) o).getName());
   }

   @Override
   public int hashCode()
   {
      // Equal places share their name, so they hash alike.
      return (name == null) ? 0 : name.hashCode();
   }
}
