/*
 * Handles JSON null for Gson adapters in one place so subclasses deal only with real values. On
 * write, a null value goes to writeNull and any other value goes to writeNonNull. On read, a null
 * token is consumed and defaultValue is returned; otherwise readNonNull parses the value.
 */
package com.selnovo.tutan.net;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class BaseTypeAdapter<T> extends TypeAdapter<T> {

  @Override
  public void write(JsonWriter writer, T value) throws IOException {
    if (value == null) {
      writeNull(writer);
    } else {
      writeNonNull(writer, value);
    }
  }

  public JsonWriter writeNull(JsonWriter writer) throws IOException {
    return writer.nullValue();
  }

  public void writeNonNull(JsonWriter writer, T value) throws IOException {
    // Non-null values can only be written if a subclass overrides this method, because this
    // default throws.
    throw new UnsupportedOperationException();
  }

  public abstract T readNonNull(JsonReader reader) throws IOException;

  @Override
  public T read(JsonReader reader) throws IOException {
    // The null token is consumed before defaultValue is returned, so either way the reader ends up
    // past the whole value.
    return skipNullToken(reader) ? defaultValue() : readNonNull(reader);
  }

  /**
   * Consumes a JSON null token if one is next.
   * @return true when a null token was consumed
   */
  protected boolean skipNullToken(JsonReader reader) throws IOException {
    JsonToken peek = reader.peek();
    if (peek == JsonToken.NULL) {
      reader.nextNull();
      return true;
    }
    return false;
  }

  public T defaultValue() {
    return null;
  }
}
