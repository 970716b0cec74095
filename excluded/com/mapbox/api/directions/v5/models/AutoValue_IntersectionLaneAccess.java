/*
 * Converts IntersectionLaneAccess to and from a JSON object with Gson. read walks the object's
 * members: a non-null "designated" array goes through a list-of-strings adapter into the builder,
 * and every other non-null member is kept as a JsonElement in arrival order. write emits those
 * kept members first and then "designated". For example {"designated":["bus"],"x":1,"y":null}
 * reads into designated [bus] plus kept {x:1}, drops y, and writes back as
 * {"x":1,"designated":["bus"]}. The list adapter is fetched from the shared Gson once and cached
 * for both directions.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonElementHolder;

/**
 * The constructor hands the kept-members map and the designated list to the superclass unchanged,
 * in that order.
 */
final class AutoValue_IntersectionLaneAccess extends $AutoValue_IntersectionLaneAccess {
  AutoValue_IntersectionLaneAccess(
      final Map<String, JsonElementHolder> additionalProperties,
      final List<String> designated) {
    super(additionalProperties, designated);
  }

  static final class GsonTypeAdapter extends TypeAdapter<IntersectionLaneAccess> {
    /**
     * Starts null and is filled by whichever of read or write first needs it. Each use copies it
     * to a local, so the volatile field is read once before the null check.
     */
    private volatile TypeAdapter<List<String>> designatedAdapter;
    private final Gson gson;

    GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public IntersectionLaneAccess read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      Builder builder = IntersectionLaneAccess.builder();
      // Preserve any additional properties JSON keys that are not expected.
      Map<String, JsonElementHolder> additionalProperties = null;
      while (in.hasNext()) {
        String _name = in.nextName();
        // A JSON null for any key is consumed and ignored, so it neither sets a builder value nor
        // lands in the kept map.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (_name) {
        case "designated": {
          TypeAdapter<List<String>> designatedAdapter = this.designatedAdapter;
          if (designatedAdapter == null) {
            // getParameterized builds the List<String> type at runtime, so Gson returns an adapter
            // that reads the array elements as strings.
            this.designatedAdapter = designatedAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          }
          builder.designated(designatedAdapter.read(in));
          break;
        }
        default: {
          // The map is created only for the first unexpected key and is passed to builder.a before
          // any entry is put into it. An object with no extra keys never reaches builder.a.
          if (additionalProperties == null) {
            additionalProperties = new LinkedHashMap<String, JsonElementHolder>();
            builder.a(additionalProperties);
          }
          // Parse JsonElement and save for future serialization
          com.google.gson.JsonElement element = gson.fromJson(in, com.google.gson.JsonElement.class);
          // A repeated unknown key replaces the earlier value but keeps its first position in the
          // LinkedHashMap.
          additionalProperties.put(_name, new JsonElementHolder(element));
        }
        }
      }
      in.endObject();
      return builder.build();
    }

    @Override
    public void write(JsonWriter out, IntersectionLaneAccess object) throws IOException {
      if (object == null) {
        out.nullValue();
        return;
      }
      out.beginObject();

      // Unknown properties caught during deserialization for passthrough in serialization
      if (object.f() != null) {
        for (Map.Entry<String, JsonElementHolder> additionalProperty : object.f().entrySet()) {
          out.name(additionalProperty.getKey());
          com.google.gson.JsonElement element = additionalProperty.getValue().getElement();
          TypeAdapter elementAdapter = gson.getAdapter(element.getClass());
          elementAdapter.write(out, element);
        }
      }
      out.name("designated");
      // The "designated" key is always named, then gets either nullValue or the list. With a
      // JsonWriter whose serializeNulls is off, the null case leaves the member out.
      if (object.designated() == null) {
        out.nullValue();
      } else {
        TypeAdapter<List<String>> designatedAdapter = this.designatedAdapter;
        if (designatedAdapter == null) {
          this.designatedAdapter = designatedAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        designatedAdapter.write(out, object.designated());
      }
      out.endObject();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("TypeAdapter(");
      sb.append("IntersectionLaneAccess");
      sb.append(")");
      return sb.toString();
    }
  }
}
