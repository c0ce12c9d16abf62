/*
 * Builds the about screen: a fixed list of five tag entries goes into an AboutPageAdapter shown in
 * a grid whose column count depends on orientation and the application's screenDiagonalInches.
 * onCreateView inflates the layout and looks up the views. onViewCreated runs after it and
 * attaches click handlers to those stored views, so the lookups must stay in onCreateView. Tapping
 * the card opens the website in a browser, the contact button starts a plain-text send intent, and
 * onResume asks the adapter to rebind its rows.
 */
package eu.quabera.www.quabera_app.MainActivity.AboutFragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.ArrayList;

/**
 * Shows an overview of the app's purpose and its supported beacons/tags to a user
 */
public class AboutFragment extends Fragment {

    /**
     * Shared by the card link and every tag entry, so all five entries open the same page.
     */
    private static final String quabera_url = "https://www.tagmaker.example/";  //company website
    private AboutPageAdapter aboutPageAdapter;
    /**
     * The adapter keeps this same list object, so changes to one show in the other.
     */
    private ArrayList<SmartTagObject> smartTagObjectArrayList;  //arraylist to add tag objects
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private CardView cardView;
    private Button contact_us_button;
    /**
     * Kept as an array because EXTRA_EMAIL takes a String array of recipients.
     */
    private static final String[] contact_email={"info@tagmaker.example"};    //contact e-mail

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        cardView = rootView.findViewById(R.id.quabera_cardView);
        recyclerView = rootView.findViewById(R.id.about_recyclerView);
        // Rebuilt on every onCreateView, so each entry's clicked flag starts false again whenever
        // the view is recreated.
        smartTagObjectArrayList = new ArrayList<>();    //arraylist to add supported objects
        // Argument order is label string resource id, URL, then drawable resource id for the icon.
        smartTagObjectArrayList.add(new SmartTagObject(R.string.b200r, quabera_url, R.drawable.b200r));
        smartTagObjectArrayList.add(new SmartTagObject(R.string.b400r, quabera_url, R.drawable.b400));
        smartTagObjectArrayList.add(new SmartTagObject(R.string.l300, quabera_url, R.drawable.l300));
        smartTagObjectArrayList.add(new SmartTagObject(R.string.l500, quabera_url, R.drawable.l500));
        smartTagObjectArrayList.add(new SmartTagObject(R.string.cat, quabera_url, R.drawable.cat));
        aboutPageAdapter = new AboutPageAdapter(getActivity(),smartTagObjectArrayList);
        // Column count is 4 in portrait and 3 in landscape when screenDiagonalInches is above 7.0,
        // and 2 in either orientation otherwise.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The cast needs the app's Application to be quaberaApplication. A 10-inch diagonal in
            // portrait gives 4 columns, while exactly 7.0 gives 2 because the test is strictly
            // greater.
            if(((quaberaApplication)getActivity().getApplicationContext()).screenDiagonalInches>7.0) {  //if screen size is larger than 7 inches (tablets)
                gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            }
            else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        else if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(((quaberaApplication)getActivity().getApplicationContext()).screenDiagonalInches>7.0) {  //if screen size is larger than 7 inches (tablets)
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            }
            else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(aboutPageAdapter);
        // Stored here because onViewCreated attaches its listener to this field.
        contact_us_button = rootView.findViewById(R.id.contact_us_button);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set a click listener on card view to help user get information from the company web site
        cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(quabera_url));
                startActivity(intent);
            }
        });

        // The chooser offers any app that accepts text/plain sends; subject and recipients are
        // passed only as extras.
        contact_us_button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "tagmaker_app app inquiry: ");
                intent.putExtra(Intent.EXTRA_EMAIL, contact_email);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row, so labels and icons are applied again from the list.
        aboutPageAdapter.notifyDataSetChanged();
    }
}
