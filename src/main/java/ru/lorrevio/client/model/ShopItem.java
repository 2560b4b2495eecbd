/*
 * Pairs a cost with a list of Gift objects. The object is filled from JSON by extract or restored
 * from a Parcel through CREATOR.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopItem implements MambaModel {

    public List<Gift> gifts = new ArrayList<Gift>();

    public int cost;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing cost gives 0. gifts is replaced with a fresh list on every call, so earlier
     * contents are dropped. A missing or empty array leaves it empty. If an element is not an
     * object, getJSONObject throws, and gifts keeps only the entries read before it.
     */
    @Override
    public void extract(JSONObject json) throws JSONException {
        cost = json.optInt("cost");

        if (json.has("gifts")) {
            JSONArray giftsJson = json.getJSONArray("gifts");
            int giftsLength = giftsJson.length();
            if(giftsLength > 0){
                gifts = new ArrayList<Gift>(giftsLength);
                for (int i = 0; i < giftsLength; i++) {
                    JSONObject giftJson = giftsJson.getJSONObject(i);
                    Gift gift = new Gift();
                    gift.extract(giftJson);
                    gifts.add(gift);
                }
            }else{
                gifts = new ArrayList<Gift>();
            }
        }else{
            gifts = new ArrayList<Gift>();
        }
    }

    public ShopItem(){
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cost);
        out.writeList(gifts);
    }

    /**
     * Calling this() first runs the field initializer, so gifts is an empty list before readList
     * appends into it. cost is read first because writeToParcel writes it before the list.
     */
    private ShopItem(Parcel parcel) {
        this();

        cost = parcel.readInt();
        parcel.readList(gifts, Gift.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShopItem> CREATOR
            = new Parcelable.Creator<ShopItem>() {
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };
}
