/*
 * Hands out OkHttp clients through a static companion method. Each call builds a new client with
 * fixed timeouts and otherwise default settings.
 */
package cz.garrimex.sazkamobil.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientFactory {
   public static final HttpClientFactory.Companion Companion = new HttpClientFactory.Companion(null);

   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /** Builds a client with one two-minute timeout and three 60-second timeouts. */
      public final OkHttpClient createHttpClient() {
         OkHttpClient.Builder builder = new OkHttpClient.Builder();
         // The call timeout spans the whole call, so a request is cut off after two minutes even
         // when connect, write and read each stay within 60 seconds.
         builder.callTimeout(2L, TimeUnit.MINUTES);
         TimeUnit unit = TimeUnit.SECONDS;
         builder.readTimeout(60L, unit);
         builder.writeTimeout(60L, unit);
         builder.connectTimeout(60L, unit);
         return builder.build();
      }
   }
}
