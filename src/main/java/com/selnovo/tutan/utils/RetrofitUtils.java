package com.selnovo.tutan.utils;

import com.google.gson.Gson;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public final class RetrofitUtils {

  public static String getCookie(Response response, String cookieName) {
    if (response != null && cookieName != null) {
      // The header name match is case-sensitive. The first value that starts with cookieName and
      // "=" wins, so "id" does not match "idx=…". The whole header value is returned, attributes
      // included.
      for (Header header : response.getHeaders()) {
        if ("Set-Cookie".equals(header.getName()) && header.getValue() != null && header.getValue()
            .startsWith(cookieName + "=")) {
          return header.getValue();
        }
      }
    }
    return null;
  }

  /**
   * Parses the body of a {@link Response Response} into the given class.
   *
   * @param response Response received from a ErrorHandler.
   * @param clazz Class that the TypedInput body is wanted to be parsed into.
   * @return An instance from the parsed body.
   */
  public static <T> T parseBody(Response response, Class<T> clazz) {
    if (response == null) {
      return null;
    }

    TypedInput body = response.getBody();
    if (body == null) {
      return null;
    }

    // The body must be a TypedByteArray. This cast sits outside the try, so other body types
    // propagate a ClassCastException.
    byte[] json = ((TypedByteArray) body).getBytes();
    // The charset comes from the content type, defaulting to UTF-8 when none is given.
    String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
    try {
      return new Gson().fromJson(new String(json, charset), clazz);
    } catch (Exception e) {
      Log.warn("RetrofitUtils", e.getMessage());
    }
    return null;
  }
}
