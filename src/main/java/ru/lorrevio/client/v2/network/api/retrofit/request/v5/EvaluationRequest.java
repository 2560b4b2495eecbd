package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * An evaluation of the app with the device it was made on.
 */
public class EvaluationRequest extends RetrofitRequestApi5 {
    public String message;
    public int evaluation;
    public String deviceModel;
    public String osVersion;
    public int brandId;
    public String build;
    public String version;
}
