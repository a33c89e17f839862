/*
 * Lets the user drag a map to a place and set a range in metres, then returns both to the screen
 * that opened it. onCreate reads the extras into the fields and the seek bar, wires the bar and
 * the select button, and asks for the map asynchronously. onMapReady centres the camera and
 * registers for idle events. Each onCameraIdle copies the map's centre into lattitude and
 * longitude and looks up its address. The select button returns whatever those fields hold when it
 * is tapped. lattitude, longitude, selectedRange and gMap are static, so they are shared by every
 * instance and outlive the screen.
 */
package com.brabebex.hushit.AddSilenceSchedule.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.brabebex.hushit.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place and a range around it. The add screen opens it for result with the extras
 * lattitude and longitude (empty when none was picked), range and address; it answers with the
 * map's centre as lat and lng, that place's address and the range as activerange.
 */
public class LocationPickerActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener {

    /**
     * Decimal text, parsed with Double.parseDouble in onMapReady; each new picker overwrites them
     * from its extras in onCreate.
     */
    public static String lattitude, longitude;
    /**
     * Range in metres; 10 is also the fallback when the range extra is 0 or negative.
     */
    public static int selectedRange = 10;
    /**
     * Null until onMapReady has run.
     */
    public static GoogleMap gMap;

    MapView mapView;
    TextView tvPickerAddress, tvRangeValue;
    AppCompatSeekBar seekRange;
    Button btnSelectLocation;
    /**
     * The address that is shown and returned; it is emptied before each lookup, so a failed lookup
     * returns an empty string.
     */
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        mapView = findViewById(R.id.mapView);
        tvPickerAddress = findViewById(R.id.tvPickerAddress);
        tvRangeValue = findViewById(R.id.tvRangeValue);
        seekRange = findViewById(R.id.seekRange);
        btnSelectLocation = findViewById(R.id.btnSelectLocation);

        // Each of these is null when its extra is absent; onMapReady treats null like an empty
        // string.
        lattitude = getIntent().getStringExtra("lattitude");
        longitude = getIntent().getStringExtra("longitude");
        address = getIntent().getStringExtra("address");
        tvPickerAddress.setText(address);
        // A range that was never set starts the bar at ten metres.
        int range = getIntent().getIntExtra("range", 0);
        // For example, a range of 50 stays 50, while 0 or -5 becomes 10.
        selectedRange = range > 0 ? range : 10;

        seekRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change updates the range, whether the user or code made it, so
                // the setProgress call below also sets the label.
                selectedRange = progress;
                tvRangeValue.setText(progress + " meters");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener is already attached, so a change from the bar's current value fires
        // onProgressChanged and fills tvRangeValue.
        seekRange.setProgress(selectedRange);

        btnSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result keys (lat, lng, activerange) differ from the request keys (lattitude,
                // longitude, range). The values come from the last camera idle, or from the extras
                // if the camera never settled.
                data.putExtra("lat", lattitude);
                data.putExtra("lng", longitude);
                data.putExtra("address", address);
                data.putExtra("activerange", selectedRange);
                // Sets RESULT_OK before finish so the caller's result handler receives this
                // intent.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // The map arrives later through onMapReady, so gMap stays null until then.
        mapView.getMapAsync(this);
    }

    /**
     * Centres the map on the given point or, when none was given, on the device's last known
     * location.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Registered before the camera move below, so that move ends in onCameraIdle, which fills
        // the fields and the address.
        gMap.setOnCameraIdleListener(this);
        // Fallback centre: wherever the camera already points when no other point is available.
        LatLng centre = gMap.getCameraPosition().target;
        // Both strings must be non-empty. For example, "1.5" with "" falls through to the device
        // location.
        if (lattitude != null && !lattitude.equals("") && longitude != null && !longitude.equals("")) {
            // Non-numeric text makes parseDouble throw NumberFormatException.
            centre = new LatLng(Double.parseDouble(lattitude), Double.parseDouble(longitude));
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Uses only the network provider; the result is null when that provider has no fix,
            // and the default centre is then kept.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                centre = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, 18));
    }

    /**
     * The map's centre is the picked place; its address comes from the Geocoder.
     */
    @Override
    public void onCameraIdle() {
        // The centre of the visible map is the picked place.
        LatLng target = gMap.getCameraPosition().target;
        // String.valueOf keeps the decimal form; for example, 51.5237 becomes "51.5237", which the
        // caller later saves as is.
        lattitude = String.valueOf(target.latitude);
        longitude = String.valueOf(target.longitude);
        // Cleared first, so an empty or failed lookup does not leave an earlier address behind.
        address = "";
        try {
            // Asks for at most one result. The call runs on the calling thread and throws
            // IOException when the geocoding service cannot answer.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(target.latitude, target.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // Only the first line of the first match is shown and returned.
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // The error is printed and otherwise ignored; the address stays empty.
            e.printStackTrace();
        }
        tvPickerAddress.setText(address);
    }
}
