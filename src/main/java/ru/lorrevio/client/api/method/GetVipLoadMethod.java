/*
 * Sends a "GetVip" request with HTTP GET, parses the JSON reply into a GetVipResponse and passes
 * it to sendResult.
 */
package ru.lorrevio.client.api.method;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.api.AbstractMambaAPIMethod;
import ru.lorrevio.client.model.response.GetVipResponse;

public class GetVipLoadMethod extends AbstractMambaAPIMethod {

    public final static String ACTION = "api.method.getvip.get.action";

    @Override
    public void processApiResponse(Context ctx, JSONObject jsonResponse) throws JSONException {
        // Each reply gets a new response object, and extract may throw JSONException before any
        // result is sent.
        GetVipResponse response = new GetVipResponse();
        response.extract(jsonResponse);
        sendResult(ctx, response);
    }
    public GetVipLoadMethod() {
        super(HttpMethod.GET, "GetVip");
    }
}
