/*
 * Checks the main screen's navigation drawer, filter checkbox, back-button handling, tutorial
 * pager and about page on a MainActivity that Host launches anew for each test. Most tests choose
 * a drawer item through select, then read the toolbar subtitle and which fragment, found by the
 * text of its title string used as its tag, is visible. The drawer test also counts live executor
 * thread pools through threadPools, to show that leaving the scan screen stops its redraw threads
 * and that returning starts them again. The main field is the one shared state and is replaced
 * whenever the activity is recreated.
 */
package eu.quabera.www.quabera_app.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;

/**
 * The main screen's drawer, filter, back handling, tutorial and about page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The activity under test; after Host.recreate it must point at the new instance, or later
     * lookups read the old, destroyed one.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.prepare();
        main = (MainActivity) Host.launch();
    }

    /**
     * Runs a drawer item's action by menu id, as a tap on it would, then calls Host.idle(0) before
     * the caller asserts on the result.
     */
    private void select(int id) {
        NavigationView navigationView = main.findViewById(R.id.navigationView);
        navigationView.getMenu().performIdentifierAction(id, 0);
        Host.idle(0);
    }

    private CharSequence subtitle() {
        return ((Toolbar) main.findViewById(R.id.scan_devices_toolbar)).getSubtitle();
    }

    /**
     * A null fragment means no fragment has that tag, while isVisible false means it is there but
     * not shown, so both cases count as not shown.
     */
    private boolean shown(int tag) {
        android.support.v4.app.Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(main.getString(tag));
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void drawerShowsEachScreenWithItsSubtitleAndVersionOnlyToasts() {
        assertEquals(main.getString(R.string.scan_devices), subtitle());
        assertTrue(shown(R.string.scan_devices));
        // Taken while the scan screen is up, so the later counts are compared to this and not to
        // an absolute number.
        long pools = threadPools();

        select(R.id.tutorial_nav);
        assertEquals(main.getString(R.string.tutorial), subtitle());
        assertTrue(shown(R.string.tutorial));
        // The scan lists' redraw threads go with their view, and come with the next one.
        Host.run(200);
        // Exactly one pool goes away: with 3 pools on the scan screen, 2 are left on the tutorial
        // and the count is back to 3 after the filter item.
        assertEquals(pools - 1, threadPools());

        select(R.id.about_nav);
        assertEquals(main.getString(R.string.about), subtitle());
        assertTrue(shown(R.string.about));

        // The version item only shows a toast, so the subtitle and the about fragment stay as they
        // were.
        select(R.id.version_nav);
        assertEquals(main.getString(R.string.version), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.about), subtitle());
        assertTrue(shown(R.string.about));

        // The filter item switches back to the scan screen, and the pool count returns to its
        // first value.
        select(R.id.filter_nav);
        assertTrue(shown(R.string.scan_devices));
        assertEquals(pools, threadPools());
    }

    /** The thread pools that Executors has made (threads named pool-N-thread-M) with a thread alive. */
    private static long threadPools() {
        // Threads of one pool share the prefix before -thread-, so pool-2-thread-1 and
        // pool-2-thread-3 both become pool-2 and count once; other pool- threads in the JVM are
        // counted too, which is why callers compare differences.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive() && thread.getName().startsWith("pool-"))
                .map(thread -> thread.getName().replaceAll("-thread-.*", "")).distinct().count();
    }

    @Test
    public void screenShownSurvivesARecreation() {
        Host.grantAll(main);
        select(R.id.about_nav);
        // Host.recreate returns the new activity, so main is reassigned and the subtitle and
        // fragment checks then run against it.
        main = Host.recreate(main);
        assertEquals(main.getString(R.string.about), subtitle());
        assertTrue(shown(R.string.about));
    }

    @Test
    public void filterCheckboxTogglesBetweenAllAndQuaberaDevices() {
        NavigationView navigationView = main.findViewById(R.id.navigationView);
        // The checkbox is the action view of the filter menu item, so the test clicks that view
        // rather than running the item's action.
        CheckBox checkBox = (CheckBox) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.filter_nav));
        View all = main.findViewById(R.id.all_ble_list);
        View quabera = main.findViewById(R.id.quabera_ble_list);

        // Starting from the all-devices list, one click shows the Quabera list and a second click
        // restores the first state.
        checkBox.performClick();
        assertEquals(View.VISIBLE, quabera.getVisibility());
        assertEquals(View.INVISIBLE, all.getVisibility());

        checkBox.performClick();
        assertEquals(View.INVISIBLE, quabera.getVisibility());
        assertEquals(View.VISIBLE, all.getVisibility());
    }

    @Test
    public void backReturnsToScanThenNeedsTwoPressesWithinASecondToClose() {
        select(R.id.tutorial_nav);
        // On the tutorial screen, back returns to the scan screen instead of closing.
        main.onBackPressed();
        Host.idle(0);
        assertEquals(main.getString(R.string.scan_devices), subtitle());

        // On the scan screen the first press only shows the warning toast.
        main.onBackPressed();
        assertEquals("Press back button to exit quabera_app app !!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press after the second has passed only warns again.
        Host.idle(1100);
        // This press counts as a new first press, so the activity stays open.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // Pressed at once after the last one, inside the second, the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tutorialHasEightPagesAndItsRadioButtonsFollowThePage() {
        select(R.id.tutorial_nav);
        ViewPager viewPager = main.findViewById(R.id.tutorial_viewPager);
        RadioGroup radioGroup = main.findViewById(R.id.tutorial_radioGroup);
        // Pager positions start at 0 and the radio button ids start at 1, so position 3 checks
        // radioButton4 and position 7 checks radioButton8.
        assertEquals(8, viewPager.getAdapter().getCount());
        assertEquals(main.getString(R.string.tutorial_string_1), ((TextView) viewPager.getChildAt(0).findViewById(R.id.tutorialPager_textView)).getText().toString());

        // Passing false for smooth scrolling switches the page at once, so there is no animation
        // to wait for.
        viewPager.setCurrentItem(3, false);
        Host.idle(0);
        assertEquals(R.id.tutorial_radioButton4, radioGroup.getCheckedRadioButtonId());
        viewPager.setCurrentItem(7, false);
        Host.idle(0);
        assertEquals(R.id.tutorial_radioButton8, radioGroup.getCheckedRadioButtonId());
        // Back on the first page, only it and its neighbour are in the pager.
        viewPager.setCurrentItem(0, false);
        Host.idle(0);
        // ViewPager keeps one page on each side by default, and page 0 has no left neighbour, so
        // there are two children.
        assertEquals(2, viewPager.getChildCount());
    }

    @Test
    public void aboutOpensTheWebsiteShowsTheFiveTagsAndWritesToContact() {
        select(R.id.about_nav);
        main.findViewById(R.id.quabera_cardView).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later peek is not fooled
        // by this one.
        Intent website = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://www.tagmaker.example/", website.getDataString());

        RecyclerView grid = main.findViewById(R.id.about_recyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.b200r), ((TextView) grid.getChildAt(0).findViewById(R.id.smart_tag_textView)).getText().toString());
        // Row 4 may not be laid out at first, so the grid is scrolled and idled, and the row is
        // found by adapter position rather than by child index.
        grid.scrollToPosition(4);
        Host.idle(100);
        assertEquals(main.getString(R.string.cat), ((TextView) grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.smart_tag_textView)).getText().toString());
        // Scrolling back makes getChildAt(0) the first tag again for the click checks below.
        grid.scrollToPosition(0);
        Host.idle(100);

        View firstTag = grid.getChildAt(0).findViewById(R.id.smart_tag_imageView);
        // Emptying the queue lets the null peek prove that the first click on the tag starts no
        // activity.
        shadowOf(main).clearNextStartedActivities();
        firstTag.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Click again"));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // The second click opens the page that the first click only warned about.
        firstTag.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.contact_us_button).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@tagmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("inquiry"));
    }
}
