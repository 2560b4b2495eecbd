/*
 * Holds one row of the verification list: a method type, a display state and an optional icon URL.
 * Both ints are restricted by source-level IntDef annotations, which lint checks but the runtime
 * does not. The mediator creates instances with the two-argument constructor.
 */
package ru.lorrevio.client.v2.view.verification;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VerificationMethod {

    /**
     * Display states; the mediator derives one from the server status or the photo moderation
     * status.
     */
    public static final int METHOD_STATE_NORMAL = 0;
    public static final int METHOD_STATE_EDIT = 1;
    public static final int METHOD_STATE_FOUL = 2;
    public static final int METHOD_STATE_WAITING = 3;

    /**
     * Method types; methodClick in the mediator switches on these values to pick a navigation
     * event.
     */
    public static final int PHONE_METHOD = 0;
    public static final int PHOTO_METHOD = 2;
    public static final int TELEGRAM_METHOD = 3;

    @Type
    private int methodType;

    @State
    private int state;

    /**
     * Null unless the three-argument constructor is used.
     */
    private String iconUrl;

    public VerificationMethod(@Type int methodType, @State int state) {
        this.methodType = methodType;
        this.state = state;
    }

    public VerificationMethod(@Type int methodType, @State int state, String iconUrl) {
        this.methodType = methodType;
        this.iconUrl = iconUrl;
        this.state = state;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMethodType() {
        return methodType;
    }

    public int getState() {
        return state;
    }


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PHONE_METHOD, PHOTO_METHOD, TELEGRAM_METHOD})
    public @interface Type {}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({METHOD_STATE_NORMAL, METHOD_STATE_EDIT, METHOD_STATE_FOUL, METHOD_STATE_WAITING})
    public @interface State {}

}
