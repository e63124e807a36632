/*
 * Lists subscription kinds, each paired with the string it is matched by. The companion's parse
 * method maps a string back to its constant.
 */
package cz.garrimex.sazkamobil.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum SubscriptionType {
   PREPAID("PREPAID"),
   POSTPAID("POSTPAID"),
   /**
    * UNKNOWN carries the empty string, so parse("") matches it directly in the loop rather than
    * through the fallback.
    */
   UNKNOWN("");

   public static final SubscriptionType.Companion Companion = new SubscriptionType.Companion(null);
   private final String value;

   private SubscriptionType(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /** Matches the constant by its value; anything else maps to UNKNOWN. */
      public final SubscriptionType parse(String value) {
         SubscriptionType[] types = SubscriptionType.values();
         int count = types.length;

         for (int index = 0; index < count; ++index) {
            SubscriptionType type = types[index];
            // The comparison is exact: "POSTPAID" gives POSTPAID, while "postpaid" or null reach
            // the final UNKNOWN.
            if (Intrinsics.areEqual(type.getValue(), value)) {
               return type;
            }
         }

         return SubscriptionType.UNKNOWN;
      }
   }
}
