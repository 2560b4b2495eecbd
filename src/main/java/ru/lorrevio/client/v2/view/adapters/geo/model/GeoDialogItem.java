package ru.lorrevio.client.v2.view.adapters.geo.model;

/**
 * One row of the geo dialog: its id, the shown name and whether it is the current choice.
 */
public class GeoDialogItem {

    private final int id;
    private final String name;
    private final boolean selected;

    public GeoDialogItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
