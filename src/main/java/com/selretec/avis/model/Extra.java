/*
 * Optional add-on offered with a rental: type, texts, currency, quantity limits, prices and two
 * coded strings that its checks interpret. Unlike the other model classes here, it does not
 * implement Serializable.
 */
package com.selretec.avis.model;

public final class Extra
{
   private String typeId;
   private String name;
   private String description;
   private String currencyCode;
   /**
    * No setter checks quantity against maxCount; both values are stored exactly as given.
    */
   private int quantity;
   private int maxCount;
   /**
    * Plain doubles; the currency is kept separately in currencyCode.
    */
   private double price;
   private double maxPrice;
   private String pricePer;
   private String confirmationType;

   public final String getTypeId()
   {
      return typeId;
   }

   public final void setTypeId(String typeId)
   {
      this.typeId = typeId;
   }

   public final String getName()
   {
      return name;
   }

   public final void setName(String name)
   {
      this.name = name;
   }

   public final String getDescription()
   {
      return description;
   }

   public final void setDescription(String description)
   {
      this.description = description;
   }

   public final String getCurrencyCode()
   {
      return currencyCode;
   }

   public final void setCurrencyCode(String currencyCode)
   {
      this.currencyCode = currencyCode;
   }

   public final int getQuantity()
   {
      return quantity;
   }

   public final void setQuantity(int quantity)
   {
      this.quantity = quantity;
   }

   public final int getMaxCount()
   {
      return maxCount;
   }

   public final void setMaxCount(int maxCount)
   {
      this.maxCount = maxCount;
   }

   public final double getPrice()
   {
      return price;
   }

   public final void setPrice(double price)
   {
      this.price = price;
   }

   public final double getMaxPrice()
   {
      return maxPrice;
   }

   public final void setMaxPrice(double maxPrice)
   {
      this.maxPrice = maxPrice;
   }

   public final String getPricePer()
   {
      return pricePer;
   }

   public final void setPricePer(String pricePer)
   {
      this.pricePer = pricePer;
   }

   public final void setConfirmationType(String confirmationType)
   {
      this.confirmationType = confirmationType;
   }

   /**
    * Exact, case-sensitive match, so any other text gives false. A null type throws, so
    * setConfirmationType must be called first.
    */
   public final boolean isAutoConfirmation()
   {
      return confirmationType.equals("AutoConfirm");
   }

   /**
    * Follows the same rule as isAutoConfirmation: only "Day" counts, "day" does not, and a null
    * pricePer throws.
    */
   public final boolean isPricePerDay()
   {
      return (pricePer.equals("Day"));
   }

   /**
    * Prints every field, including the raw confirmation and price-per strings.
    */
   @Override
   public final String toString()
   {
      return "Extra [typeId=" + typeId + ", name=" + name + ", description=" + description + ", currencyCode=" + currencyCode + ", quantity=" + quantity + ", maxCount=" + maxCount + ", price=" + price + ", maxPrice=" + maxPrice + ", pricePer=" + pricePer + ", confirmationType=" + confirmationType + "]";
   }
}
