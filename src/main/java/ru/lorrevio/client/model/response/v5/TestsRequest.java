/*
 * Collects test ids and renders them as one comma-separated string through toString.
 */
package ru.lorrevio.client.model.response.v5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lorrevio.client.model.MambaRequest;

public class TestsRequest extends MambaRequest {

    private List<String> mTestIdsList = new ArrayList<String>();

    @Override
    public String toString() {
        // The delimiter is empty before the first id, so ids "a" and "b" give "a,b", and an empty
        // list gives an empty string.
        StringBuilder sb = new StringBuilder();
        String delimeter = "";
        for (String id : mTestIdsList) {
            sb.append(delimeter);
            sb.append(id);
            delimeter = ",";
        }
        return sb.toString();
    }

    public void addTestsIds(String... testIds) {
        // Ids are appended in call order and duplicates are kept.
        mTestIdsList.addAll(Arrays.asList(testIds));
    }
}
