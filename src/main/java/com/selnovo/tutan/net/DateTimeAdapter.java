/*
 * Stores a Joda DateTime in JSON as its epoch-millisecond long. A value 1000 ms after the epoch is
 * written as 1000 and read back as a DateTime at that instant. The base class handles null.
 */
package com.selnovo.tutan.net;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

public final class DateTimeAdapter extends BaseTypeAdapter<DateTime> {

  @Override
  public DateTime readNonNull(JsonReader reader) throws IOException {
    return readDateTime(reader);
  }

  @Override
  public void writeNonNull(JsonWriter writer, DateTime value) throws IOException {
    writeDateTime(writer, value);
  }

  public void writeDateTime(JsonWriter writer, DateTime value) throws IOException {
    writer.value(value.getMillis());
  }

  public DateTime readDateTime(JsonReader reader) throws IOException {
    return new DateTime(reader.nextLong());
  }
}
