/*
 * Gson adapter that wraps each value in an object holding its runtime class name under "CLASSNAME"
 * and its own serialized form under "INSTANCE", so a field declared as a parent class or interface
 * can be read back as the concrete subclass. Deserialization resolves that name with Class.forName
 * and hands the "INSTANCE" element back to Gson with the resolved class.
 */
package com.alvabex.storage.database.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Uses "CLASSNAME" to decide how to
 * serialize/deserialize objects that
 * are defined to extend a common interface or parent class
 */
public class GsonPolymorphicAdapter<T> implements JsonDeserializer<T>, JsonSerializer<T> {

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        // The runtime class is recorded, not the declared type, so a subclass held in a
        // parent-typed field keeps its own name.
        result.addProperty("CLASSNAME", src.getClass().getName());
        result.add("INSTANCE", context.serialize(src));
        return result;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        // A missing "CLASSNAME" yields null here and fails on the next line; a non-object input
        // already fails at getAsJsonObject.
        JsonPrimitive prim = (JsonPrimitive) jsonObject.get("CLASSNAME");
        String className = prim.getAsString();

        Class<?> clz;
        try {
            // The name must resolve through this class loader; an unknown name is turned into a
            // JsonParseException.
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new JsonParseException(e.getMessage());
        }

        return context.deserialize(jsonObject.get("INSTANCE"), clz);
    }
}
