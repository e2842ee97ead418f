// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.BiConsumer;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads the value from the object's fields. */
    public abstract A decode(JsonObject obj);

    /** Adds the value's fields to the object. */
    public abstract void encode(A value, JsonObject obj);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override public A decode(JsonObject obj) { return decoder.apply(obj); }
            @Override public void encode(A value, JsonObject obj) { encoder.accept(value, obj); }
        };
    }

    /** Writes no field and always reads the given instance. */
    public static <A> MapCodec<A> unit(A instance) { return of((v, o) -> {}, o -> instance); }
}
