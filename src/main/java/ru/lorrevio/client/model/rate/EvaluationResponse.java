package ru.lorrevio.client.model.rate;

import ru.lorrevio.client.model.response.MambaResponseApi5;

/**
 * Reply to an app rating: whether it was added and the text to thank the user with.
 */
public class EvaluationResponse extends MambaResponseApi5 {
    public boolean added;
    public String successMessage;
}
