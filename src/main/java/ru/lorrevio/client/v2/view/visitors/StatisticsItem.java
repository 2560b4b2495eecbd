/*
 * Holds one visitor statistics row: a count, its label and an icon drawable resource; spacer rows
 * use count -1, empty text and icon 0.
 */
package ru.lorrevio.client.v2.view.visitors;

import androidx.annotation.DrawableRes;

public class StatisticsItem {
    public String text;
    public int count;
    public int icon;


    public StatisticsItem(int count, String text, @DrawableRes int icon) {
        this.text = text;
        this.count = count;
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
