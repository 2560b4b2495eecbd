/*
 * Callback for a click on a GeoDialogItem, delivered through onItemClicked.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import ru.lorrevio.client.v2.view.adapters.geo.model.GeoDialogItem;

public interface IGeoItemClickListener {

    public void onItemClicked(GeoDialogItem item);
}
