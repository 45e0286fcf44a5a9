/*
 * Keeps one campaign per process, restored from a serialized file named "campaign" in the app
 * cache directory. The first call to load creates the instance and replaces it with the stored
 * object when the file exists; it also turns the campaign inactive when the current time lies
 * outside its start and end dates. Later calls to load return the same cached object. Callers fill
 * the campaign through the setters, call activate and then call persist to write it back. delete
 * removes only the file, but isActive still reports false afterwards because it rechecks the file
 * on every call.
 */
package com.selretec.avis.model;

import android.util.Log;

import com.selretec.avis.activity.AvisApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public final class Campaign implements Serializable
{
   /**
    * Shared by all callers; it is set on the first call to load and is not reset by delete.
    */
   private static Campaign instance = null;

   private Date campaignDate;
   private Date startDate;
   private Date endDate;
   private String code;
   private String title;
   private boolean active;

   private HashMap attributes = new HashMap();

   private Campaign()
   {
   }

   public static Campaign load()
   {
      if (instance == null)
      {
         // A missing or unreadable file leaves this empty campaign in place, with active false.
         instance = new Campaign();

         try
         {
            File campaign = new File(AvisApplication.getAppContext().getCacheDir(), "campaign");

            if (campaign.exists())
            {
               try (FileInputStream in = new FileInputStream(campaign))
               {
                  instance = (Campaign) new ObjectInputStream(in).readObject();
               }

               Date currentDate = new Date();
               // Date.compareTo gives -1 when the current time is before the start and 1 when it
               // is after the end. For example, a current time of 100 against a range of 200 to
               // 300 clears the flag. A null start or end date throws here and is only logged, so
               // the stored flag is kept.
               if (currentDate.compareTo(instance.startDate) == -1 || currentDate.compareTo(instance.endDate) == 1)
               {
                  Log.w("Avis.Campaign", "WARNING: Current date is not in specified campaign time range. Setting campaign to inactive!!");
                  instance.active = false;
               }
            }
         }
         catch (Exception e)
         {
            Log.e("Avis.Campaign", "loadCampaign", e);
         }
      }

      return instance;
   }

   public final boolean isActive()
   {
      try
      {
         // Once the file is gone, the flag on this object stays false until activate is called
         // again.
         if (!new File(AvisApplication.getAppContext().getCacheDir(), "campaign").exists())
            active = false;
      }
      catch (Exception e)
      {
         Log.w("Avis.Campaign", "isActive", e);
      }

      return active;
   }

   public final void activate()
   {
      active = true;
   }

   public final Date getCampaignDate()
   {
      return campaignDate;
   }

   public final void setCampaignDate(Date campaignDate)
   {
      this.campaignDate = campaignDate;
   }

   public final void setStartDate(Date startDate)
   {
      this.startDate = startDate;
   }

   public final void setEndDate(Date endDate)
   {
      this.endDate = endDate;
   }

   public final String getCode()
   {
      return code;
   }

   public final void setCode(String code)
   {
      this.code = code;
   }

   public final String getTitle()
   {
      return title;
   }

   public final void setTitle(String title)
   {
      this.title = title;
   }

   public static void warmUp()
   {
   }

   public final Attribute putAttribute(String key, Attribute value)
   {
      return (Attribute) attributes.put(key, value);
   }

   public static void release()
   {
   }

   public final void persist()
   {
      try
      {
         File campaign = new File(AvisApplication.getAppContext().getCacheDir(), "campaign");
         try (FileOutputStream out = new FileOutputStream(campaign))
         {
            // Writes the whole object graph, including the attributes map, so every Attribute and
            // every property value must be serializable.
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(this);
            os.flush();
         }
      }
      catch (FileNotFoundException e)
      {
         Log.w("Avis.Campaign", "FileNotFoundException");
      }
      catch (Exception e)
      {
         Log.e("Avis.Campaign", "persistCampaign", e);
      }
   }

   public static void delete()
   {
      try
      {
         File campaign = new File(AvisApplication.getAppContext().getCacheDir(), "campaign");
         if (campaign.exists())
            campaign.delete();
      }
      catch (Exception e)
      {
         Log.w("Avis.Campaign", "remove", e);
      }
   }
}
