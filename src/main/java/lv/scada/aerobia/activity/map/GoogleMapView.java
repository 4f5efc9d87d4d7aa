/*
 * Fills the ContentFragment slots for the GOOGLE source without any map: both overlay-id hooks
 * answer View.NO_ID, readAndDraw and focusOnTrack return at once, and onCreateView hands back a
 * new, empty FrameLayout.
 */
package lv.scada.aerobia.activity.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The map for source GOOGLE, picked by MapFactory only when Play services are available. No Google
 * map library is on the classpath, so it is an empty view that draws nothing and has no overlay.
 */
public class GoogleMapView extends ContentFragment {

    @Override
    protected int getOverlayInfoId() {
        // View.NO_ID is -1, the id a view has when none is set, so it names no overlay view.
        return View.NO_ID;
    }

    @Override
    protected int getOverlayTextId() {
        return View.NO_ID;
    }

    @Override
    public void readAndDraw() {
    }

    @Override
    public void focusOnTrack() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
