/*
 * API 5 request body naming the reported profile by anketaId and carrying the Complaint itself.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import ru.lorrevio.client.model.response.v5.Complaint;

/**
 * A complaint about a profile.
 */
public class AddComplaintRequest extends RetrofitRequestApi5 {
    public int anketaId;
    public Complaint complaint;
}
