/*
 * Response carrying one complaint plus status fields, filled from JSON by extract or passed
 * through a Parcel. The nested complaint is built by Complaint.extract when the "complaint" key is
 * present and stays null otherwise. The Parcel format writes isAuth before errorCode, the reverse
 * of the order the fields are declared in, and the constructor reads them back in that same order.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class GetComplaintResponse implements MambaModel {
    public String message;
    public int errorCode;
    public boolean isAuth;
    public Complaint complaint;

    public GetComplaintResponse() {
    }

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        message = jsonData.optString("message");
        errorCode = jsonData.optInt("errorCode");
        isAuth = jsonData.optBoolean("isAuth");
        if (jsonData.has("complaint")) {
            // If the key holds something other than an object, getJSONObject throws, and extract
            // stops after the status fields have already been set.
            JSONObject complaintJson = jsonData.getJSONObject("complaint");
            complaint = new Complaint();
            complaint.extract(complaintJson);
        }
    }

    public static final Parcelable.Creator<GetComplaintResponse> CREATOR = new Parcelable.Creator<GetComplaintResponse>() {
        public GetComplaintResponse createFromParcel(Parcel in) {
            return new GetComplaintResponse(in);
        }

        public GetComplaintResponse[] newArray(int size) {
            return new GetComplaintResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(isAuth ? 1 : 0);
        dest.writeInt(errorCode);
        // writeParcelable records the class name along with the data, and a null complaint is
        // written and read back as null.
        dest.writeParcelable(complaint, flags);
    }

    public GetComplaintResponse(Parcel in) {
        message = in.readString();
        isAuth = in.readInt() == 1;
        errorCode = in.readInt();
        complaint = in.readParcelable(Complaint.class.getClassLoader());
    }
}
