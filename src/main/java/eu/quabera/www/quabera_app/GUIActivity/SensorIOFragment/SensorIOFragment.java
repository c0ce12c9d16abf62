/*
 * Shows live readings and controls for the sensor, push-button and LED services of a connected
 * peripheral as tiles in a grid, and opens a configuration dialog for each of four sensors.
 * setupGUI reads the service status flags of the application's mukhyaService and appends one tile
 * per service it finds, building that sensor's dialog items with setPopUpData at the same moment.
 * A broadcast receiver, registered in onResume and removed in onPause, turns incoming value
 * broadcasts into display strings on the shared tile objects and refreshes the grid. PopUP fills
 * the one dialog from one of four item lists, and the dialog's button passes the matching stored
 * bytes to mukhyaService.addtoWrite through writePopUpData. onViewCreated must create the tile
 * objects before setupGUI or the receiver touches them.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.util.ArrayUtils;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.GUIActivity.IntervalObject;
import eu.quabera.www.quabera_app.GUIActivity.LoggingObject;
import eu.quabera.www.quabera_app.GUIActivity.ThresholdObject;
import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SensorIOFragment extends Fragment {

    /**
     * Key under which the grid's layout-manager state is kept inside mBundleRecyclerViewState
     * between onPause and the next onResume.
     */
    private final String RECYCLER_VIEW_STATE = "recyclerView_state";
    /**
     * Static, so the saved scroll state is shared by every instance of this fragment and outlives
     * a destroyed instance while the process lives; it stays null until the first onPause.
     */
    private static Bundle mBundleRecyclerViewState;

    //Adapter for the SensorIO Fragment
    private SensorIOAdapter sensorIOAdapter;

    /**
     * Backing list of the grid, handed to each SensorIOAdapter made in onCreateView; setupGUI only
     * appends to it, so tiles keep the order in which they were first added.
     */
    private List<Object> objectList;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    //Sensor Objects For dumping the values to the recycler view
    private SensorObject ambientLightObject;
    /**
     * These tile objects stay in objectList and the receiver changes them in place, so refreshing
     * the adapter is enough to show a new reading without rebuilding the list.
     */
    private SensorObject temperatureObject;
    private SensorObject humidityObject;
    private SensorObject proximityObject;
    private PushButtonObject pushButtonObject1, pushButtonObject2;
    private LEDObject ledObject_R, ledObject_G, ledObject_B;

    /**
     * The flags are fields, like objectList and the four dialog lists, so all of them survive a
     * rebuilt view of the same fragment together; that is what stops setPopUpData from appending a
     * second set of dialog items for a sensor already shown.
     */
    private boolean is_added_pushButtonObject1 = false;
    private boolean is_added_pushButtonObject2 = false;
    private boolean is_added_ledObject_R = false;
    private boolean is_added_ledObject_G = false;
    private boolean is_added_ledObject_B = false;
    private boolean is_added_ambientLightObject = false;
    private boolean is_added_humidityObject = false;
    private boolean is_added_temperatureObject = false;
    private boolean is_added_proximityObject = false;


    //UUID Holder
    private UUID popUpUUID;

    //PopUP Recycler View and it's adapters
    private final ArrayList<Object> ambientLightPopUpList = new ArrayList<>(); //Contains the data for Ambient Light Sensor Configuration
    private final ArrayList<Object> temperaturePopUpList = new ArrayList<>(); //Contains the data for Temperature Sensor Configuration
    private final ArrayList<Object> humidityPopUpList = new ArrayList<>(); //Contains the data for Humidity Sensor Configuration
    private final ArrayList<Object> proximityPopUpList = new ArrayList<>(); //Contains the data for Proximity Sensor Configuration

    /**
     * One adapter per sensor list; PopUP swaps the matching one into the single popUpRecyclerView,
     * so all four sensor dialogs share one Dialog and one list view.
     */
    private PopUpDialogAdapter ambientLightPopUpAdapter;
    private PopUpDialogAdapter temperaturePopUpAdapter;
    private PopUpDialogAdapter humidityPopUpAdapter;
    private PopUpDialogAdapter proximityPopUpAdapter;
    private RecyclerView popUpRecyclerView;

    //Dialog and it's elements
    private Dialog popUpDialog;
    /**
     * Views inside the shared dialog, looked up in onCreateView and rewritten by PopUP with the
     * icon and title of whichever sensor is opened.
     */
    private ImageView popUpImageView;
    private TextView popUpTextView;
    private Button popUpButton;
    /**
     * Lists exactly the actions onReceive handles; each action string is also the extra key under
     * which onReceive looks for the value bytes. A new filter is built on every onResume.
     */
    private static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageTAGs.AMBIENT_LIGHT_VALUE_MSG);
        filter.addAction(MessageTAGs.HUMIDITY_VALUE_MSG);
        filter.addAction(MessageTAGs.TEMPERATURE_VALUE_MSG);
        filter.addAction(MessageTAGs.PROXIMITY_SENSOR_VALUE_MSG);
        filter.addAction(MessageTAGs.PUSH_BUTTON_VALUE_1_MSG);
        filter.addAction(MessageTAGs.PUSH_BUTTON_VALUE_2_MSG);
        filter.addAction(MessageTAGs.ALL_SERVICE_READ_MSG);
        return filter;
    }

    /**
     * Runs on the main thread for each matching broadcast between onResume and onPause. It only
     * changes the text or state of tile objects held in fields, so a value for a service whose
     * tile has not been added still updates the object but shows nothing in the grid.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // At most one branch matches, and every path ends in the single adapter refresh at the
            // bottom.
            final String action = intent.getAction();
            if (MessageTAGs.AMBIENT_LIGHT_VALUE_MSG.equals(action)) {
                // toInt32 yields an int and the reading is shown with a lumen suffix, so 350
                // becomes "350 lm".
                final int ambientLightValue = ConvertXtoY.toInt32(intent.getByteArrayExtra(MessageTAGs.AMBIENT_LIGHT_VALUE_MSG));
                ambientLightObject.setSensorValue(ambientLightValue + " lm");
            } else if (MessageTAGs.TEMPERATURE_VALUE_MSG.equals(action)) {
                float temperatureValue=25;
                byte [] temperatureBytes=intent.getByteArrayExtra(MessageTAGs.TEMPERATURE_VALUE_MSG);
                try{
                     // ByteBuffer reads the first four bytes as a big-endian float; a null extra
                     // or fewer than four bytes throws, the exception is caught, and the fallback
                     // of 25 set above is shown instead.
                     temperatureValue=ByteBuffer.wrap(temperatureBytes).getFloat();
                } catch (Exception e){e.printStackTrace();}
                // The pattern keeps at most two decimals and drops trailing zeros, so 23.456 shows
                // as "23.46 °C" and the fallback 25.0 as "25 °C".
                DecimalFormat df=new DecimalFormat("###.##");
                temperatureObject.setSensorValue(df.format(temperatureValue) + " °C");
            } else if (MessageTAGs.HUMIDITY_VALUE_MSG.equals(action)) {
                // The int result is widened to float, so the text carries a decimal part: 45
                // becomes "45.0 %".
                final float humidityValue = ConvertXtoY.toInt32(intent.getByteArrayExtra(MessageTAGs.HUMIDITY_VALUE_MSG));
                humidityObject.setSensorValue(humidityValue + " %");
            } else if (MessageTAGs.PROXIMITY_SENSOR_VALUE_MSG.equals(action)) {
                // The values 1 and 0 are shown as the two range labels rather than as distances;
                // any other value is shown in centimetres, so 12 becomes "12 cm".
                final int proximityValue = ConvertXtoY.toInt32(intent.getByteArrayExtra(MessageTAGs.PROXIMITY_SENSOR_VALUE_MSG));
                if (proximityValue == 1) {
                    proximityObject.setSensorValue("< Range ");
                } else if (proximityValue == 0) {
                    proximityObject.setSensorValue("> Range");
                } else {
                    proximityObject.setSensorValue(proximityValue + " cm");
                }
            } else if (MessageTAGs.PUSH_BUTTON_VALUE_1_MSG.equals(action)) {
                final byte[] pushButtonValue_1 = intent.getByteArrayExtra(MessageTAGs.PUSH_BUTTON_VALUE_1_MSG);
                // Only the first byte of the extra decides the state: exactly 0x01 gives true, and
                // every other value, 0x02 included, gives false.
                if (pushButtonValue_1[0] == 0x01) {
                    pushButtonObject1.setPushButtonValue(true);
                } else {
                    pushButtonObject1.setPushButtonValue(false);
                }
            } else if (MessageTAGs.PUSH_BUTTON_VALUE_2_MSG.equals(action)) {
                // Same rule as the first button: byte 0 equal to 0x01 means true, anything else
                // false.
                final byte[] pushButtonValue_2 = intent.getByteArrayExtra(MessageTAGs.PUSH_BUTTON_VALUE_2_MSG);
                if (pushButtonValue_2[0] == 0x01) {
                    pushButtonObject2.setPushButtonValue(true);
                } else {
                    pushButtonObject2.setPushButtonValue(false);
                }
            }else if(MessageTAGs.ALL_SERVICE_READ_MSG.equals(action)){
                // setupGUI runs again here and appends tiles for any service flag that has become
                // set since its last call; tiles already listed are skipped by their flags.
                setupGUI();
            }
            // One refresh covers every branch, including the setupGUI path, which has already
            // refreshed once itself.
            sensorIOAdapter.notifyDataSetChanged();
        }
    };


    public SensorIOFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new grid, adapter and dialog each time a view is created while keeping objectList,
     * so a rotated or rebuilt view shows the tiles added earlier; filling the list is left to
     * onViewCreated and onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_sensor_io, container, false);

        //Setup the SensorObjectList for RecyclerView. A view built again for the same fragment
        // keeps the list and its items, which the is_added flags mark as listed.
        if (objectList == null) {
            objectList = new ArrayList<>();
        }

        //Setup the SensorIO Recycler View And it's adapter
        sensorIOAdapter = new SensorIOAdapter(getActivity(), objectList);
        recyclerView = view.findViewById(R.id.sensor_io_recyclerView);
        // The column count depends on orientation and screenDiagonalInches. Portrait gets 3
        // columns when screenDiagonalInches exceeds 7 and 2 otherwise; landscape gets 5 or 4. For
        // any other orientation value, no new layout manager is created here.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The test is strictly greater than 7, so a 10-inch tablet in portrait gets 3 columns
            // while a screen of exactly 7.0 inches gets 2. The cast throws ClassCastException if
            // the application object is not a quaberaApplication.
            if (((quaberaApplication) getActivity().getApplicationContext()).screenDiagonalInches > 7) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (((quaberaApplication) getActivity().getApplicationContext()).screenDiagonalInches > 7) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 4);
            }
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        // setPadding takes pixels, not dp: 50 left and right, 25 top and none at the bottom, so
        // the physical gap changes with screen density.
        recyclerView.setPadding(50, 25, 50, 0);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each tile gets 20 px on every side, so two neighbouring tiles sit 40 px apart
                // and the outer tiles sit 70 px from the left and right edges once the 50 px
                // padding is added.
                outRect.set(20, 20, 20, 20);
            }
        });
        recyclerView.setAdapter(sensorIOAdapter);


        // Bound to the current activity; PopUP and the button handler reach it only through this
        // field.
        popUpDialog = new Dialog(getActivity());
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        // Inflated without a parent because the Dialog supplies its own window once setContentView
        // is called below.
        View promptView = layoutInflaterAndroid.inflate(R.layout.pop_up_sensor_configuration, null);
        popUpImageView = promptView.findViewById(R.id.pop_up_sensor_imageView);
        popUpTextView = promptView.findViewById(R.id.pop_up_sensor_textView);
        popUpRecyclerView = promptView.findViewById(R.id.pop_up_sensor_recyclerView_1);
        popUpButton = promptView.findViewById(R.id.pop_up_sensor_button);


        // A vertical list whose adapter is left unset here and chosen per sensor in PopUP.
        popUpRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //Setup the PopUP DialogAdapter's

        ambientLightPopUpAdapter = new PopUpDialogAdapter(getActivity(), ambientLightPopUpList);
        // The adapters are rebuilt for each view, but the four lists are final fields, so dialog
        // items made on an earlier view are handed to the new adapters.
        temperaturePopUpAdapter = new PopUpDialogAdapter(getActivity(), temperaturePopUpList);
        humidityPopUpAdapter = new PopUpDialogAdapter(getActivity(), humidityPopUpList);
        proximityPopUpAdapter = new PopUpDialogAdapter(getActivity(), proximityPopUpList);

        popUpDialog.setContentView(promptView);
        popUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the UUID stored by the most recent PopUP call, so the write goes to the
                // sensor whose dialog is open.
                writePopUpData(popUpUUID);
                // hide() keeps the dialog alive so the next PopUP call can show it again;
                // onDestroy dismisses it.
                popUpDialog.hide();
            }
        });

        return view;
    }

    //This funtion sets up the main fragment according to the connected Peripheral.

    private void setupGUI() {

        //Set data for the Ambient Light Sensor Values
        if (!is_added_ambientLightObject) {
            // The is_added flags let this method be called repeatedly, from onViewCreated,
            // onResume and the ALL_SERVICE_READ broadcast. An item is added the first time its
            // service flag is seen set, so services found later still appear and none appears
            // twice. It also needs the application object to be a quaberaApplication with a live
            // mukhyaService.
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_VALUE) {
                // The service UUID becomes the tile's tag, the same UUID that PopUP, setPopUpData
                // and writePopUpData dispatch on.
                ambientLightObject.setTAG(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
                ambientLightObject.setSensorIcon(R.drawable.ambient_light_icon);
                ambientLightObject.setSensorName(" lm");
                ambientLightObject.setSensorName(getString(R.string.ambient_light_sensor));
                // Appended at the end, so a sensor found by a later call lands after tiles already
                // shown rather than in the fixed order of the checks in this method.
                objectList.add(ambientLightObject);
                is_added_ambientLightObject = true;
                // Dialog items are built only here, right after the tile is first added, so each
                // sensor's list is filled at most once per fragment instance.
                setPopUpData(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE);
            }
        }

        if (!is_added_humidityObject) {

            //Set data for the Humidty Sensor Values
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_VALUE) {
                humidityObject.setTAG(UUIDList.HUMIDITY_SENSOR_SERVICE);
                humidityObject.setSensorIcon(R.drawable.humidity_icon);
                humidityObject.setSensorName("50%");
                humidityObject.setSensorName(getString(R.string.humidity_sensor));
                objectList.add(humidityObject);
                is_added_humidityObject = true;
                setPopUpData(UUIDList.HUMIDITY_SENSOR_SERVICE);
            }
        }
        //Set data For the Temperature Sensor Values.
        if (!is_added_temperatureObject) {

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_VALUE) {
                temperatureObject.setTAG(UUIDList.TEMPERATURE_SENSOR_SERVICE);
                temperatureObject.setSensorIcon(R.drawable.temperature_icon);
                temperatureObject.setSensorName(" °C");
                temperatureObject.setSensorName(getString(R.string.temperature_sensor));
                objectList.add(temperatureObject);
                is_added_temperatureObject = true;
                setPopUpData(UUIDList.TEMPERATURE_SENSOR_SERVICE);
            }
        }
        //Set data for the Proximty Sensor Values
        if (!is_added_proximityObject) {
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_VALUE) {
                proximityObject.setTAG(UUIDList.PROXIMITY_SENSOR_SERVICE);
                proximityObject.setSensorIcon(R.drawable.proximity_icon);
                proximityObject.setSensorName(" cm");
                proximityObject.setSensorName(getString(R.string.proximity_sensor));
                objectList.add(proximityObject);
                is_added_proximityObject = true;
                setPopUpData(UUIDList.PROXIMITY_SENSOR_SERVICE);
            }
        }

        //Set data For the PushButton Values
        if (!is_added_pushButtonObject1) {
            // Push buttons and LEDs get no dialog items; only the four sensors call setPopUpData.
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PUSH_BUTTON_1) {
                pushButtonObject1.setPushButtonName(getString(R.string.push_button_1));
                objectList.add(pushButtonObject1);
                is_added_pushButtonObject1 = true;
            }
        }

        if (!is_added_pushButtonObject2) {
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PUSH_BUTTON_2) {
                pushButtonObject2.setPushButtonName(getString(R.string.push_button_2));
                objectList.add(pushButtonObject2);
                is_added_pushButtonObject2 = true;
            }
        }

        //Set data For th LED Values

        if (!is_added_ledObject_R) {
            // LEDs carry their own characteristic UUID as a tag, set through setLEDTag rather than
            // setTAG.
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LED_R) {
                ledObject_R.setLEDName(getString(R.string.red_led));
                ledObject_R.setLEDTag(UUIDList.LED_R);
                objectList.add(ledObject_R);
                is_added_ledObject_R = true;
            }
        }

        if (!is_added_ledObject_G) {
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LED_G) {
                ledObject_G.setLEDName(getString(R.string.green_led));
                ledObject_G.setLEDTag(UUIDList.LED_G);
                objectList.add(ledObject_G);
                is_added_ledObject_G = true;
            }
        }

        if (!is_added_ledObject_B) {
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LED_B) {
                ledObject_B.setLEDName(getString(R.string.blue_led));
                ledObject_B.setLEDTag(UUIDList.LED_B);
                objectList.add(ledObject_B);
                is_added_ledObject_B = true;
            }
        }
        // A single refresh after all nine checks, so a call that adds several tiles redraws the
        // grid once.
        sensorIOAdapter.notifyDataSetChanged();
    }

    /**
     * The item objects are created here, once per fragment, before setupGUI and before onResume
     * registers the receiver. Both use them without null checks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All nine objects are created together, so testing the first one is enough to know
        // whether the whole set exists on a rebuilt view.
        if (ambientLightObject == null) {
            ambientLightObject = new SensorObject();
            humidityObject = new SensorObject();
            temperatureObject = new SensorObject();
            proximityObject = new SensorObject();
            pushButtonObject1 = new PushButtonObject();
            pushButtonObject2 = new PushButtonObject();
            ledObject_R = new LEDObject();
            ledObject_G = new LEDObject();
            ledObject_B = new LEDObject();
        }
        // Runs after onCreateView has set sensorIOAdapter, which setupGUI refreshes at its end.
        setupGUI();
    }

    /**
     * setupGUI runs again because service flags may have been set while the fragment was paused;
     * registering the receiver here pairs with the unregister in onPause, which always comes
     * before the next onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupGUI();
        // Null until some instance of this fragment has passed onPause; after that it holds the
        // last saved state, even one saved by a different instance.
        if(mBundleRecyclerViewState !=null) {
            Parcelable savedRecyclerLayoutState = mBundleRecyclerViewState.getParcelable(RECYCLER_VIEW_STATE);
            // Applied to the layout manager of the current view, which may have a different column
            // count than the one whose state was saved.
            recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
        }
        // Registered on the activity, so onPause must unregister the same receiver object;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(broadcastReceiver, getIntentFilter());
        sensorIOAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the grid's scroll state before unregistering; recyclerView and its layout manager
     * still exist at this point.
     */
    @Override
    public void onPause() {
        super.onPause();
        //This is to keep the RecyclerView Position
        mBundleRecyclerViewState = new Bundle();
        // A new Bundle on each pause replaces the previous one, so only the most recent scroll
        // position is kept.
        Parcelable saveRecyclerLayoutState =  recyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(RECYCLER_VIEW_STATE, saveRecyclerLayoutState);

        // Pairs with the registration in onResume; the receiver gets no broadcasts while the
        // fragment is paused.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Uses sensorIOAdapter and popUpDialog from the most recent onCreateView, so a view must have
     * been created for this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorIOAdapter.clear();
        popUpDialog.dismiss();
    }

    /**
     * Shows the configuration dialog for one of the four sensor services, each with its own list
     * and adapter. Any other UUID is still stored as popUpUUID but opens nothing. Needs
     * onCreateView to have run first.
     */
    public void PopUP(UUID popUpUUID) {
        // Stored for the dialog button, whose handler passes it to writePopUpData; a UUID that
        // matches no branch below is still stored.
        this.popUpUUID = popUpUUID;
        // Each branch sets icon, title and adapter, then refreshes the adapter before showing, so
        // items added to the list since the last opening are drawn.
        if (popUpUUID.equals(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE)) {
            popUpImageView.setImageResource(R.drawable.ambient_light_icon);
            popUpTextView.setText(getString(R.string.ambient_light_sensor));
            popUpRecyclerView.setAdapter(ambientLightPopUpAdapter);
            ambientLightPopUpAdapter.notifyDataSetChanged();
            popUpDialog.show();
        } else if (popUpUUID.equals(UUIDList.TEMPERATURE_SENSOR_SERVICE)) {
            popUpImageView.setImageResource(R.drawable.temperature_icon);
            popUpTextView.setText(getString(R.string.temperature_sensor));
            popUpRecyclerView.setAdapter(temperaturePopUpAdapter);
            temperaturePopUpAdapter.notifyDataSetChanged();
            popUpDialog.show();
        } else if (popUpUUID.equals(UUIDList.HUMIDITY_SENSOR_SERVICE)) {
            popUpImageView.setImageResource(R.drawable.humidity_icon);
            popUpTextView.setText(getString(R.string.humidity_sensor));
            popUpRecyclerView.setAdapter(humidityPopUpAdapter);
            humidityPopUpAdapter.notifyDataSetChanged();
            popUpDialog.show();
        } else if (popUpUUID.equals(UUIDList.PROXIMITY_SENSOR_SERVICE)) {
            popUpImageView.setImageResource(R.drawable.proximity_icon);
            popUpTextView.setText(getString(R.string.proximity_sensor));
            popUpRecyclerView.setAdapter(proximityPopUpAdapter);
            proximityPopUpAdapter.notifyDataSetChanged();
            popUpDialog.show();
        }
    }

    /**
     * Queues writes for the sensor whose dialog was confirmed. For each dialog item whose class
     * and tag match that sensor, it hands the matching byte array from mukhyaService.bleData to
     * addtoWrite; the bytes come from that array at call time, not from the item. Items with
     * another tag are skipped, and two matching items of one kind queue the same write twice. For
     * proximity, SensorPFObject items are instead joined into one array and queued once.
     */
    private void writePopUpData(UUID popUpUUID) {
        // Only the proximity branch assigns and uses this array.
        byte [] dataArray;
        if (popUpUUID.equals(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE)) {
            for (int iterator = 0; iterator < ambientLightPopUpList.size(); iterator++) {
                // The instanceof checks run in the order threshold, interval, logging; an item of
                // none of these classes is skipped in this branch.
                if (ambientLightPopUpList.get(iterator) instanceof ThresholdObject) {
                    if (((ThresholdObject) ambientLightPopUpList.get(iterator)).getTAG().equals(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD);
                    }
                } else if (ambientLightPopUpList.get(iterator) instanceof IntervalObject) {
                    if (((IntervalObject) ambientLightPopUpList.get(iterator)).getTAG().equals(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_INTERVAL);
                    }
                } else if (ambientLightPopUpList.get(iterator) instanceof LoggingObject) {
                    if (((LoggingObject) ambientLightPopUpList.get(iterator)).getTAG().equals(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_LOGGING);
                    }
                }
            }
        }
        else if (popUpUUID.equals(UUIDList.TEMPERATURE_SENSOR_SERVICE)) {
            // Same pattern as ambient light, with the temperature tags and the temperature arrays
            // from bleData.
            for (int iterator = 0; iterator < temperaturePopUpList.size(); iterator++) {
                if (temperaturePopUpList.get(iterator) instanceof ThresholdObject) {
                    if (((ThresholdObject) temperaturePopUpList.get(iterator)).getTAG().equals(UUIDList.TEMPERATURE_SENSOR_THRESHOLD)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.TEMPERATURE_SENSOR_THRESHOLD, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_TEMPERATURE_SENSOR_THRESHOLD);
                    }
                } else if (temperaturePopUpList.get(iterator) instanceof IntervalObject) {
                    if (((IntervalObject) temperaturePopUpList.get(iterator)).getTAG().equals(UUIDList.TEMPERATURE_SENSOR_INTERVAL)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.TEMPERATURE_SENSOR_INTERVAL, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_TEMPERATURE_SENSOR_INTERVAL);
                    }
                } else if (temperaturePopUpList.get(iterator) instanceof LoggingObject) {
                    if (((LoggingObject) temperaturePopUpList.get(iterator)).getTAG().equals(UUIDList.TEMPERATURE_SENSOR_LOGGING)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.TEMPERATURE_SENSOR_LOGGING, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_TEMPERATURE_SENSOR_LOGGING);
                    }
                }
            }
        } else if (popUpUUID.equals(UUIDList.HUMIDITY_SENSOR_SERVICE)) {
            // Same pattern again, with the humidity tags and arrays.
            for (int iterator = 0; iterator < humidityPopUpList.size(); iterator++) {
                if (humidityPopUpList.get(iterator) instanceof ThresholdObject) {
                    if (((ThresholdObject) humidityPopUpList.get(iterator)).getTAG().equals(UUIDList.HUMIDITY_SENSOR_THRESHOLD)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.HUMIDITY_SENSOR_THRESHOLD, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD);
                    }
                } else if (humidityPopUpList.get(iterator) instanceof IntervalObject) {
                    if (((IntervalObject) humidityPopUpList.get(iterator)).getTAG().equals(UUIDList.HUMIDITY_SENSOR_INTERVAL)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.HUMIDITY_SENSOR_INTERVAL, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_INTERVAL);
                    }
                } else if (humidityPopUpList.get(iterator) instanceof LoggingObject) {
                    if (((LoggingObject) humidityPopUpList.get(iterator)).getTAG().equals(UUIDList.HUMIDITY_SENSOR_LOGGING)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.HUMIDITY_SENSOR_LOGGING, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_LOGGING);
                    }
                }
            }
        }
        else if (popUpUUID.equals(UUIDList.PROXIMITY_SENSOR_SERVICE)) {
            // Starts empty so the concatenation below builds the whole PROXIMITY_P_F_PARAMETERS
            // block; after the loop it is queued even when still empty, so a list with no
            // SensorPFObject items queues a zero-length array.
            dataArray=new byte[0];
            for (int iterator = 0; iterator < proximityPopUpList.size(); iterator++) {
                if (proximityPopUpList.get(iterator) instanceof ThresholdObject) {
                    if (((ThresholdObject) proximityPopUpList.get(iterator)).getTAG().equals(UUIDList.PROXIMITY_SENSOR_THRESHOLD)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.PROXIMITY_SENSOR_THRESHOLD, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD);
                    }
                } else if (proximityPopUpList.get(iterator) instanceof IntervalObject) {
                    if (((IntervalObject) proximityPopUpList.get(iterator)).getTAG().equals(UUIDList.PROXIMITY_SENSOR_INTERVAL)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.PROXIMITY_SENSOR_INTERVAL, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_INTERVAL);
                    }
                } else if (proximityPopUpList.get(iterator) instanceof LoggingObject) {
                    if (((LoggingObject) proximityPopUpList.get(iterator)).getTAG().equals(UUIDList.PROXIMITY_SENSOR_LOGGING)) {
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.
                                addtoWrite(UUIDList.PROXIMITY_SENSOR_LOGGING, ((quaberaApplication) getActivity().
                                        getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_LOGGING);
                    }
                }
                else if (proximityPopUpList.get(iterator) instanceof SensorPFObject) {
                    if (((SensorPFObject) proximityPopUpList.get(iterator)).getTAG().equals(UUIDList.PROXIMITY_P_F_PARAMETERS)) {
                        // Whatever each item's getBytes returns is appended in list order; for
                        // items returning [3, 1, 10, 20] and [2, 2, 5] the queued array is [3, 1,
                        // 10, 20, 2, 2, 5].
                        dataArray= ArrayUtils.concatByteArrays(dataArray,((SensorPFObject) proximityPopUpList.get(iterator)).getBytes());
                    }
                }
            }
            ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(UUIDList.PROXIMITY_P_F_PARAMETERS,dataArray);
        }
    }

    /**
     * Builds the configuration items for one sensor's dialog from the service status flags and the
     * byte arrays in mukhyaService.bleData. Each item is made only when its flag is set, so a
     * dialog can stay empty. setupGUI calls it once per sensor; any other UUID does nothing. The
     * items go into the field lists, where PopUP shows them and writePopUpData reads them back.
     */
    private void setPopUpData(UUID popUpUUID) {
        if (popUpUUID.equals(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE)) {

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD) {
                ThresholdObject ambientLightThresholdObject = new ThresholdObject();
                ambientLightThresholdObject.setTAG(UUIDList.AMBIENT_LIGHT_SENSOR_THRESHOLD);
                // Lower and upper are both built from indexes 0 and 1 of the stored threshold
                // array, each as a new two-byte array, so that array needs at least two bytes or
                // this throws ArrayIndexOutOfBoundsException.
                ambientLightThresholdObject.setLowerThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD[0],
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD[1]});
                ambientLightThresholdObject.setUpperThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD[0],
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_THRESHOLD[1]});
                ambientLightPopUpList.add(ambientLightThresholdObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL) {
                IntervalObject ambientLightIntervalObject = new IntervalObject();
                ambientLightIntervalObject.setTAG(UUIDList.AMBIENT_LIGHT_SENSOR_INTERVAL);
                // The stored interval array is passed as it is, with no new array built as for the
                // threshold.
                ambientLightIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_INTERVAL);
                ambientLightPopUpList.add(ambientLightIntervalObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_LOGGING) {
                LoggingObject ambientLightLoggingObject = new LoggingObject();
                ambientLightLoggingObject.setTAG(UUIDList.AMBIENT_LIGHT_SENSOR_LOGGING);
                ambientLightLoggingObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_AMBIENT_LIGHT_SENSOR_LOGGING);
                ambientLightPopUpList.add(ambientLightLoggingObject);
            }

        } else if (popUpUUID.equals(UUIDList.TEMPERATURE_SENSOR_SERVICE)) {

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_THRESHOLD) {
                ThresholdObject temperatureThresholdObject = new ThresholdObject();
                temperatureThresholdObject.setTAG(UUIDList.TEMPERATURE_SENSOR_THRESHOLD);
                // Only the tag is set for the temperature threshold; no bytes are passed, unlike
                // the other three sensors.
                temperaturePopUpList.add(temperatureThresholdObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_INTERVAL) {
                IntervalObject temperatureIntervalObject = new IntervalObject();
                temperatureIntervalObject.setTAG(UUIDList.TEMPERATURE_SENSOR_INTERVAL);
                temperatureIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_TEMPERATURE_SENSOR_INTERVAL);
                temperaturePopUpList.add(temperatureIntervalObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_LOGGING) {
                LoggingObject temperatureLoggingObject = new LoggingObject();
                temperatureLoggingObject.setTAG(UUIDList.TEMPERATURE_SENSOR_LOGGING);
                temperatureLoggingObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_TEMPERATURE_SENSOR_LOGGING);
                temperaturePopUpList.add(temperatureLoggingObject);
            }
        } else if (popUpUUID.equals(UUIDList.HUMIDITY_SENSOR_SERVICE)) {

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_THRESHOLD) {
                ThresholdObject humidityThresholdObject = new ThresholdObject();
                humidityThresholdObject.setTAG(UUIDList.HUMIDITY_SENSOR_THRESHOLD);
                // Humidity uses a single byte, index 0 of the stored array, for both bounds, so
                // that array needs at least one byte.
                humidityThresholdObject.setLowerThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD[0]});
                humidityThresholdObject.setUpperThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_THRESHOLD[0]});
                humidityPopUpList.add(humidityThresholdObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_INTERVAL) {
                IntervalObject humidityIntervalObject = new IntervalObject();
                humidityIntervalObject.setTAG(UUIDList.HUMIDITY_SENSOR_INTERVAL);
                humidityIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_INTERVAL);
                humidityPopUpList.add(humidityIntervalObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_LOGGING) {
                LoggingObject humidityLoggingObject = new LoggingObject();
                humidityLoggingObject.setTAG(UUIDList.HUMIDITY_SENSOR_LOGGING);
                humidityLoggingObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_HUMIDITY_SENSOR_LOGGING);
                humidityPopUpList.add(humidityLoggingObject);
            }
        } else if (popUpUUID.equals(UUIDList.PROXIMITY_SENSOR_SERVICE)) {

            // Same two-byte layout as the ambient light threshold, taken from indexes 0 and 1.
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_THRESHOLD) {
                ThresholdObject proximityThresholdObject = new ThresholdObject();
                proximityThresholdObject.setTAG(UUIDList.PROXIMITY_SENSOR_THRESHOLD);
                proximityThresholdObject.setLowerThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD[0],
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD[1]});
                proximityThresholdObject.setUpperThresholdBytes(new byte[]{
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD[0],
                        ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_THRESHOLD[1]});
                proximityPopUpList.add(proximityThresholdObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_INTERVAL) {
                IntervalObject proximityIntervalObject = new IntervalObject();
                proximityIntervalObject.setTAG(UUIDList.PROXIMITY_SENSOR_INTERVAL);
                proximityIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_INTERVAL);
                proximityPopUpList.add(proximityIntervalObject);
            }

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_LOGGING) {
                LoggingObject proximityLoggingObject = new LoggingObject();
                proximityLoggingObject.setTAG(UUIDList.PROXIMITY_SENSOR_LOGGING);
                proximityLoggingObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_SENSOR_LOGGING);
                proximityPopUpList.add(proximityLoggingObject);
            }

            // SensorPFObject items are built only when the flag is set and the stored array is not
            // empty.
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_P_F_PARAMETERS) {
                if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_P_F_PARAMETERS.length > 0) {
                    final byte[] dataArray = ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_PROXIMITY_P_F_PARAMETERS;

                    // Entries are [size][type][value...]; a size of 0 ends the list
                    SensorPFObject sensorPFObject;
                    // pointer always stands at the next unread byte; each read below advances it
                    // by one.
                    int pointer = 0;
                    int objectSize;
                    // At least three bytes must remain from pointer, a size, a type and one value
                    // byte, so a shorter tail is ignored. Trace with [3, 1, 10, 20, 2, 2, 5]:
                    // pointer 0 reads size 3 and type 1, takes 10 and 20 and moves to 4; pointer 4
                    // reads size 2, type 2 and value 5 and moves to 7; 7 < 5 fails and the loop
                    // ends.
                    while (pointer < dataArray.length - 2) {
                        // Masked with 0xFF so a size byte above 127 reads as 128 to 255 instead of
                        // a negative number.
                        objectSize = dataArray[pointer++] & 0xFF;
                        // A size of zero ends the list, and a size larger than the bytes left
                        // after it stops parsing rather than reading past the end. The size counts
                        // the type byte plus the value bytes, so 3 means one type and two value
                        // bytes.
                        if (objectSize == 0 || objectSize > dataArray.length - pointer) {
                            break;
                        }
                        // The switch is on the signed byte, so type bytes of 128 and above arrive
                        // negative and fall to default.
                        switch (dataArray[pointer++]) {
                            case 1:
                                // Two-byte values need a size of at least 3; a shorter entry is
                                // skipped whole, because pointer is already past the type byte and
                                // objectSize - 1 more bytes finish the entry, so size 2 skips its
                                // one value byte.
                                if (objectSize < 3) {
                                    pointer = pointer + objectSize - 1;
                                    break;
                                }
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasReadingInterval(true);
                                // Rebuilt in the same [size][type][value] layout, with size 3 for
                                // a type and two value bytes; writePopUpData later joins what each
                                // item's getBytes returns into one block.
                                byte[] readingIntervalBytes = new byte[4];
                                readingIntervalBytes[0] = 0x03;
                                readingIntervalBytes[1] = 0x01;
                                readingIntervalBytes[2] = dataArray[pointer++];
                                readingIntervalBytes[3] = dataArray[pointer++];
                                sensorPFObject.setBytes(readingIntervalBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;
                            // Types 2, 3, 5, 6 and 7 take exactly one value byte and are rebuilt
                            // as [2][type][value]; pointer moves past that one byte.
                            case 2:
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasAveragingCount(true);
                                byte[] averageValueBytes = new byte[3];
                                averageValueBytes[0] = 0x02;
                                averageValueBytes[1] = 0x02;
                                averageValueBytes[2] = dataArray[pointer++];
                                sensorPFObject.setBytes(averageValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;
                            case 3:
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasDeviation(true);
                                byte[] deviationValueBytes = new byte[3];
                                deviationValueBytes[0] = 0x02;
                                deviationValueBytes[1] = 0x03;
                                deviationValueBytes[2] = dataArray[pointer++];
                                sensorPFObject.setBytes(deviationValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;
                            // Same rule as type 1: two value bytes, and entries with a size below
                            // 3 are skipped whole.
                            case 4:
                                if (objectSize < 3) {
                                    pointer = pointer + objectSize - 1;
                                    break;
                                }
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasScaling(true);
                                byte[] scaleValueBytes = new byte[4];
                                scaleValueBytes[0] = 0x03;
                                scaleValueBytes[1] = 0x04;
                                scaleValueBytes[2] = dataArray[pointer++];
                                scaleValueBytes[3] = dataArray[pointer++];
                                sensorPFObject.setBytes(scaleValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;

                            case 5:
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasBurstPeriod(true);
                                byte[] burstPeriodValueBytes = new byte[3];
                                burstPeriodValueBytes[0] = 0x02;
                                burstPeriodValueBytes[1] = 0x05;
                                burstPeriodValueBytes[2] = dataArray[pointer++];
                                sensorPFObject.setBytes(burstPeriodValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;

                            case 6:
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasGain(true);
                                byte[] gainValueBytes = new byte[3];
                                gainValueBytes[0] = 0x02;
                                gainValueBytes[1] = 0x06;
                                gainValueBytes[2] = dataArray[pointer++];
                                sensorPFObject.setBytes(gainValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;

                            case 7:
                                sensorPFObject = new SensorPFObject();
                                sensorPFObject.setHasCurrent(true);
                                byte[] currentValueBytes = new byte[3];
                                currentValueBytes[0] = 0x02;
                                currentValueBytes[1] = 0x07;
                                currentValueBytes[2] = dataArray[pointer++];
                                sensorPFObject.setBytes(currentValueBytes);
                                sensorPFObject.setTAG(UUIDList.PROXIMITY_P_F_PARAMETERS);
                                proximityPopUpList.add(sensorPFObject);
                                break;
                            default:
                                // An unrecognised type is skipped whole: the type byte is already
                                // consumed, so adding objectSize - 1 lands on the next entry's
                                // size byte, and size 4 skips three value bytes.
                                pointer = pointer + objectSize - 1;
                                break;

                        }
                    }
                }
            }

        }
    }
}
