/*
 * Shows the LoRa parameters the connected device has reported and queues them to be written back.
 * setUpGUI runs from onViewCreated and again on every onResume. Each pass reads mukhyaService's
 * statusFlags and bleData through the application object and appends one holder for each newly
 * reported parameter to objectList, which the adapter shows in a grid. Each holder keeps the
 * parameter's UUID tag, its raw bytes and a display value made from those bytes. The isHas_ flags
 * record which holders exist, so no pass adds one twice. The apply button passes each existing
 * holder's tag and bytes to mukhyaService.addtoWrite.
 */
package eu.quabera.www.quabera_app.GUIActivity.LoRaFragment;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoRaFragment extends Fragment{

    private Button applyButton;
    private RecyclerView  recyclerView;

    private GridLayoutManager gridLayoutManager;
    private LoRaParametersAdapter loRaParametersAdapter;
    /**
     * Holds instances of the different holder classes below, in the order they were first added,
     * and is the same list the adapter displays.
     */
    private List<Object> objectList;

    /**
     * Each holder stays null until its matching isHas_ flag turns true, and the click handler
     * reads a holder only behind that flag.
     */
    private SFObject sFObject;
    private DeviceAddressObject deviceAddressObject;
    private DevEUIObject devEUIObject;
    private AppEUIObject  appEUIObject;
    private AppSKeyObject  appSKeyObject;
    private AppKeyObject appKeyObject;
    private NetSKeyObject  netSKeyObject;
    private LoRaPayloadObject loRaPayloadObject;
    private LoRaPayloadDefinitionObject loRaPayloadDefinitionObject;
    private LoRaPayloadIntervalObject loRaPayloadIntervalObject;
    private LoRaGPSIntervalObject loRaGPSIntervalObject;

    /**
     * There is one flag per holder. A flag is set right after its holder is appended and is never
     * cleared, so each parameter enters objectList at most once for the life of this fragment
     * instance.
     */
    private boolean
            isHas_sfObject = false,
            isHas_deviceAddressObject = false,
            isHas_devEUIObject = false,
            isHas_appEUIObject = false,
            isHas_appSKeyObject = false,
            isHas_appKeyObject = false,
            isHas_netSKeyObject = false,
            isHas_loRaPayloadObject = false,
            isHas_loRaPayloadIntervalObject = false,
            isHas_loRaPayloadDefinitionObject = false,
            isHas_loRaGPSIntervalObject = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lora, container, false);
        recyclerView = view.findViewById(R.id.lora_recyclerView);
        applyButton = view.findViewById(R.id.lora_apply_button);

        // The adapter keeps this list reference, so later adds show up after notifyDataSetChanged
        // without a new adapter. A view built again for the same fragment keeps the list, whose
        // items the isHas_ flags mark as listed.
        if (objectList == null) {
            objectList = new ArrayList<>();
        }
        loRaParametersAdapter = new LoRaParametersAdapter(getActivity(), objectList);

        // Portrait gives one column and landscape two, whatever screenDiagonalInches is.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (((quaberaApplication) getActivity().getApplicationContext()).screenDiagonalInches > 7) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            }
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (((quaberaApplication) getActivity().getApplicationContext()).screenDiagonalInches > 7) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration is added to the RecyclerView just inflated, which starts with none, so
        // building the view again does not stack the padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Pads every item by 10 px on each side, so two neighbouring cells end up 20 px
                // apart (10 from each) and the outer edges get 10 px.
                outRect.set(10, 10, 10, 10);
            }
        });
        recyclerView.setAdapter(loRaParametersAdapter);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the first pass. onResume calls setUpGUI again right after, and the flags make that
        // second pass add only parameters that arrived in between.
        setUpGUI();
        // The listener reaches the service through getActivity() on every click, so it relies on
        // the fragment being attached when the button is pressed.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Queues one write for each listed holder, in this fixed order. NetSKey is queued
                // before AppSKey, unlike the list order. Holders never listed are skipped, so a
                // click with an empty list queues nothing. Each write uses the array the holder
                // has at click time.
                if(isHas_sfObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(sFObject.getTag(), sFObject.getBytes());
                }

                if(isHas_deviceAddressObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(deviceAddressObject.getTag(), deviceAddressObject.getBytes());
                }

                if(isHas_devEUIObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(devEUIObject.getTag(), devEUIObject.getBytes());
                }

                if(isHas_appEUIObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(appEUIObject.getTag(), appEUIObject.getBytes());
                }

                if(isHas_netSKeyObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(netSKeyObject.getTag(), netSKeyObject.getBytes());
                }

                if(isHas_appSKeyObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(appSKeyObject.getTag(), appSKeyObject.getBytes());
                }

                if(isHas_appKeyObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(appKeyObject.getTag(), appKeyObject.getBytes());
                }

                if(isHas_loRaPayloadObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(loRaPayloadObject.getTag(), loRaPayloadObject.getBytes());
                }

                if(isHas_loRaPayloadIntervalObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(loRaPayloadIntervalObject.getTag(), loRaPayloadIntervalObject.getBytes());
                }

                if(isHas_loRaPayloadDefinitionObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(loRaPayloadDefinitionObject.getTag(), loRaPayloadDefinitionObject.getBytes());
                }

                if(isHas_loRaGPSIntervalObject){
                    ((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.addtoWrite(loRaGPSIntervalObject.getTag(), loRaGPSIntervalObject.getBytes());
                }
            }
        });
    }

    /**
     * Builds holders for newly reported parameters and appends them. Each block needs the
     * service's status flag and an unset local flag. It then tags the holder with the UUIDList
     * entry, stores the bleData array and stores a display value made from the same bytes. The
     * local flag is set last, so if a step throws, that parameter stays unlisted and the next call
     * tries it again.
     */
    private void setUpGUI(){
        try {

            // --------------- Spreading Factor ----------------------------- //

            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_SPREADING_FACTOR && !isHas_sfObject) {
                sFObject = new SFObject();
                sFObject.setTag(UUIDList.LORA_SPREADING_FACTOR);
                // The holder keeps this bleData array itself, not a copy.
                sFObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_SPREADING_FACTOR);
                // The spreading factor, like both interval values further down, is shown as the
                // int that ConvertXtoY.toInt32 makes from the bytes.
                sFObject.setSFValue(ConvertXtoY.toInt32(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_SPREADING_FACTOR));
                objectList.add(sFObject);
                isHas_sfObject = true;
            }

            //------------------- Address column ------------------------------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_DEVICE_ADDRESS && !isHas_deviceAddressObject) {
                deviceAddressObject = new DeviceAddressObject();
                deviceAddressObject.setTag(UUIDList.LORA_DEVICE_ADDRESS);
                deviceAddressObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_DEVICE_ADDRESS);
                // The address is shown as Arrays.toString of the bytes, which is a bracketed list
                // of signed decimals. For example, bytes 0x26, 0x01, 0xAB, 0x10 give "[38, 1, -85,
                // 16]".
                deviceAddressObject.setAddressValue(Arrays.toString(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_DEVICE_ADDRESS));
                objectList.add(deviceAddressObject);
                isHas_deviceAddressObject = true;
            }

            // ---------------- DevEUI column ---------------------//
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_DEVICE_EUI && !isHas_devEUIObject) {
                devEUIObject = new DevEUIObject();
                devEUIObject.setTag(UUIDList.LORA_DEVICE_EUI);
                devEUIObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_DEVICE_EUI);
                // The EUIs, keys, payload and payload definition are shown as text decoded from
                // the raw bytes with the platform default charset, not as hex. new String throws
                // on a null array, which ends this pass through the catch below.
                devEUIObject.setDevEUI(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_DEVICE_EUI));
                objectList.add(devEUIObject);
                isHas_devEUIObject = true;
            }

            //------------- Application EUI column --------------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_APPLICATION_EUI && !isHas_appEUIObject) {
                appEUIObject = new AppEUIObject();
                appEUIObject.setTag(UUIDList.LORA_APPLICATION_EUI);
                appEUIObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_EUI);
                appEUIObject.setAppEUI(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_EUI));
                objectList.add(appEUIObject);
                isHas_appEUIObject = true;
            }

            //---------------- Application Session Key column -------------//
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_APPLICATION_SESSION_KEY && !isHas_appSKeyObject) {
                appSKeyObject = new AppSKeyObject();
                appSKeyObject.setTag(UUIDList.LORA_APPLICATION_SESSION_KEY);
                appSKeyObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_SESSION_KEY);
                appSKeyObject.setAppSKey(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_SESSION_KEY));
                objectList.add(appSKeyObject);
                isHas_appSKeyObject = true;
            }

            // ---------------- Applicaton Key column ----------------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_APPLICATION_KEY && !isHas_appKeyObject) {
                appKeyObject = new AppKeyObject();
                appKeyObject.setTag(UUIDList.LORA_APPLICATION_KEY);
                appKeyObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_KEY);
                appKeyObject.setAppKey(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_APPLICATION_KEY));
                objectList.add(appKeyObject);
                isHas_appKeyObject = true;
            }


            //------------------ Network Session Key column ------------//
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_NETWORK_SESSION_KEY && !isHas_netSKeyObject) {
                netSKeyObject = new NetSKeyObject();
                netSKeyObject.setTag(UUIDList.LORA_NETWORK_SESSION_KEY);
                netSKeyObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_NETWORK_SESSION_KEY);
                netSKeyObject.setNetSKey(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_NETWORK_SESSION_KEY));
                objectList.add(netSKeyObject);
                isHas_netSKeyObject = true;
            }

            // --------------- Lora Payload column ---------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_PAYLOAD && !isHas_loRaPayloadObject) {
                loRaPayloadObject = new LoRaPayloadObject();
                loRaPayloadObject.setTag(UUIDList.LORA_PAYLOAD);
                loRaPayloadObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD);
                loRaPayloadObject.setLoRaPayload(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD));
                objectList.add(loRaPayloadObject);
                isHas_loRaPayloadObject = true;
            }

            // --------------- Lora PayloadInterval column ------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_PAYLOAD_INTERVAL && !isHas_loRaPayloadIntervalObject) {
                loRaPayloadIntervalObject = new LoRaPayloadIntervalObject();
                loRaPayloadIntervalObject.setTag(UUIDList.LORA_PAYLOAD_INTERVAL);
                loRaPayloadIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD_INTERVAL);
                // The interval holders store an int display value, while the key and EUI holders
                // store strings.
                loRaPayloadIntervalObject.setIntervalValue(ConvertXtoY.toInt32(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD_INTERVAL));
                objectList.add(loRaPayloadIntervalObject);
                isHas_loRaPayloadIntervalObject = true;
            }

            // --------------- Lora Payload Definition column ------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_PAYLOAD_DEFINITION && !isHas_loRaPayloadDefinitionObject) {
                loRaPayloadDefinitionObject = new LoRaPayloadDefinitionObject();
                loRaPayloadDefinitionObject.setTag(UUIDList.LORA_PAYLOAD_DEFINITION);
                loRaPayloadDefinitionObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD_DEFINITION);
                loRaPayloadDefinitionObject.setLoRaPayloadDefinition(new String(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_PAYLOAD_DEFINITION));
                objectList.add(loRaPayloadDefinitionObject);
                isHas_loRaPayloadDefinitionObject = true;
            }

            // --------------- Lora GPS Interval column ------- //
            if (((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.statusFlags.isHas_LORA_GPS_INTERVAL && !isHas_loRaGPSIntervalObject) {
                loRaGPSIntervalObject = new LoRaGPSIntervalObject();
                loRaGPSIntervalObject.setTag(UUIDList.LORA_GPS_INTERVAL);
                loRaGPSIntervalObject.setBytes(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_GPS_INTERVAL);
                // This is the last block, so within one pass the list order follows the block
                // order above. Parameters reported later are appended after everything already
                // listed.
                loRaGPSIntervalObject.setLoRaGPSIntervalValue(ConvertXtoY.toInt32(((quaberaApplication) getActivity().getApplicationContext()).mukhyaService.bleData.BYTES_LORA_GPS_INTERVAL));
                objectList.add(loRaGPSIntervalObject);
                isHas_loRaGPSIntervalObject = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // This sits outside the try, so the adapter refreshes after a partial pass too. It redraws
        // the whole list rather than only the appended items.
        loRaParametersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up parameters the service reported while the fragment was paused or before it was
        // first shown. Items already listed are left as they are.
        setUpGUI();
    }
}
