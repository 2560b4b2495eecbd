package ru.lorrevio.client.model.rate;

/**
 * An app rating with the device it was given on.
 */
public class EvalutionRequest {
    public String message;
    public int evaluation;
    public String deviceModel;
    public String osVersion;
    public int brandId;
    public String build;
    public String version;
}
