/*
 * Parses an OkHttp response body into T with a Gson type adapter, reading the body's character
 * stream through a Gson JsonReader.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());

        T adapter;
        try {
            adapter = this.adapter.read(jsonReader);
        } finally {
            // Runs in finally, so the body is closed whether the read returns or throws.
            value.close();
        }

        return adapter;
    }
}
