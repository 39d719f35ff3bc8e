/*
 * Supplies wheel items as integers counted up from minValue, optionally formatted with
 * String.format. With step 0, the items run from minValue through maxValue. With a nonzero step,
 * the count is fixed at 60/step, each item is (minValue + index) * step, and maxValue is ignored.
 */
package com.selvono.widget.calendar;

public class NumericWheelAdapter implements WheelAdapter
{
   public static final int DEFAULT_MAX_VALUE = 9;

   private int minValue;
   private int maxValue;

   private int step;

   private String format;

   public NumericWheelAdapter(int minValue, int maxValue, int step, String format)
   {
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.format = format;

      this.step = step;
   }

   public NumericWheelAdapter()
   {
      this(0, DEFAULT_MAX_VALUE);
   }


   public NumericWheelAdapter(int minValue, int maxValue)
   {
      this(minValue, maxValue, null);
   }


   public NumericWheelAdapter(int minValue, int maxValue, String format)
   {
      // These constructors leave step at 0, so items run from min to max.
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.format = format;
   }

   public String getItem(int index) {
      if ((index >= 0) && (index < getItemsCount())) {
         int value = this.minValue + index;
         if (this.step != 0) {
            // Multiplies after adding min, so min 1 with step 5 starts at 5, not 1.
            value *= this.step;
         }
         return this.format != null ? String.format(this.format, new Object[] { Integer.valueOf(value) }) : Integer.toString(value);
      }
      return null;
   }

   public int getItemsCount()
   {
      // Example: step 15 gives 4 items, while step 0 with range 1..12 gives 12.
      return this.step != 0 ? 60 / this.step : this.maxValue - this.minValue + 1;
   }

   public int getMaximumLength()
   {
      // Character width of the wider bound, plus one for a minus sign when min is negative. For
      // example, range -5..12 gives 3. Step and format are ignored.
      int max = Math.max(Math.abs(this.maxValue), Math.abs(this.minValue));
      int maxLen = Integer.toString(max).length();
      if (this.minValue < 0)
         maxLen++;
      return maxLen;
   }
}
