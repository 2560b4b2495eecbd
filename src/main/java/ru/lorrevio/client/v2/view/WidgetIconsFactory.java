/*
 * Maps a form widget name, or the gender code F or M, to a drawable resource id. Login, id and
 * email share one icon, password and code share another, and any other name returns -1.
 */
package ru.lorrevio.client.v2.view;

import ru.lorrevio.client.R;

public class WidgetIconsFactory {

    public static int getWidgetIconResource(String widgetName) {
        // A String switch compares with equals, so matching is case-sensitive and a null name
        // throws NullPointerException.
        switch (widgetName) {
            case "gender":
                return R.drawable.ic_gender;
            case "F":
                return R.drawable.ic_woman;
            case "M":
                return R.drawable.ic_man;
            case "login":
            case "id":
            case "email":
                return R.drawable.ic_email;
            case "password":
                return R.drawable.ic_pass;
            case "code":
                return R.drawable.ic_pass;
            case "birth":
                return R.drawable.ic_birthday;
            case "location":
                return R.drawable.ic_location;
            case "name":
                return R.drawable.ic_user;
            case "phone":
                return R.drawable.ic_widget_phone_input;
        }

        return -1;
    }

}
