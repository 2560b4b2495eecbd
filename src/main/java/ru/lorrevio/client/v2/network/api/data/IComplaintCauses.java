package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.Cause;
import ru.lorrevio.client.model.ComplaintCauseType;

/**
 * Causes that can be chosen for a complaint of one type.
 */
public interface IComplaintCauses {

    ComplaintCauseType getType();
    String getTypeCause();
    List<Cause> getCauses();
}
