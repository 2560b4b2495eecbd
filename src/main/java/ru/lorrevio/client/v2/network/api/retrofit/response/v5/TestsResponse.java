/*
 * Exposes the "tests" object of a reply through ITests, returning it unchanged, and null when the
 * key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.Tests;
import ru.lorrevio.client.v2.network.api.data.ITests;

public class TestsResponse extends RetrofitResponseApi5 implements ITests {

    @SerializedName("tests")
    private Tests mTests;

    @Override
    public Tests getTests() {
        return mTests;
    }
}
