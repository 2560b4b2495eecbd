/*
 * Pairs a drawable resource id with one or more text codes, which are added one at a time through
 * a Builder.
 */
package ru.lorrevio.client.ui.fragment.chat;

import java.util.ArrayList;
import java.util.List;

public class Smile {

    public final List<String> codes;
    public final int res;

    public Smile(Builder builder) {
        // The codes are copied, so later Builder calls do not change this Smile.
        codes = new ArrayList<>(builder.code);
        res = builder.res;
    }

    public String getCode() {
        // Returns the first code added; throws IndexOutOfBoundsException if the builder was given
        // none.
        return codes.get(0);
    }

    public int getRes() {
        return res;
    }

    public static class Builder {
        public List<String> code;

        public Builder() {
            code = new ArrayList<>();
        }

        public Builder code(String code) {
            this.code.add(code);
            return this;
        }

        public Builder res(int res) {
            this.res = res;
            return this;
        }

        public int res;

        public Smile build() {
            return new Smile(this);
        }
    }

}
