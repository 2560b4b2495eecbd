package ru.lorrevio.client.v2.network.api.error.data;

/**
 * The "data" of an API error. Codes with a structured payload have their own subclass; any other
 * payload is kept as text.
 */
public class BaseErrorData {

    private String mData;

    public void setData(String data) {
        mData = data;
    }
}
