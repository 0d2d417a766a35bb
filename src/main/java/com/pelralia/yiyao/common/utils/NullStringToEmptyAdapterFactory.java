/*
 * Supplies Gson with a String adapter that maps JSON null to an empty string when reading, and a
 * Java null to an empty string when writing. For every other type it declines by returning null,
 * and Gson moves on to its next factory.
 */
package com.pelralia.yiyao.common.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Makes Gson read a JSON null as "" for String fields.
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <V> TypeAdapter<V> create(Gson gson, TypeToken<V> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<V>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value == null ? "" : value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                // Any other token goes to nextString, which also accepts a JSON number as its text
                // (12 gives "12") but throws on a boolean, object or array.
                return in.nextString();
            }
        };
    }
}
