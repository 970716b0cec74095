/*
 * Converts NotificationDetails, four optional text values, to and from a JSON object with Gson.
 * read matches requested_value and actual_value in switch cases and unit and message in an
 * if-chain inside default, then keeps any other non-null member as a JsonElement in arrival order.
 * write emits the kept members first and then names all four fields, passing nullValue where a
 * value is absent. A single String adapter, fetched from the shared Gson on first use, serves
 * every field in both directions.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.JsonElementHolder;

/**
 * Forwards the kept-members map and the four strings to the superclass unchanged, in this order.
 */
final class AutoValue_NotificationDetails extends $AutoValue_NotificationDetails {
  AutoValue_NotificationDetails(
      final Map<String, JsonElementHolder> additionalProperties,
      final String requestedValue,
      final String actualValue,
      final String unit,
      final String message) {
    super(additionalProperties, requestedValue, actualValue, unit, message);
  }

  static final class GsonTypeAdapter extends TypeAdapter<NotificationDetails> {
    /**
     * Filled by the first read or write that needs it. Each use copies it to a local, so the
     * volatile field is read once before the null check.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private final Gson gson;

    GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public NotificationDetails read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      Builder builder = NotificationDetails.builder();
      // Preserve any additional properties JSON keys that are not expected.
      Map<String, JsonElementHolder> additionalProperties = null;
      while (in.hasNext()) {
        String _name = in.nextName();
        // JSON null values are consumed and skipped, so {"unit":null,"x":null} leaves no unit set
        // on the builder and never creates the kept map.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        // Each case reads the whole value with the string adapter. A repeated key calls the same
        // builder setter again.
        switch (_name) {
        case "requested_value": {
          // Requested Value
          TypeAdapter<String> stringAdapter = this.stringAdapter;
          if (stringAdapter == null) {
            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
          }
          builder.requestedValue(stringAdapter.read(in));
          break;
        }
        case "actual_value": {
          // Actual Value
          TypeAdapter<String> stringAdapter = this.stringAdapter;
          if (stringAdapter == null) {
            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
          }
          builder.actualValue(stringAdapter.read(in));
          break;
        }
        default: {
          // A break here exits the switch, keeping unit and message out of the capture code. A new
          // named key must be tested before that code, or it ends up in the kept map.
          if ("unit".equals(_name)) {
            // Unit of Measurement
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.unit(stringAdapter.read(in));
            break;
          }
          if ("message".equals(_name)) {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.message(stringAdapter.read(in));
            break;
          }
          // Created only when the first unknown key appears, and passed to builder.a before
          // entries are added. A repeated unknown key overwrites its value but keeps its first
          // position.
          if (additionalProperties == null) {
            additionalProperties = new LinkedHashMap<String, JsonElementHolder>();
            builder.a(additionalProperties);
          }
          // Parse JsonElement and save for future serialization
          com.google.gson.JsonElement element = gson.fromJson(in, com.google.gson.JsonElement.class);
          additionalProperties.put(_name, new JsonElementHolder(element));
        }
        }
      }
      in.endObject();
      return builder.build();
    }

    @Override
    public void write(JsonWriter out, NotificationDetails object) throws IOException {
      if (object == null) {
        out.nullValue();
        return;
      }
      out.beginObject();

      // Unknown properties caught during deserialization for passthrough in serialization
      if (object.f() != null) {
        // Kept members are written before the named keys, each with the adapter for the element's
        // runtime class. So {"x":1,"unit":"km"} writes back with x first, then the named keys,
        // with unit the only one carrying a value.
        for (Map.Entry<String, JsonElementHolder> additionalProperty : object.f().entrySet()) {
          out.name(additionalProperty.getKey());
          com.google.gson.JsonElement element = additionalProperty.getValue().getElement();
          TypeAdapter elementAdapter = gson.getAdapter(element.getClass());
          elementAdapter.write(out, element);
        }
      }
      // Requested Value
      out.name("requested_value");
      // Every named key is passed to out.name. Whether an absent value then appears as a JSON null
      // depends on the writer's serializeNulls setting.
      if (object.requestedValue() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.requestedValue());
      }
      // Actual Value
      out.name("actual_value");
      if (object.actualValue() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.actualValue());
      }
      // Unit of Measurement
      out.name("unit");
      if (object.unit() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.unit());
      }
      out.name("message");
      if (object.message() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.message());
      }
      out.endObject();
    }

    @Override
    public String toString() {
      // Yields "TypeAdapter(NotificationDetails)", naming the model type rather than this adapter
      // class.
      StringBuilder sb = new StringBuilder("TypeAdapter(");
      sb.append("NotificationDetails");
      sb.append(")");
      return sb.toString();
    }
  }
}
