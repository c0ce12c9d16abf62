/*
 * Robolectric tests connect the device screen through the DeviceScreens helpers to a tag from
 * Host.prepare, then check the toolbar, tab titles, progress messages, notifications, PIN dialog
 * and the service's flags and data. service() reads the MukhyaService held by the application, so
 * the assertions see what the connect and the probe left there. Tests that expect the PIN dialog
 * set a PIN on the tag before connecting. Progress messages are captured by the
 * RecordingProgressDialog shadow, which only the first test turns on through @Config.
 */
package eu.quabera.www.quabera_app.GUIActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import eu.quabera.www.quabera_app.DeviceConfigurationActivity.DeviceConfigurationActivity;
import eu.quabera.www.quabera_app.DeviceScreens;
import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.MukhyaService.MukhyaService;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;
import eu.quabera.www.quabera_app.host.QuaberaTag;
import eu.quabera.www.quabera_app.quaberaApplication;

/**
 * The device screen: connecting and probing the tag, its tabs, the RSSI, the PIN dialog,
 * disconnecting and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {

    /**
     * Casts the application to quaberaApplication and takes its service field; tests read
     * statusFlags and bleData from it after the probe.
     */
    private static MukhyaService service() {
        return ((quaberaApplication) Host.application()).mukhyaService;
    }

    /**
     * Collects the tab titles in the TabLayout's order, so an empty list means every tab was
     * removed. String.valueOf turns a tab with no text into "null" rather than failing.
     */
    private static List<String> tabs(GUIActivity gui) {
        TabLayout tabLayout = gui.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    @Config(shadows = RecordingProgressDialog.class)
    public void connectOpensTheDeviceScreenProbesTheTagAndShowsATabForEachPart() {
        // messages is static and outlives each test, so it is cleared first; otherwise the
        // subList(0, 4) check below could see an earlier test's messages.
        RecordingProgressDialog.messages.clear();
        GUIActivity gui = DeviceScreens.connect();
        String device = QuaberaTag.NAME + " (" + QuaberaTag.ADDRESS + ")";

        assertTrue(QuaberaTag.current().isConnected());
        assertEquals(QuaberaTag.ADDRESS, ((quaberaApplication) Host.application()).getDevice().getAddress());
        Toolbar toolbar = gui.findViewById(R.id.gui_toolbar);
        assertEquals(QuaberaTag.NAME, toolbar.getTitle());
        assertEquals(QuaberaTag.ADDRESS, toolbar.getSubtitle());
        List<String> messages = RecordingProgressDialog.messages;
        // Only the first four messages are compared, in the order connecting, connected,
        // collecting, done; any later ones do not fail the test.
        assertEquals(List.of("Connecting: " + device, "Connected: " + device, "Collecting Data: " + device, "Done"), messages.subList(0, 4));
        // The dialog that showed these messages must be closed once the probe has ended.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Every characteristic was read, the last ones too, and the capability flags are set.
        assertTrue(service().statusFlags.isHas_ALL_SERVICE_READ);
        // These two values are compared byte for byte with what the tag holds, while the timestamp
        // below is checked only for its 8-byte length.
        assertArrayEquals(QuaberaTag.current().value(UUIDList.LORA_GPS_INTERVAL), service().bleData.BYTES_LORA_GPS_INTERVAL);
        assertArrayEquals(QuaberaTag.current().value(UUIDList.PROXIMITY_P_F_PARAMETERS), service().bleData.BYTES_PROXIMITY_P_F_PARAMETERS);
        assertEquals(8, service().bleData.BYTES_TIMESTAMP_VALUE.length);
        // Each service the tag offers gives one tab, in this order; the next test drops the LoRa
        // service and that tab goes.
        assertEquals(List.of("Orientation & Motion", "Sensor I/Os", "LoRa Parameters", "Location"), tabs(gui));
        assertFalse(service().statusFlags.isHas_PASSWORD_VALUE);

        // The connection notification is looked up by tag "8291" and id 8291, and its ticker text
        // names the tag.
        NotificationManager notifications = (NotificationManager) gui.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification("8291", 8291);
        assertEquals("Connected to " + QuaberaTag.NAME, notification.tickerText.toString());
    }

    @Test
    public void aTagWithoutAServiceGetsNoTabForIt() {
        // without() drops the LoRa parameters service from the prepared tag before the connect, so
        // isHas_LoRa stays false and the other three tabs keep their relative order.
        GUIActivity gui = DeviceScreens.connect(Host.prepare().without(UUIDList.LORA_PARAMETERS_SERVICE));
        assertFalse(service().statusFlags.isHas_LoRa);
        assertEquals(List.of("Orientation & Motion", "Sensor I/Os", "Location"), tabs(gui));
    }

    @Test
    public void theTagsRssiShowsInTheToolbarEveryQuarterSecond() {
        GUIActivity gui = DeviceScreens.connect();
        // Broadcasts sent during the connect are cleared, so only those from the timed run below
        // are counted.
        shadowOf(Host.application()).clearBroadcastIntents();
        long start = System.currentTimeMillis();
        Host.run(1000);
        // The expected count comes from the wall time the run took, not from the 1000 ms asked
        // for: for example 1010 ms gives 4 quarters, and 3 to 5 polls pass the one-poll tolerance.
        long quarters = (System.currentTimeMillis() - start) / 250;
        int polls = 0;
        for (Intent intent : shadowOf(Host.application()).getBroadcastIntents()) {
            // Only broadcasts with the service's remote RSSI action are counted; other intents
            // sent during the run are ignored.
            polls += "eu.quabera_app.www.quabera_app.MukhyaService.REMOTE_RSSI".equals(intent.getAction()) ? 1 : 0;
        }
        assertTrue(polls + " RSSI polls in " + quarters + " quarter seconds", Math.abs(polls - quarters) <= 1);
        // The RSSI text puts the value on one line and the unit on the next.
        assertEquals(QuaberaTag.RSSI + "\ndBm", ((TextView) gui.findViewById(R.id.device_rssi_textView)).getText().toString());
    }

    /**
     * Types the PIN into the dialog's field and presses its button. The same dialog is used for
     * every attempt, so each call replaces the text left by the one before.
     */
    private static void enterPin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.password_editText)).setText(pin);
        dialog.findViewById(R.id.password_button).performClick();
        // The PIN goes out on the next RSSI poll; the tag's answer comes back as a notification.
        Host.run(600);
    }

    @Test
    public void aPinIsAskedForCheckedByTheTagAndAWrongOneCountsDown() {
        QuaberaTag tag = Host.prepare().setPin("1234");
        DeviceScreens.connect(tag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A three-digit PIN is refused before anything is written, and the next wrong PIN still
        // reports two attempts left.
        enterPin(dialog, "123");
        assertEquals("Enter 4 digit PIN", ShadowToast.getTextOfLatestToast());
        assertNull(tag.lastWrite(UUIDList.PASSWORD_VALUE));

        enterPin(dialog, "4321");
        assertEquals("Attempt Left : 2", ShadowToast.getTextOfLatestToast());
        // After a wrong PIN the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        enterPin(dialog, "1234");
        // 1234 is 0x04D2, written low byte first.
        assertArrayEquals(new byte[]{(byte) 0xD2, 0x04}, tag.lastWrite(UUIDList.PASSWORD_VALUE));
        assertEquals("Correct PIN", ShadowToast.getTextOfLatestToast());
        // A correct PIN closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aThirdWrongPinDisconnects() {
        QuaberaTag tag = Host.prepare().setPin("1234");
        GUIActivity gui = DeviceScreens.connect(tag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        enterPin(dialog, "1111");
        enterPin(dialog, "2222");
        // Two wrong PINs leave the tag connected; the third shows Disconnecting, closes the
        // dialog, drops the connection and finishes the screen.
        assertTrue(tag.isConnected());
        enterPin(dialog, "3333");
        assertEquals("Disconnecting", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(tag.isConnected());
        assertTrue(gui.isFinishing());
    }

    @Test
    public void leavingBeforeTheConnectTimeoutEndsThatScreensTimer() {
        QuaberaTag tag = Host.prepare().setPin("1234");
        MainActivity main = DeviceScreens.scan();
        GUIActivity first = DeviceScreens.connect(main);
        // The first screen is left and destroyed long before its 30 s connect timer is due, so
        // that timer must end with the screen.
        first.onBackPressed();
        Host.idle(0);
        // Host.controller drives the first screen through pause, stop and destroy.
        Host.controller(first).pause().stop().destroy();

        // Connects again from the same scan screen, which opens a second device screen with its
        // own PIN dialog.
        DeviceScreens.connect(main);
        enterPin(ShadowDialog.getLatestDialog(), "1234");
        assertEquals("Correct PIN", ShadowToast.getTextOfLatestToast());
        // The first screen's 30 s timer would find the tag connected and ask for its PIN again.
        Host.idle(30 * 1000);
        // Every dialog ever shown, the first screen's included, must be closed after the 30 s, and
        // the tag must still be connected.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertTrue(tag.isConnected());
    }

    @Test
    public void theUpArrowDisconnectsClearsTheTabsAndReturnsToTheScanScreen() {
        GUIActivity gui = DeviceScreens.connect();
        Toolbar toolbar = gui.findViewById(R.id.gui_toolbar);
        // The up arrow is an ImageButton child of the toolbar; the loop clicks each such child
        // instead of looking it up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // Host.idle(0) comes before the checks so that work the click posted can run.
        Host.idle(0);
        assertFalse(QuaberaTag.current().isConnected());
        assertFalse(service().statusFlags.isConnected);
        // Tabs are removed, the service flag and the tag both report disconnected, and the screen
        // finishes.
        assertEquals(0, tabs(gui).size());
        assertTrue(gui.isFinishing());
    }

    @Test
    public void theMenuOpensTheDeviceConfiguration() {
        GUIActivity gui = DeviceScreens.connect();
        // clickMenuItem goes through the activity's menu handling; the next started activity must
        // be the device configuration screen.
        shadowOf(gui).clickMenuItem(R.id.device_configuration);
        Intent next = shadowOf(gui).getNextStartedActivity();
        assertEquals(DeviceConfigurationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Keeps each message the progress dialog shows, since a later one may replace it at once. */
    @Implements(ProgressDialog.class)
    public static class RecordingProgressDialog extends ShadowProgressDialog {
        /**
         * Static, so it keeps messages from every progress dialog in the test; the test clears it
         * before connecting.
         */
        static final List<String> messages = new ArrayList<>();
        /**
         * The ProgressDialog this shadow stands for, needed to forward each call to it.
         */
        @RealObject
        private ProgressDialog dialog;

        @Implementation
        protected void setMessage(CharSequence message) {
            // The dialog passes a message given before it is shown on to itself again.
            if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(String.valueOf(message))) {
                messages.add(String.valueOf(message));
            }
            // Calls the framework's own setMessage through the reflector so the dialog still shows
            // the text; calling dialog.setMessage directly would come back into this shadow.
            reflector(ProgressDialogReflector.class, dialog).setMessage(message);
        }
    }

    @ForType(ProgressDialog.class)
    interface ProgressDialogReflector {
        @Direct
        void setMessage(CharSequence message);
    }
}
