package ru.lorrevio.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The A/B tests the server reports, each with the group this user is in.
 */
public class Tests {

    private final List<AbTest> mTests = new ArrayList<>();

    public List<AbTest> getTests() {
        return mTests;
    }
}
