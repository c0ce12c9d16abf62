/*
 * Shows the tutorial pages in a ViewPager, with a radio group of eight buttons acting as a page
 * indicator. onCreateView finds the views. onViewCreated attaches TutorialPagerAdapter, adds a
 * listener that checks the radio button matching the page being scrolled, and then restores the
 * pager's saved state. onSaveInstanceState stores that state under the key "viewPager".
 */
package eu.quabera.www.quabera_app.MainActivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import eu.quabera.www.quabera_app.R;

public class TutorialFragment extends Fragment {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Looked up in onCreateView, but the indicator is driven through radioGroup by button id, not
     * through these fields.
     */
    private RadioButton radioButton_1, radioButton_2, radioButton_3, radioButton_4, radioButton_5, radioButton_6, radioButton_7, radioButton_8;
    private TutorialPagerAdapter tutorialPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        viewPager = rootView.findViewById(R.id.tutorial_viewPager);
        radioGroup = rootView.findViewById(R.id.tutorial_radioGroup);
        radioButton_1 = rootView.findViewById(R.id.tutorial_radioButton1);
        radioButton_2 = rootView.findViewById(R.id.tutorial_radioButton2);
        radioButton_3 = rootView.findViewById(R.id.tutorial_radioButton3);
        radioButton_4 = rootView.findViewById(R.id.tutorial_radioButton4);
        radioButton_5 = rootView.findViewById(R.id.tutorial_radioButton5);
        radioButton_6 = rootView.findViewById(R.id.tutorial_radioButton6);
        radioButton_7 = rootView.findViewById(R.id.tutorial_radioButton7);
        radioButton_8 = rootView.findViewById(R.id.tutorial_radioButton8);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hosting activity supplies the inflater and the resources for every page.
        tutorialPagerAdapter = new TutorialPagerAdapter(getActivity());
        viewPager.setAdapter(tutorialPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires many times during a drag, with position set to the leftmost
                // visible page. Dragging from page 2 toward 3 keeps position at 2 until page 3
                // settles, so the indicator moves only then. Dragging back from 3 to 2 gives 2 at
                // once. Positions outside 0 to 7 leave the group unchanged.
                if (position == 0) {
                    radioGroup.check(R.id.tutorial_radioButton1);
                } else if (position == 1) {
                    radioGroup.check(R.id.tutorial_radioButton2);
                } else if (position == 2) {
                    radioGroup.check(R.id.tutorial_radioButton3);
                } else if (position == 3) {
                    radioGroup.check(R.id.tutorial_radioButton4);
                } else if (position == 4) {
                    radioGroup.check(R.id.tutorial_radioButton5);
                } else if (position == 5) {
                    radioGroup.check(R.id.tutorial_radioButton6);
                } else if (position == 6) {
                    radioGroup.check(R.id.tutorial_radioButton7);
                } else if (position == 7) {
                    radioGroup.check(R.id.tutorial_radioButton8);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /*
         * Restores the ViewPager state after the fragment is recreated
       */
        if (savedInstanceState != null) {
            // This runs only on recreation, after the adapter is set, and reads the same key that
            // onSaveInstanceState writes.
            viewPager.onRestoreInstanceState(savedInstanceState.getParcelable("viewPager"));
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("viewPager", viewPager.onSaveInstanceState());
    }
}
