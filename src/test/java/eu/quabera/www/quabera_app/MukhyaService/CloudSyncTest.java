/*
 * Checks cloud sync: the settings screen reached from the drawer, the sync menu item against a
 * local broker that setUp starts, a failed connection to an unreachable host and auto-connect from
 * saved preferences. Connection state is read from the application's service's MQTT object and its
 * connected flag, which all activities share. awaitConnected waits for that flag to change.
 * syncIcon reads the drawable resource id of the sync item's icon, which shows whether the link is
 * up.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.quaberaApplication;

/**
 * Cloud sync: the settings screen, the sync toggle against the local broker, auto-connect.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    /**
     * Prefix of each saved preference key; the field name, such as NAME or AUTO_CONNECT, is
     * appended to it.
     */
    private static final String KEY = "eu.quabera_app.www.quabera_app.MukhyaService.SHARED_PREFERENCES_";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startBroker();
    }

    /**
     * Opens the preferences file named by the app_name string, the file where the test expects the
     * app to save the settings.
     */
    private static SharedPreferences preferences() {
        return Host.application().getSharedPreferences(Host.application().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private static MQTT mqtt() {
        return ((quaberaApplication) Host.application()).mukhyaService.mqtt;
    }

    /** Runs the app until the MQTT link is in the given state, at most 10 s. */
    private static void awaitConnected(boolean connected) {
        DeviceScreens.runUntil(() -> mqtt().isHas_MQTT_CONNECTED == connected);
        // The extra 100 ms of app run follows the flag change, before callers assert on the toast
        // and the icon.
        Host.run(100);
    }

    private static int syncIcon(MainActivity main) {
        // The outer shadowOf, applied to the icon drawable, gives the resource id it was created
        // from, which tells cloud_icon from cloud_sync_icon.
        return shadowOf(shadowOf(main).getOptionsMenu().findItem(R.id.sync).getIcon()).getCreatedFromResId();
    }

    @Test
    public void settingsScreenIsInTheDrawerSavesTheFiveValuesAndSurvivesRecreation() {
        MainActivity main = (MainActivity) Host.launch();
        Host.grantAll(main);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.cloud_sync_nav, 0);
        Host.idle(0);
        assertEquals(main.getString(R.string.cloud_sync), ((Toolbar) main.findViewById(R.id.scan_devices_toolbar)).getSubtitle());

        ((EditText) main.findViewById(R.id.cloud_sync_name_editText)).setText("Ada");
        ((EditText) main.findViewById(R.id.cloud_sync_email_editText)).setText("ada@example.org");
        ((EditText) main.findViewById(R.id.cloud_sync_password_editText)).setText("secret");
        ((EditText) main.findViewById(R.id.cloud_sync_access_token_editText)).setText("token-1");
        ((CheckBox) main.findViewById(R.id.cloud_sync_auto_connect_checkBox)).setChecked(true);
        // Shown in plain, the secrets stay text fields that the keyboard edits.
        main.findViewById(R.id.cloud_sync_show_data_checkBox).performClick();
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores variation bits
        // such as the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) main.findViewById(R.id.cloud_sync_password_editText)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) main.findViewById(R.id.cloud_sync_access_token_editText)).getInputType() & InputType.TYPE_MASK_CLASS);
        main.findViewById(R.id.save_cloud_sync_button).performClick();

        // Saving stores all five values under the prefixed keys, with the checkbox stored as a
        // boolean.
        assertEquals("Ada", preferences().getString(KEY + "NAME", null));
        assertEquals("ada@example.org", preferences().getString(KEY + "EMAIL_ID", null));
        assertEquals("secret", preferences().getString(KEY + "PASSWORD", null));
        assertEquals("token-1", preferences().getString(KEY + "ACCESS_TOKEN", null));
        assertTrue(preferences().getBoolean(KEY + "AUTO_CONNECT", false));

        // After recreation the cloud sync screen is still shown and the name field keeps its text.
        main = Host.recreate(main);
        assertEquals(main.getString(R.string.cloud_sync), ((Toolbar) main.findViewById(R.id.scan_devices_toolbar)).getSubtitle());
        assertEquals("Ada", ((EditText) main.findViewById(R.id.cloud_sync_name_editText)).getText().toString());
    }

    @Test
    public void syncItemConnectsToTheBrokerAndDisconnectsAgain() {
        MainActivity main = (MainActivity) Host.launch();
        Host.grantAll(main);
        // Before any connection the item shows cloud_icon.
        assertEquals(R.drawable.cloud_icon, syncIcon(main));

        // The same item toggles: this first click connects, and the second one below disconnects.
        shadowOf(main).clickMenuItem(R.id.sync);
        awaitConnected(true);
        assertEquals("Connected to Cloud", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.cloud_sync_icon, syncIcon(main));

        shadowOf(main).clickMenuItem(R.id.sync);
        awaitConnected(false);
        assertEquals("Disconnected to Cloud", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.cloud_icon, syncIcon(main));
    }

    @Test
    public void aBrokerThatIsDownGivesFailedToConnect() {
        // Pointing the broker host at port 1 of localhost, where the test expects nothing to
        // listen, makes the connection fail.
        System.setProperty("mqtt.host", "ssl://localhost:1");
        MainActivity main = (MainActivity) Host.launch();
        Host.grantAll(main);

        shadowOf(main).clickMenuItem(R.id.sync);
        DeviceScreens.runUntil(() -> "Failed to Connect".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the flag stays false and the icon stays unchanged.
        assertEquals(false, mqtt().isHas_MQTT_CONNECTED);
        assertEquals(R.drawable.cloud_icon, syncIcon(main));
    }

    @Test
    public void savedAutoConnectSyncsOnceTheServiceIsBoundAndTheSyncItemShowsTheLink() {
        // commit writes synchronously, so the value is stored before the service and the activity
        // read it.
        preferences().edit().putBoolean(KEY + "AUTO_CONNECT", true).commit();
        // The service is bound and syncs; the broker answers while the main screen is resumed but
        // has made no menu yet.
        Host.idle(0);
        // Built without visible(), so the activity is resumed but has no options menu yet, as the
        // next assertion checks.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        awaitConnected(true);
        assertNull(shadowOf(main.get()).getOptionsMenu());
        // Making it visible creates the menu, and its icon already reflects the link that came up
        // before.
        assertEquals(R.drawable.cloud_sync_icon, syncIcon(main.visible().get()));

        // A main screen made after the link came up, as after the splash.
        assertEquals(R.drawable.cloud_sync_icon, syncIcon((MainActivity) Host.launch()));
    }
}
