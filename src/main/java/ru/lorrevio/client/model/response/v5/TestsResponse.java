/*
 * Extends MambaResponseApi5 with one public, mutable Tests field.
 */
package ru.lorrevio.client.model.response.v5;

import ru.lorrevio.client.model.Tests;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class TestsResponse extends MambaResponseApi5 {
    public Tests tests;
}
