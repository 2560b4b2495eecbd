package ru.lorrevio.client.model.response.v5;

import java.util.List;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.model.response.MambaResponseApi5;

/**
 * One level of the location tree: its name, its parent and the locations in it.
 */
public class GeoListResponse extends MambaResponseApi5 {
    public String name;
    public String parent;
    public List<GeoItem> locations;
}
