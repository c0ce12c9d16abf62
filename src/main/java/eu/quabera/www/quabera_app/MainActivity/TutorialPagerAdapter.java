/*
 * Supplies the tutorial pages. Each page is an inflated layout showing the image from imageList
 * and the text from strings at the same index. getCount uses imageList's length, so both arrays
 * must stay the same length and in matching order. Each page view is also its own key:
 * instantiateItem adds it to the container and returns it, isViewFromObject compares identity, and
 * destroyItem removes it again.
 */
package eu.quabera.www.quabera_app.MainActivity;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.quabera.www.quabera_app.R;

public class TutorialPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Both fields are overwritten by each instantiateItem call, so they hold only the page built
     * most recently.
     */
    private ImageView imageView;
    private TextView textView;
    private LayoutInflater layoutInflater;
    private int[] imageList = {R.drawable.tutorial_1,
            R.drawable.tutorial_2, R.drawable.tutorial_3,
            R.drawable.tutorial_4, R.drawable.tutorial_5,
            R.drawable.tutorial_6, R.drawable.tutorial_7,
            R.drawable.tutorial_8};

    private int[] strings = {R.string.tutorial_string_1,
            R.string.tutorial_string_2, R.string.tutorial_string_3,
            R.string.tutorial_string_4, R.string.tutorial_string_5,
            R.string.tutorial_string_6, R.string.tutorial_string_7,
            R.string.tutorial_string_8};


    TutorialPagerAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Eight pages, indexes 0 to 7, which match the eight radio buttons in TutorialFragment.
        return imageList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final View rootView = layoutInflater.inflate(R.layout.tutorial_pager_adapter_layout, container, false);

        imageView = rootView.findViewById(R.id.tutorialPager_imageView);

        /*
         * Show image in landscape and portrait
       */
        int orientation = context.getResources().getConfiguration().orientation;
        // In landscape the image is rotated 90 degrees. The new params copy only the width and
        // height, which may be size constants from the layout rather than pixels.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int height = imageView.getLayoutParams().height;
            int width = imageView.getLayoutParams().width;
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            imageView.setRotation(90);
        }

        imageView.setImageResource(imageList[position]);

        textView = rootView.findViewById(R.id.tutorialPager_textView);
        // The position indexes both arrays; getCount keeps it within imageList.
        textView.setText(context.getString(strings[position]));

        container.addView(rootView);

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem added the page, so it is removed here.
        container.removeView((View) object);
        container.invalidate();
    }
}
