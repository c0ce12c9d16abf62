/*
 * Backs a RecyclerView that shows and edits a list of LoRa setting objects, one row per object,
 * with the layout picked by the object's class. getItemViewType maps each class to a view-type
 * constant. onCreateViewHolder inflates the matching layout into a typed holder, and
 * onBindViewHolder hands that holder to a configure method. The configure method fills the views
 * from the object and attaches a listener that writes user changes straight back into the same
 * object, as raw bytes plus a parallel value. Hex fields are shown as colon-separated upper-case
 * pairs. The two interval sliders map positions to fixed minute steps, which convertTime formats.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.R;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import timber.log.Timber;

/**
 * Holds the list of setting objects and the context used for strings. Each row's holder type is
 * chosen from the class of the object at that position, so the list may mix any of the eleven
 * handled classes in any order.
 */
public class LoRaParametersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten in onCreateViewHolder with an inflater built from the parent's context, so the
     * instance made in the constructor is replaced before any inflation takes place.
     */
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this default with the caller's list itself. The listeners below
     * mutate the elements of that list in place, so the caller sees every edit without any
     * copy-back step.
     */
    private List<Object> data = Collections.emptyList();
    /**
     * Used by the configure methods to load the spreading-factor display strings, and passed to
     * every holder constructor.
     */
    private Context context;

    // different view types for different parameters
    private static final int SF_VIEW = 0;
    /**
     * Each constant pairs one data class in getItemViewType with one layout and holder in
     * onCreateViewHolder and one configure method in onBindViewHolder. The three switches must
     * list the same values, and the values must stay distinct.
     */
    private static final int DEV_ADDRESS_VIEW = 1;
    private static final int DEV_EUI_VIEW = 2;
    private static final int APP_EUI_VIEW = 3;
    private static final int NET_S_KEY_VIEW = 4;
    private static final int APP_S_KEY_VIEW = 5;
    private static final int APP_KEY_VIEW = 6;
    private static final int PAYLOAD_VIEW = 7;
    private static final int PAYLOAD_INTERVAL_VIEW = 8;
    private static final int PAYLOAD_DEFINITION_VIEW = 9;
    private static final int GPS_INTERVAL_VIEW = 10;


    /**
     * Package-private, so only code in this package can create the adapter. The list must not be
     * null, because getItemCount and every lookup dereference it directly.
     */
    LoRaParametersAdapter(Context context, List<Object> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    /**
     * Tests the item against each handled class in turn and returns the first match's constant. An
     * item of any other class gets -1, and neither switch below has a case for that value.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        if (data.get(position) instanceof SFObject) {
            viewType = SF_VIEW;
        }
        else if (data.get(position) instanceof DeviceAddressObject) {
            viewType = DEV_ADDRESS_VIEW;
        }
        else if (data.get(position) instanceof DevEUIObject) {
            viewType = DEV_EUI_VIEW;
        }
        else if (data.get(position) instanceof AppEUIObject) {
            viewType = APP_EUI_VIEW;
        }
        else if (data.get(position) instanceof NetSKeyObject) {
            viewType = NET_S_KEY_VIEW;
        }
        else if (data.get(position) instanceof AppSKeyObject) {
            viewType = APP_S_KEY_VIEW;
        }
        else if (data.get(position) instanceof AppKeyObject) {
            viewType = APP_KEY_VIEW;
        }
        else if (data.get(position) instanceof LoRaPayloadObject) {
            viewType = PAYLOAD_VIEW;
        }
        else if (data.get(position) instanceof LoRaPayloadIntervalObject) {
            viewType = PAYLOAD_INTERVAL_VIEW;
        }
        else if (data.get(position) instanceof LoRaPayloadDefinitionObject) {
            viewType = PAYLOAD_DEFINITION_VIEW;
        }
        else if (data.get(position) instanceof LoRaGPSIntervalObject) {
            viewType = GPS_INTERVAL_VIEW;
        }

        return viewType;
    }

    /**
     * Inflates the layout that belongs to the view type and wraps it in the matching holder, which
     * looks up its child views once by id. attachToRoot is false because RecyclerView adds the row
     * to the parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type with no case, such as -1.
        RecyclerView.ViewHolder holder = null;
        // Taken from the parent so that inflated rows use the parent's context and theme.
        layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case SF_VIEW:
                View sfView = layoutInflater.inflate(R.layout.lora_spreading_factor, parent, false);
                holder = new SFViewHolder(context, sfView);
                break;

            case DEV_ADDRESS_VIEW:
                View devAddressView = layoutInflater.inflate(R.layout.lora_device_address, parent, false);
                holder = new DevAddressViewHolder(context, devAddressView);
                break;

            case DEV_EUI_VIEW:
                View devEUIView = layoutInflater.inflate(R.layout.lora_dev_eui, parent, false);
                holder = new DevEUIViewHolder(context, devEUIView);
                break;

            case APP_EUI_VIEW:
                View appEUIView = layoutInflater.inflate(R.layout.lora_application_eui, parent, false);
                holder = new AppEUIViewHolder(context, appEUIView);
                break;

            case NET_S_KEY_VIEW:
                View netSKeyView = layoutInflater.inflate(R.layout.lora_network_session_key, parent, false);
                holder = new NetSKeyViewHolder(context, netSKeyView);
                break;

            case APP_S_KEY_VIEW:
                View appSKeyView = layoutInflater.inflate(R.layout.lora_application_session_key, parent, false);
                holder = new AppSKeyViewHolder(context, appSKeyView);
                break;

            case APP_KEY_VIEW:
                View appKeyView = layoutInflater.inflate(R.layout.lora_application_key, parent, false);
                holder = new AppKeyViewHolder(context, appKeyView);
                break;

            case PAYLOAD_VIEW:
                View loraPayloadView = layoutInflater.inflate(R.layout.lora_payload, parent, false);
                holder = new LoRaPayloadViewHolder(context, loraPayloadView);
                break;

            case PAYLOAD_INTERVAL_VIEW:
                View loraPayloadIntervalView = layoutInflater.inflate(R.layout.lora_payload_interval, parent, false);
                holder = new LoRaPayloadIntervalViewHolder(context, loraPayloadIntervalView);
                break;

            case PAYLOAD_DEFINITION_VIEW:
                View loraPayloadDefinitionView = layoutInflater.inflate(R.layout.lora_payload_definition, parent, false);
                holder = new LoRaPayloadDefinitionViewHolder(context, loraPayloadDefinitionView);
                break;

            case GPS_INTERVAL_VIEW:
                View loraGPSIntervalView = layoutInflater.inflate(R.layout.lora_gps_interval, parent, false);
                holder = new LoRaGPSIntervalViewHolder(context, loraGPSIntervalView);
                break;

            default:
                break;
        }

        return holder;
    }

    /**
     * Dispatches on the holder's own view type, which RecyclerView sets from the value
     * onCreateViewHolder was called with, so each cast matches the holder class built for that
     * type. The configure method then reads the item at position again with its own matching cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SF_VIEW:
                configureSFViewHolder((SFViewHolder) holder, position);
                break;

            case DEV_ADDRESS_VIEW:
                configureDevAddressViewHolder((DevAddressViewHolder) holder, position);
                break;

            case DEV_EUI_VIEW:
                configureDevEUIViewHolder((DevEUIViewHolder) holder, position);
                break;

            case APP_EUI_VIEW:
                configureAppEUIViewHolder((AppEUIViewHolder) holder, position);
                break;

            case NET_S_KEY_VIEW:
                configureNetSKeyViewHolder((NetSKeyViewHolder) holder, position);
                break;

            case APP_S_KEY_VIEW:
                configureAppSKeyViewHolder((AppSKeyViewHolder) holder, position);
                break;

            case APP_KEY_VIEW:
                configureAppKeyViewHolder((AppKeyViewHolder) holder, position);
                break;

            case PAYLOAD_VIEW:
                configureLoRaPayloadViewHolder((LoRaPayloadViewHolder) holder, position);
                break;

            case PAYLOAD_INTERVAL_VIEW:
                configureLoRaPayloadIntervalViewHolder((LoRaPayloadIntervalViewHolder) holder, position);
                break;

            case PAYLOAD_DEFINITION_VIEW:
                configureLoRaPayloadDefinitionViewHolder((LoRaPayloadDefinitionViewHolder) holder, position);
                break;

            case GPS_INTERVAL_VIEW:
                configureLoRaGPSIntervalViewHolder((LoRaGPSIntervalViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the stored spreading-factor byte on an eight-step slider and writes slider moves back.
     * Progress 0 stands for ADR (byte 0), and progress 1–7 stand for bytes 6–12, so byte =
     * progress + 5 for every step except the first. For example, stored {9} sets progress 4 and
     * the SF9 label.
     */
    private void configureSFViewHolder(final SFViewHolder sfViewHolder, int position) {
        final SFObject sfObject = ((SFObject) data.get(position));
        // One-byte arrays compared with Arrays.equals, so a match needs the stored array to have
        // exactly one element with that value. These same arrays are what the listener passes to
        // setBytes.
        final byte[] adr = new byte[] {0};
        final byte[] sf6 = new byte[] {6};
        final byte[] sf7 = new byte[] {7};
        final byte[] sf8 = new byte[] {8};
        final byte[] sf9 = new byte[] {9};
        final byte[] sf10 = new byte[] {10};
        final byte[] sf11 = new byte[] {11};
        final byte[] sf12 = new byte[] {12};

        // If the stored bytes match none of the eight arrays, no branch runs, and the slider and
        // label keep what they showed before this bind.
        if(Arrays.equals(sfObject.getBytes(), adr)) {
            sfViewHolder.SFValueSeekBar.setProgress(0);
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_adr));
        } else if(Arrays.equals(sfObject.getBytes(), sf6)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf6));
            sfViewHolder.SFValueSeekBar.setProgress(1);
        } else if(Arrays.equals(sfObject.getBytes(), sf7)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf7));
            sfViewHolder.SFValueSeekBar.setProgress(2);
        } else if(Arrays.equals(sfObject.getBytes(), sf8)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf8));
            sfViewHolder.SFValueSeekBar.setProgress(3);
        } else if(Arrays.equals(sfObject.getBytes(), sf9)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf9));
            sfViewHolder.SFValueSeekBar.setProgress(4);
        } else if(Arrays.equals(sfObject.getBytes(), sf10)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf10));
            sfViewHolder.SFValueSeekBar.setProgress(5);
        } else if(Arrays.equals(sfObject.getBytes(), sf11)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf11));
            sfViewHolder.SFValueSeekBar.setProgress(6);
        } else if(Arrays.equals(sfObject.getBytes(), sf12)) {
            sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf12));
            sfViewHolder.SFValueSeekBar.setProgress(7);
        }

        // The listener is attached after the initial setProgress, so positioning the slider for
        // the stored value does not run this listener and write the value back. Later moves,
        // whether by touch or from code, go through onProgressChanged.
        sfViewHolder.SFValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any progress change updates both the object and the
                // label.
                switch (progress) {
                    case 0:
                        sfObject.setBytes(adr);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_adr));
                        break;

                    case 1:
                        sfObject.setBytes(sf6);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf6));
                        break;

                    case 2:
                        sfObject.setBytes(sf7);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf7));
                        break;

                    case 3:
                        sfObject.setBytes(sf8);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf8));
                        break;

                    case 4:
                        sfObject.setBytes(sf9);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf9));
                        break;

                    case 5:
                        sfObject.setBytes(sf10);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf10));
                        break;

                    case 6:
                        sfObject.setBytes(sf11);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf11));
                        break;

                    case 7:
                        sfObject.setBytes(sf12);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_sf12));
                        break;

                    // Progress outside 0–7 falls back to ADR, so this listener never gives the
                    // object a byte outside the eight listed values.
                    default:
                        sfObject.setBytes(adr);
                        sfViewHolder.SFTextView.setText(context.getString(R.string.spreading_factors_adr));
                        break;
                }
            }

            // Only the resulting progress matters, so the start and end of a touch need no
            // handling.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the device-address bytes as colon-separated hex and keeps the object in step with
     * typing. For display, bytes {0x26, 0x01, 0xAB, 0xCD} encode to "2601abcd", addColon makes
     * that "26:01:ab:cd", and toUpperCase gives "26:01:AB:CD".
     */
    private void configureDevAddressViewHolder(DevAddressViewHolder devAddressViewHolder, int position) {
        final DeviceAddressObject deviceAddressObject = ((DeviceAddressObject) data.get(position));
        // Unlike the other hex fields, formatting the stored bytes is wrapped here. Any exception
        // is logged through Timber at debug level, and the field keeps its prior text instead of
        // the bind failing.
        try {
            devAddressViewHolder.devAddressEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(deviceAddressObject.getBytes()))).toUpperCase());
        } catch (Exception e) {
            Timber.d(e);
        }

        // The watcher sees every edit. Colon insertion and decoding happen in afterTextChanged,
        // and beforeTextChanged supplies the length before the edit so that insertions can be told
        // apart from deletions.
        devAddressViewHolder.devAddressEditText.addTextChangedListener(new TextWatcher() {

            // Per-watcher state, written in beforeTextChanged and read in the following
            // afterTextChanged. Each field gets its own watcher, so fields do not share this
            // value.
            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Recorded before the change is applied. Comparing it with the new length in
                // afterTextChanged is how the watcher knows text was added.
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only growth is handled. On backspace, or when a selection is replaced by shorter
                // text, nothing is appended and the object keeps the bytes it last decoded.
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    // A colon is appended once two characters follow the last colon. Typing 2 then
                    // 6 gives "26"; neither of the last two characters is ':', so it becomes
                    // "26:". Typing 0 next gives "26:0", whose second-to-last character is ':', so
                    // nothing is added until "26:01" becomes "26:01:".
                    if (c.length > 1) {
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            // Appending edits the Editable from inside afterTextChanged, which
                            // calls this watcher again. In that inner call the text grew by one
                            // and ends in ':', so no second colon is added, and the even check
                            // below decodes the same digits.
                            s.append(':');
                        }
                    }
                    try {
                        // Decoding waits for an even digit count because only hex pairs form whole
                        // bytes. "26:0" strips to "260" and is skipped; "26:01:" strips to "2601"
                        // and becomes {0x26, 0x01}.
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            // Hex.decodeHex throws DecoderException for a non-hex character. So
                            // "2G" leaves the object untouched and the exception is printed below.
                            // Both the bytes and the colon-free string are set only after decoding
                            // succeeds.
                            deviceAddressObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            deviceAddressObject.setAddressValue(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same entry scheme as the device-address field, applied to DevEUIObject. Here the initial
     * formatting of the stored bytes has no try/catch around it.
     */
    private void configureDevEUIViewHolder(DevEUIViewHolder devEUIViewHolder, int position) {
        final DevEUIObject devEUIObject = ((DevEUIObject) data.get(position));
        devEUIViewHolder.devEUIEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(devEUIObject.getBytes()))).toUpperCase());

        devEUIViewHolder.devEUIEditText.addTextChangedListener(new TextWatcher() {

            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    if (c.length > 1) {
                        // A pasted run counts as one edit. Pasting "0011AABB" into an empty field
                        // ends in 'B' after 'B', so ':' is appended to give "0011AABB:", which
                        // strips to eight digits and decodes to four bytes. Colons go only at the
                        // end, not between the pasted pairs.
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            s.append(':');
                        }
                    }
                    try {
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            devEUIObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            // The stored string is the colon-free hex exactly as typed, so its
                            // letter case follows the input. Hex.decodeHex accepts either case, so
                            // the bytes do not depend on it.
                            devEUIObject.setDevEUI(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mirrors the DevEUI binding for AppEUIObject: upper-case, colon-paired display on bind; a
     * colon appended after each typed pair; and bytes plus colon-free string updated whenever the
     * digit count is even.
     */
    private void configureAppEUIViewHolder(AppEUIViewHolder appEUIViewHolder, int position) {
        final AppEUIObject appEUIObject = ((AppEUIObject) data.get(position));
        appEUIViewHolder.appEUIEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(appEUIObject.getBytes()))).toUpperCase());

        appEUIViewHolder.appEUIEditText.addTextChangedListener(new TextWatcher() {

            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    if (c.length > 1) {
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            s.append(':');
                        }
                    }
                    try {
                        // A colon typed by hand also counts as growth. "AB:" plus ':' gives
                        // "AB::", which ends in ':' so nothing is appended. Stripping every colon
                        // still yields "AB", which decodes again to {0xAB}.
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            appEUIObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            appEUIObject.setAppEUI(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same scheme for NetSKeyObject. Hex.encodeHex yields lower-case digits, and the string is
     * upper-cased after addColon, so a stored key appears upper-case with a colon between pairs
     * and none at the end.
     */
    private void configureNetSKeyViewHolder(NetSKeyViewHolder netSKeyViewHolder, int position) {
        final NetSKeyObject netSKeyObject = ((NetSKeyObject) data.get(position));
        netSKeyViewHolder.netSKeyEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(netSKeyObject.getBytes()))).toUpperCase());

        netSKeyViewHolder.netSKeyEditText.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    if (c.length > 1) {
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            s.append(':');
                        }
                    }
                    try {
                        // Inserting in the middle also passes the growth test, but the colon check
                        // looks only at the last two characters. Typing '5' after "AB" in "AB:CD:"
                        // gives "AB5:CD:", which ends in ':' so nothing is appended, and "AB5CD"
                        // has five digits, so it is not decoded.
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            netSKeyObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            netSKeyObject.setNetSKey(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same scheme for AppSKeyObject. The object is fetched once per bind and captured by the
     * watcher, so the watcher writes to the item that was at this position when the holder was
     * bound.
     */
    private void configureAppSKeyViewHolder(AppSKeyViewHolder appSKeyViewHolder, int position) {
        final AppSKeyObject appSKeyObject = ((AppSKeyObject) data.get(position));
        appSKeyViewHolder.appSKeyEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(appSKeyObject.getBytes()))).toUpperCase());

        appSKeyViewHolder.appSKeyEditText.addTextChangedListener(new TextWatcher() {

            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    if (c.length > 1) {
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            s.append(':');
                        }
                    }
                    try {
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            // Both setters receive values from one stripped string, so the stored
                            // bytes and string describe the same digits. For example, "0A:0B:"
                            // stores {0x0A, 0x0B} and "0A0B".
                            appSKeyObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            appSKeyObject.setAppSKey(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same scheme for AppKeyObject. Like the other five hex fields, it places no limit on the
     * number of digits, and any even count decodes to half as many bytes.
     */
    private void configureAppKeyViewHolder(AppKeyViewHolder appKeyViewHolder, int position) {
        final AppKeyObject appKeyObject = ((AppKeyObject) data.get(position));
        appKeyViewHolder.appKeyEditText.setText(addColon(String.copyValueOf(Hex.encodeHex(appKeyObject.getBytes()))).toUpperCase());

        appKeyViewHolder.appKeyEditText.addTextChangedListener(new TextWatcher() {

            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (previousLength < s.length()) {
                    char[] c = s.toString().toCharArray();

                    if (c.length > 1) {
                        if ((c[c.length - 1] != ':') && (c[c.length - 2] != ':')) {
                            s.append(':');
                        }
                    }
                    try {
                        if (withoutColon(s.toString()).length() % 2 == 0) {
                            appKeyObject.setBytes(Hex.decodeHex(withoutColon(s.toString()).toCharArray()));
                            appKeyObject.setAppKey(withoutColon(s.toString()));
                        }
                    } catch (DecoderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Free-text payload field. The stored string is shown as is, with no hex formatting or colon
     * insertion, and each growth of the text stores the text's bytes.
     */
    private void configureLoRaPayloadViewHolder(LoRaPayloadViewHolder loRaPayloadViewHolder, int position) {
        final LoRaPayloadObject loRaPayloadObject = ((LoRaPayloadObject) data.get(position));
        loRaPayloadViewHolder.loRaPayloadEditText.setText(loRaPayloadObject.getLoRaPayload());

        loRaPayloadViewHolder.loRaPayloadEditText.addTextChangedListener(new TextWatcher() {

            int previousLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // As with the hex fields, only growth updates the object, so deleting characters
                // leaves the previous payload stored.
                if (previousLength < s.length()) {
                    // String.getBytes() with no charset uses the platform default, so a character
                    // outside ASCII can become several bytes.
                    loRaPayloadObject.setBytes(s.toString().getBytes());
                    // Colons are stripped from the string value but not from the bytes. Typing
                    // "a:b" stores the three bytes of "a:b" and the string "ab".
                    loRaPayloadObject.setLoRaPayload(withoutColon(s.toString()));
                }
            }
        });
    }

    /**
     * Shows a stored payload interval, treated as minutes by convertTime, on a 21-step slider and
     * writes slider moves back. Progress 0 means off; 1 and 2 are 1 and 2 minutes; 3–6 are 5, 10,
     * 30 and 60; and 7–20 are whole hours from 2 to 15, that is (progress − 5) × 60 minutes.
     */
    private void configureLoRaPayloadIntervalViewHolder(final LoRaPayloadIntervalViewHolder loRaPayloadIntervalViewHolder, int position) {
        final LoRaPayloadIntervalObject loRaPayloadIntervalObject = ((LoRaPayloadIntervalObject) data.get(position));

        // ConvertXtoY.toInt32 is called on the stored bytes for every comparison. The chain puts a
        // stored value into the step whose range ends at that step's value, so the slider snaps up
        // while the label shows the exact stored value.
        if (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) == 0) {
            // Zero shows the off label instead of a formatted time.
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText("LoRa is OFF");
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()));
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) == 1) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            // The slider takes the stored value directly only for 0, 1 and 2, where progress and
            // minutes coincide.
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()));
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) == 2) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()));
        } else if (((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > 2) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < 6)) {
            // Example: stored 45 shows "45 Minutes" with the slider at step 6 (60 minutes). If the
            // user then moves the slider, the object is rewritten with the new step's value, not
            // 45.
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(3);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > 5) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < 11) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(4);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > 10) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < 31) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(5);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > 30) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < 61) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(6);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > 60) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 2 + 1)) {
            // From here each branch covers one hour, (60·(n−1), 60·n] minutes, mapped to progress
            // n + 5. For example, 150 falls in (120, 180] and gets progress 8 and the label "2
            // Hours, 30 Minutes".
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(7);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 2)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 3 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(8);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 3)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 4 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(9);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 4)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 5 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(10);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 5)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 6 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(11);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 6)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 7 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(12);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 7)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 8 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(13);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 8)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 9 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(14);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 9)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 10 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(15);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 10)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 11 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(16);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 11)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 12 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(17);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 12)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 13 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(18);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 13)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 14 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(19);
        } else if ((ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes()) > (60 * 14)) &&
                (ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())) < (60 * 15 + 1)) {
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaPayloadIntervalObject.getBytes())));
            // Values above 900 or below 0 fit no range, so nothing is set for them.
            loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setProgress(20);
        }

        // Each step writes the same minute value three ways: the label via convertTime, a two-byte
        // short via ByteBuffer (big-endian by default), and the int through setIntervalValue. For
        // example, progress 20 gives 900 minutes, the label "15 Hours" and the bytes {0x03, 0x84}.
        loRaPayloadIntervalViewHolder.LoRaPayloadIntervalValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText("LoRa is OFF");
                    // putShort fills both bytes of the two-byte buffer, and array() returns that
                    // backing array, so the object receives exactly two bytes.
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) progress).array());
                    loRaPayloadIntervalObject.setIntervalValue(progress);
                } else if (progress == 1) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(progress));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) progress).array());
                    loRaPayloadIntervalObject.setIntervalValue(progress);
                } else if (progress == 2) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(progress));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) progress).array());
                    loRaPayloadIntervalObject.setIntervalValue(progress);
                } else if (progress == 3) {
                    // From step 3 onward the stored value is no longer the progress itself: 3 → 5,
                    // 4 → 10, 5 → 30, 6 → 60.
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(5));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 5).array());
                    loRaPayloadIntervalObject.setIntervalValue(5);
                } else if (progress == 4) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(10));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 10).array());
                    loRaPayloadIntervalObject.setIntervalValue(10);
                } else if (progress == 5) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(30));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 30).array());
                    loRaPayloadIntervalObject.setIntervalValue(30);
                } else if (progress == 6) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(60));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 60).array());
                    loRaPayloadIntervalObject.setIntervalValue(60);
                } else if (progress == 7) {
                    // Steps 7 to 20 store (progress − 5) × 60 minutes. The largest, 900, fits
                    // within a short.
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(120));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 120).array());
                    loRaPayloadIntervalObject.setIntervalValue(120);
                } else if (progress == 8) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(180));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 180).array());
                    loRaPayloadIntervalObject.setIntervalValue(180);
                } else if (progress == 9) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(240));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 240).array());
                    loRaPayloadIntervalObject.setIntervalValue(240);
                } else if (progress == 10) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(300));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 300).array());
                    loRaPayloadIntervalObject.setIntervalValue(300);
                } else if (progress == 11) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(360));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 360).array());
                    loRaPayloadIntervalObject.setIntervalValue(360);
                } else if (progress == 12) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(420));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 420).array());
                    loRaPayloadIntervalObject.setIntervalValue(420);
                } else if (progress == 13) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(480));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 480).array());
                    loRaPayloadIntervalObject.setIntervalValue(480);
                } else if (progress == 14) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(540));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 540).array());
                    loRaPayloadIntervalObject.setIntervalValue(540);
                } else if (progress == 15) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(600));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 600).array());
                    loRaPayloadIntervalObject.setIntervalValue(600);
                } else if (progress == 16) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(660));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 660).array());
                    loRaPayloadIntervalObject.setIntervalValue(660);
                } else if (progress == 17) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(720));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 720).array());
                    loRaPayloadIntervalObject.setIntervalValue(720);
                } else if (progress == 18) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(780));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 780).array());
                    loRaPayloadIntervalObject.setIntervalValue(780);
                } else if (progress == 19) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(840));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 840).array());
                    loRaPayloadIntervalObject.setIntervalValue(840);
                } else if (progress == 20) {
                    loRaPayloadIntervalViewHolder.LoRaPayloadIntervalTextView.setText(convertTime(900));
                    loRaPayloadIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 900).array());
                    // Progress above 20 matches no branch and leaves the object unchanged.
                    loRaPayloadIntervalObject.setIntervalValue(900);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Same slider pattern for the GPS interval, with its own step values. 0 is off; 1–6 give 5,
     * 10, 15, 30, 45 and 60 minutes; and 7–20 give (progress − 5) × 60 minutes, up to 900.
     */
    private void configureLoRaGPSIntervalViewHolder(LoRaGPSIntervalViewHolder loRaGPSIntervalViewHolder, int position) {
        final LoRaGPSIntervalObject loRaGPSIntervalObject = ((LoRaGPSIntervalObject) data.get(position));

        if (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) == 0) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText("GPS is OFF");
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()));
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 6) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(1);
        } else if (((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) > 5) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 11) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(2);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > 10) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 16) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(3);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > 15) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 31) {
            // GPS steps between 5 and 60 minutes are 15 minutes apart, so 16–30 maps to step 4 and
            // 31–45 to step 5. From 61 minutes up, the hourly ranges match those of the payload
            // interval.
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(4);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > 30) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 46) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(5);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > 45) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < 61) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(6);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > 60) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 2 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(7);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 2)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 3 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(8);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 3)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 4 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(9);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 4)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 5 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(10);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 5)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 6 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(11);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 6)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 7 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(12);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 7)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 8 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(13);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 8)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 9 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(14);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 9)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 10 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(15);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 10)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 11 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(16);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 11)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 12 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(17);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 12)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 13 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(18);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 13)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 14 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(19);
        } else if ((ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes()) > (60 * 14)) &&
                (ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())) < (60 * 15 + 1)) {
            loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(ConvertXtoY.toInt32(loRaGPSIntervalObject.getBytes())));
            loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setProgress(20);
        }

        // Writes the chosen step to the object as a two-byte big-endian short and as an int, and
        // shows it through convertTime. For example, progress 3 gives 15, the bytes {0x00, 0x0F}
        // and the label "15 Minutes".
        loRaGPSIntervalViewHolder.LoRaGPSIntervalValueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    // Progress 0 stores zero and shows the off label. That zero is what the bind
                    // above checks to show "GPS is OFF".
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText("GPS is OFF");
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) progress).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(progress);
                } else if (progress == 1) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(5));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 5).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(5);
                } else if (progress == 2) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(10));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 10).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(10);
                } else if (progress == 3) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(15));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 15).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(15);
                } else if (progress == 4) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(30));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 30).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(30);
                } else if (progress == 5) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(45));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 45).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(45);
                } else if (progress == 6) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(60));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 60).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(60);
                } else if (progress == 7) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(120));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 120).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(120);
                } else if (progress == 8) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(180));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 180).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(180);
                } else if (progress == 9) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(240));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 240).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(240);
                } else if (progress == 10) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(300));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 300).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(300);
                } else if (progress == 11) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(360));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 360).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(360);
                } else if (progress == 12) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(420));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 420).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(420);
                } else if (progress == 13) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(480));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 480).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(480);
                } else if (progress == 14) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(540));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 540).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(540);
                } else if (progress == 15) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(600));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 600).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(600);
                } else if (progress == 16) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(660));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 660).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(660);
                } else if (progress == 17) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(720));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 720).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(720);
                } else if (progress == 18) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(780));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 780).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(780);
                } else if (progress == 19) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(840));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 840).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(840);
                } else if (progress == 20) {
                    loRaGPSIntervalViewHolder.LoRaGPSIntervalTextView.setText(convertTime(900));
                    loRaGPSIntervalObject.setBytes(ByteBuffer.allocate(2).putShort((short) 900).array());
                    loRaGPSIntervalObject.setLoRaGPSIntervalValue(900);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Read-only row: the stored definition text is shown in a TextView with no listener, so
     * nothing in this row writes back to the object.
     */
    private void configureLoRaPayloadDefinitionViewHolder(LoRaPayloadDefinitionViewHolder loRaPayloadDefinitionViewHolder, int position) {
        final LoRaPayloadDefinitionObject loRaPayloadDefinitionObject = ((LoRaPayloadDefinitionObject) data.get(position));
        loRaPayloadDefinitionViewHolder.loRaPayloadDefinitionTextView.setText(loRaPayloadDefinitionObject.getLoRaPayloadDefinition());
    }

    /**
     * Formats a count of minutes as text for both interval rows. Counts above 60 and below 1440
     * are split into hours and minutes, counts above 1440 into days, hours and minutes, and other
     * values are printed as plain minutes.
     */
    private String convertTime(int minutes) {
        String time = "";

        // Examples: 120 → "2 Hours"; 90 → "1 Hours, 30 Minutes"; 61 → "1 Hours, 1 Minutes".
        if (minutes > (60) && minutes < 1440) {
            if (minutes % 60 == 0) {
                time = (minutes / 60) + " Hours";
            } else {
                time = (minutes / 60) + " Hours, " + (minutes % 60) + " Minutes";
            }
        } else if (minutes > 1440) {

            // 1440 minutes make a day, and the remainder after whole days is split into hours and
            // minutes. 2880 → "2 Days"; 1500 → "1 Days, 1 Hours"; 1501 → "1 Days, 1 Hours, 1
            // Minutes".
            if ((minutes % 1440) == 0) {
                time = (minutes / 1440) + " Days";

            } else if ((minutes % 1440) % 60 == 0) {
                time = (minutes / 1440) + " Days, " + ((minutes % 1440) / 60) + " Hours";

            } else {
                time = (minutes / 1440) + " Days, " + (((minutes % 1440) / 60) + " Hours, " + ((minutes % 1440) % 60) + " Minutes");
            }
        }  else {
            // Reached for 60 or fewer, including zero and negatives: 60 → "60 Minutes", 5 → "5
            // Minutes".
            time = (minutes) + " Minutes";
        }

        return time;
    }

    /**
     * One row per list element. The count is read from the caller's list at each call, so
     * RecyclerView learns of added or removed elements only through the adapter's notify methods.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holders look up their child views once, at creation, so binding only sets values. The ids
     * must exist in the layout inflated for the same view type in onCreateViewHolder, because
     * findViewById returns null for an id the layout lacks.
     */
    class SFViewHolder extends RecyclerView.ViewHolder {
        private SeekBar SFValueSeekBar;
        private TextView SFTextView;

        SFViewHolder(Context c, View itemView) {
            super(itemView);
            this.SFValueSeekBar = this.itemView.findViewById(R.id.sf_value_seekBar);
            this.SFTextView = this.itemView.findViewById(R.id.sf_value_textView);
        }
    }

    class DevAddressViewHolder extends RecyclerView.ViewHolder {
        private EditText devAddressEditText;

        DevAddressViewHolder(Context c, View itemView) {
            super(itemView);
            devAddressEditText = this.itemView.findViewById(R.id.lora_device_address);
        }
    }

    class DevEUIViewHolder extends RecyclerView.ViewHolder {
        private EditText devEUIEditText;

        DevEUIViewHolder(Context c, View itemView) {
            super(itemView);
            devEUIEditText = this.itemView.findViewById(R.id.lora_device_eui);
        }
    }

    class AppEUIViewHolder extends RecyclerView.ViewHolder {
        private EditText appEUIEditText;

        AppEUIViewHolder(Context c, View itemView) {
            super(itemView);
            appEUIEditText = this.itemView.findViewById(R.id.lora_app_eui);
        }
    }

    class NetSKeyViewHolder extends RecyclerView.ViewHolder {
        private EditText netSKeyEditText;

        NetSKeyViewHolder(Context c, View itemView) {
            super(itemView);
            netSKeyEditText = this.itemView.findViewById(R.id.lora_network_SKey);
        }
    }

    class AppSKeyViewHolder extends RecyclerView.ViewHolder {
        private EditText appSKeyEditText;

        AppSKeyViewHolder(Context c, View itemView) {
            super(itemView);
            appSKeyEditText = this.itemView.findViewById(R.id.lora_app_SKey);
        }
    }

    class AppKeyViewHolder extends RecyclerView.ViewHolder {
        private EditText appKeyEditText;

        AppKeyViewHolder(Context c, View itemView) {
            super(itemView);
            appKeyEditText = this.itemView.findViewById(R.id.lora_app_key);
        }
    }

    class LoRaPayloadViewHolder extends RecyclerView.ViewHolder {
        private EditText loRaPayloadEditText;

        LoRaPayloadViewHolder(Context c, View itemView) {
            super(itemView);
            loRaPayloadEditText = this.itemView.findViewById(R.id.lora_payload);
        }
    }

    /**
     * The slider and its label share one row. configureLoRaPayloadIntervalViewHolder sets both and
     * keeps them in agreement through its listener.
     */
    class LoRaPayloadIntervalViewHolder extends RecyclerView.ViewHolder {
        private SeekBar LoRaPayloadIntervalValueSeekBar;
        private TextView LoRaPayloadIntervalTextView;

        LoRaPayloadIntervalViewHolder(Context c, View itemView) {
            super(itemView);
            this.LoRaPayloadIntervalValueSeekBar = this.itemView.findViewById(R.id.lora_payload_interval_value_seekBar);
            this.LoRaPayloadIntervalTextView = this.itemView.findViewById(R.id.lora_payload_interval_value_textView);
        }
    }

    /**
     * Holds only a TextView, matching the read-only binding of the definition row.
     */
    class LoRaPayloadDefinitionViewHolder extends RecyclerView.ViewHolder {
        private TextView loRaPayloadDefinitionTextView;

        LoRaPayloadDefinitionViewHolder(Context c, View itemView) {
            super(itemView);
            loRaPayloadDefinitionTextView = this.itemView.findViewById(R.id.lora_payload_definition);
        }
    }

    /**
     * Same slider-and-label pair as the payload interval row, bound by
     * configureLoRaGPSIntervalViewHolder.
     */
    class LoRaGPSIntervalViewHolder extends RecyclerView.ViewHolder {
        private SeekBar LoRaGPSIntervalValueSeekBar;
        private TextView LoRaGPSIntervalTextView;

        LoRaGPSIntervalViewHolder(Context c, View itemView) {
            super(itemView);
            this.LoRaGPSIntervalValueSeekBar = this.itemView.findViewById(R.id.lora_gps_interval_value_seekBar);
            this.LoRaGPSIntervalTextView = this.itemView.findViewById(R.id.lora_gps_interval_value_textView);
        }
    }

    /**
     * Turns bytes into upper-case hex with no separators by table lookup, two characters per byte:
     * {0x0A, 0xFF} → "0AFF".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];

        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF drops the sign extension of negative bytes, so (byte) 0xFF becomes
            // 255 and indexes the table correctly instead of going negative.
            int v = bytes[j] & 0xFF;
            // The high nibble is written first, then the low nibble, so each byte reads in normal
            // digit order.
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Inserts a colon after every two characters except at the very end: "0a1b2c" → "0a:1b:2c".
     * With an odd length the last character stays alone, so "0a1" → "0a:1".
     */
    private String addColon(String data) {
        // The negative lookahead (?!$) rejects a pair that ends at the end of the string, which
        // keeps a trailing colon off. $0 puts the matched pair back in front of the added colon.
        return data.replaceAll("..(?!$)", "$0:");
    }

    /**
     * Removes every colon so the remaining characters can be decoded as hex: "26:01:" → "2601".
     */
    private String withoutColon(String data) {
        return data.replaceAll(":", "");
    }
}
