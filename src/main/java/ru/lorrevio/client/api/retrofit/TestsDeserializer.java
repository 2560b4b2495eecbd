package ru.lorrevio.client.api.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import ru.lorrevio.client.model.AbTest;
import ru.lorrevio.client.model.Tests;

/**
 * Reads the "tests" of an A/B test reply, given as an array of tests or as an object of tests by
 * id, and stores each test's user group in the settings as it goes.
 */
public class TestsDeserializer implements JsonDeserializer<Tests> {

    private final Gson gson = new Gson();

    @Override
    public Tests deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Tests tests = new Tests();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                add(tests, element);
            }
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                add(tests, entry.getValue());
            }
        }
        return tests;
    }

    private void add(Tests tests, JsonElement element) {
        if (!element.isJsonObject()) {
            return;
        }
        AbTest test = gson.fromJson(element, AbTest.class);
        test.save();
        tests.getTests().add(test);
    }
}
