/*
 * Converts Notification to and from a JSON object with Gson. read dispatches each non-null member
 * by name. station_id, refresh_type and the three geometry_index keys are switch cases, while
 * type, subtype, details and reason are matched by an if-chain inside default, ahead of the
 * catch-all that keeps any other key as a JsonElement. write puts the kept members first, then
 * names all nine fields in a fixed order, passing nullValue for absent ones. One String adapter
 * serves the six text fields and one Integer adapter the three indices; these and the
 * NotificationDetails adapter are fetched from the shared Gson on first use and cached.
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
 * Forwards the kept-members map and the nine field values to the superclass in the order listed
 * here, which differs from the order read checks keys.
 */
final class AutoValue_Notification extends $AutoValue_Notification {
  AutoValue_Notification(
      final Map<String, JsonElementHolder> additionalProperties,
      final String type,
      final String refreshType,
      final String subtype,
      final Integer geometryIndexStart,
      final Integer geometryIndex,
      final Integer geometryIndexEnd,
      final NotificationDetails details,
      final String reason,
      final String stationId) {
    super(additionalProperties, type, refreshType, subtype, geometryIndexStart,
        geometryIndex, geometryIndexEnd, details, reason, stationId);
  }

  static final class GsonTypeAdapter extends TypeAdapter<Notification> {
    /**
     * Shared by the six String fields in both read and write; whichever access comes first fills
     * it.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<Integer> integerAdapter;
    /**
     * Resolved through gson.getAdapter, so nested details use whatever adapter that Gson instance
     * returns for NotificationDetails. The lookup happens only when a details value is first met.
     */
    private volatile TypeAdapter<NotificationDetails> notificationDetailsAdapter;
    private final Gson gson;

    GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public Notification read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      Builder builder = Notification.builder();
      // Preserve any additional properties JSON keys that are not expected.
      Map<String, JsonElementHolder> additionalProperties = null;
      while (in.hasNext()) {
        String _name = in.nextName();
        // A member whose value is JSON null is consumed and skipped. A named field stays unset and
        // an unknown key is not kept, so write later treats the named field as absent and drops
        // the unknown one.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        // Each case reads the value fully with its adapter, leaving the reader at the next member
        // name. A key repeated in the input calls the same builder setter again.
        switch (_name) {
        case "station_id": {
          TypeAdapter<String> stringAdapter = this.stringAdapter;
          if (stringAdapter == null) {
            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
          }
          builder.stationId(stringAdapter.read(in));
          break;
        }
        case "refresh_type": {
          // Notification refresh type
          TypeAdapter<String> stringAdapter = this.stringAdapter;
          if (stringAdapter == null) {
            this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
          }
          builder.refreshType(stringAdapter.read(in));
          break;
        }
        case "geometry_index_start": {
          // Notification start index
          TypeAdapter<Integer> integerAdapter = this.integerAdapter;
          if (integerAdapter == null) {
            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
          }
          builder.geometryIndexStart(integerAdapter.read(in));
          break;
        }
        case "geometry_index": {
          // Notifications geometry index
          TypeAdapter<Integer> integerAdapter = this.integerAdapter;
          if (integerAdapter == null) {
            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
          }
          builder.geometryIndex(integerAdapter.read(in));
          break;
        }
        case "geometry_index_end": {
          // Notification end index
          TypeAdapter<Integer> integerAdapter = this.integerAdapter;
          if (integerAdapter == null) {
            this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
          }
          builder.geometryIndexEnd(integerAdapter.read(in));
          break;
        }
        default: {
          // A break inside these if-blocks leaves the whole switch, so a matched key never falls
          // through to the capture code below. Any new named key has to be tested here, before
          // that code, or it is kept as an extra member instead.
          if ("type".equals(_name)) {
            // Notification type
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.type(stringAdapter.read(in));
            break;
          }
          if ("subtype".equals(_name)) {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.subtype(stringAdapter.read(in));
            break;
          }
          if ("details".equals(_name)) {
            TypeAdapter<NotificationDetails> notificationDetailsAdapter = this.notificationDetailsAdapter;
            if (notificationDetailsAdapter == null) {
              // Unlike the other lazy lookups, this assigns the local first and then the field,
              // with the same effect.
              notificationDetailsAdapter = gson.getAdapter(NotificationDetails.class);
              this.notificationDetailsAdapter = notificationDetailsAdapter;
            }
            builder.details(notificationDetailsAdapter.read(in));
            break;
          }
          if ("reason".equals(_name)) {
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
            }
            builder.reason(stringAdapter.read(in));
            break;
          }
          // The map is created only for the first unknown key and passed to builder.a before any
          // entry is put into it.
          if (additionalProperties == null) {
            additionalProperties = new LinkedHashMap<String, JsonElementHolder>();
            builder.a(additionalProperties);
          }
          // Parse JsonElement and save for future serialization
          com.google.gson.JsonElement element = gson.fromJson(in, com.google.gson.JsonElement.class);
          // A repeated unknown key replaces the earlier value while keeping its first position in
          // the LinkedHashMap.
          additionalProperties.put(_name, new JsonElementHolder(element));
        }
        }
      }
      // Closes the object once every member has been consumed; builder.build then produces the
      // result from whichever setters ran.
      in.endObject();
      return builder.build();
    }

    @Override
    public void write(JsonWriter out, Notification object) throws IOException {
      if (object == null) {
        out.nullValue();
        return;
      }
      out.beginObject();

      // Unknown properties caught during deserialization for passthrough in serialization
      if (object.f() != null) {
        // Kept members go out before the named fields. The adapter is looked up by the element's
        // runtime class, such as JsonPrimitive or JsonObject, and is used raw.
        for (Map.Entry<String, JsonElementHolder> additionalProperty : object.f().entrySet()) {
          out.name(additionalProperty.getKey());
          com.google.gson.JsonElement element = additionalProperty.getValue().getElement();
          TypeAdapter elementAdapter = gson.getAdapter(element.getClass());
          elementAdapter.write(out, element);
        }
      }
      // Notification type
      out.name("type");
      // Each named field below follows one pattern: name the key, then write nullValue or the
      // value through the cached adapter. A JsonWriter with serializeNulls off drops the null
      // members, so its output holds only fields that have values.
      if (object.type() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.type());
      }
      // Notification refresh type
      out.name("refresh_type");
      if (object.refreshType() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.refreshType());
      }
      out.name("subtype");
      if (object.subtype() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.subtype());
      }
      // Notification start index
      out.name("geometry_index_start");
      if (object.geometryIndexStart() == null) {
        out.nullValue();
      } else {
        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
        if (integerAdapter == null) {
          this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
        }
        integerAdapter.write(out, object.geometryIndexStart());
      }
      // Notifications geometry index
      out.name("geometry_index");
      if (object.geometryIndex() == null) {
        out.nullValue();
      } else {
        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
        if (integerAdapter == null) {
          this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
        }
        integerAdapter.write(out, object.geometryIndex());
      }
      // Notification end index
      out.name("geometry_index_end");
      if (object.geometryIndexEnd() == null) {
        out.nullValue();
      } else {
        TypeAdapter<Integer> integerAdapter = this.integerAdapter;
        if (integerAdapter == null) {
          this.integerAdapter = integerAdapter = gson.getAdapter(Integer.class);
        }
        integerAdapter.write(out, object.geometryIndexEnd());
      }
      out.name("details");
      if (object.details() == null) {
        out.nullValue();
      } else {
        TypeAdapter<NotificationDetails> notificationDetailsAdapter = this.notificationDetailsAdapter;
        if (notificationDetailsAdapter == null) {
          notificationDetailsAdapter = gson.getAdapter(NotificationDetails.class);
          this.notificationDetailsAdapter = notificationDetailsAdapter;
        }
        notificationDetailsAdapter.write(out, object.details());
      }
      out.name("reason");
      if (object.reason() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.reason());
      }
      // station_id comes last here although it is the first case read checks. Reading matches by
      // name, so member order in the JSON does not matter there.
      out.name("station_id");
      if (object.stationId() == null) {
        out.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          this.stringAdapter = stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(out, object.stationId());
      }
      out.endObject();
    }

    @Override
    public String toString() {
      // Yields "TypeAdapter(Notification)", naming the model type rather than this adapter class.
      StringBuilder sb = new StringBuilder("TypeAdapter(");
      sb.append("Notification");
      sb.append(")");
      return sb.toString();
    }
  }
}
