package ru.lorrevio.client.v2.network.api.data;

/**
 * Result of sending an evaluation of the app.
 */
public interface IEvaluationResult extends IApiData {

    boolean isAdded();
    String getSuccessMessage();
}
