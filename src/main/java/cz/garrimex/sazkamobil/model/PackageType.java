/*
 * Names the kinds of package a usage entry can report, with UNKNOWN as the fallback. The
 * companion's parse method turns a raw type string into one of these constants.
 */
package cz.garrimex.sazkamobil.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PackageType {
   SMS,
   DATA,
   VOICE,
   UNKNOWN;

   public static final PackageType.Companion Companion = new PackageType.Companion(null);

   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /** Matches the constant by name; anything else maps to UNKNOWN. */
      public final PackageType parse(String name) {
         for(PackageType type : PackageType.values()) {
            // The match is exact and case-sensitive: "DATA" gives DATA, while "data", "" or null
            // end at UNKNOWN.
            if(Intrinsics.areEqual(type.name(), name)) {
               return type;
            }
         }

         return PackageType.UNKNOWN;
      }
   }
}
