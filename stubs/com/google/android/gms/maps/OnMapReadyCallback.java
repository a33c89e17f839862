/* Stand-in for the map service: receives the map once MapView.getMapAsync has it ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
