package ru.lorrevio.client.model.question;

import java.util.List;

/**
 * An answered profile question: its key and name with one value or a list of values.
 */
public interface IProfileQuestion {
    String getKey();

    String getName();

    String getValue();

    List<String> getValues();

    /**
     * @return "name{separator}value", or an empty string without a value.
     */
    String getKeyValueStr(String keyValueSeparator);

    /**
     * @return "name{separator}value, value…", or an empty string without values.
     */
    String getKeyValuesStr();
}
