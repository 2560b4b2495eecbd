/*
 * Routes a tapped form variant to the fragment's variant-click listener, except a variant keyed
 * "other" in any letter case, which instead opens a geo list dialog whose chosen GeoItem is turned
 * into a Variant and delivered the same way.
 */
package ru.lorrevio.client.v2.view.geo.geolist;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;

public class GeoSelectFragmentMediator extends FragmentMediator<GeoSelectFragment> {

    /**
     * Passed to each GeolistFragment opened here, so its final pick comes back through
     * selectGeoItem.
     */
    public final OnGeoSelectedListener geoSelectedListener = new OnGeoSelectedListener() {
        @Override
        public void onGeoSelected(GeoItem geoItem) {
            selectGeoItem(geoItem);
        }
    };


    public final void showGeolistDialog() {
        GeolistFragment geolistFragment = GeolistFragment.newInstance(null);
        geolistFragment.setOnGeoSelectedListener(geoSelectedListener);
        geolistFragment.show(mView.getActivity().getSupportFragmentManager(), GeolistFragment.TAG);
    }


    public void onClick(Variant v) {
        if (v.key.equalsIgnoreCase("other")) {
            showGeolistDialog();
            return;
        }
        deliverVariant(v);
    }

    public final void selectGeoItem(GeoItem item) {
        Variant variant = new Variant();
        // The item's key and val become the variant's key and name; no other variant field is set
        // here.
        variant.key = item.key;
        variant.name = item.val;

        deliverVariant(variant);
    }

    public final void deliverVariant(Variant v) {
        GeoSelectFragment.OnVariantClickListener listener = mView.getOnVariantClickListener();
        if (listener != null) {
            mView.dismiss();
            listener.onVariantClick(v);
        }
    }

    @Override
    public void onMediatorCreate() {
    }

    @Override
    public void onMediatorDestroy() {
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onMediatorStop() {
    }
}
