package eu.quabera.www.quabera_app.GUIActivity.LocationFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.R;

import java.nio.ByteBuffer;

/**
 * The location tab: shows the phone's latest GPS fix, which MukhyaService's location listener
 * broadcasts while a device is connected.
 */
public class LocationFragment extends Fragment {

    private TextView latitude_textView;
    private TextView longitude_textView;

    private static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageTAGs.LOCATION_NAVIGATION_SERVICE_MSG);
        return filter;
    }

    /**
     * Registered only between onResume and onPause, so the views exist whenever this runs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MessageTAGs.LOCATION_NAVIGATION_SERVICE_MSG.equals(intent.getAction())) {
                // 16 bytes: latitude then longitude, each a double in ByteBuffer's default
                // big-endian order, as MukhyaService puts them.
                ByteBuffer byteBuffer = ByteBuffer.wrap(intent.getByteArrayExtra(MessageTAGs.LOCATION_NAVIGATION_SERVICE_MSG));
                latitude_textView.setText(String.valueOf(byteBuffer.getDouble()));
                longitude_textView.setText(String.valueOf(byteBuffer.getDouble()));
            }
        }
    };

    public LocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        latitude_textView = view.findViewById(R.id.location_latitude_textView);
        longitude_textView = view.findViewById(R.id.location_longitude_textView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with unregisterReceiver in onPause.
        getActivity().registerReceiver(broadcastReceiver, getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
