/*
 * Serializable holder of a label, an integer index and a free-form property map. Values put into
 * the map must themselves be serializable before the object can be written out.
 */
package com.selretec.avis.model;

import java.io.Serializable;
import java.util.HashMap;

public final class Attribute implements Serializable
{
   private String label;
   private int index;
   private HashMap properties = new HashMap();

   public final String getLabel()
   {
      return label;
   }

   public final void setLabel(String label)
   {
      this.label = label;
   }

   public final int getIndex()
   {
      return index;
   }

   public final void setIndex(int index)
   {
      this.index = index;
   }

   public final Object putProperty(String key, Object value)
   {
      return properties.put(key, value);
   }
}
