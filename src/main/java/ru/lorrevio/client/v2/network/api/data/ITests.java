package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.Tests;

/**
 * A/B tests the user takes part in.
 */
public interface ITests extends IApiData {

    Tests getTests();
}
