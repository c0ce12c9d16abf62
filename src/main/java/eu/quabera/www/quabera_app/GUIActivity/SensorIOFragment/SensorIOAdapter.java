/*
 * Renders a mixed list of sensor, push button and LED items as RecyclerView rows, choosing a
 * layout by each item's runtime class. getItemViewType maps an item to one of three type codes,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands the
 * holder to a configure method that copies the item into its views. A tap on a sensor row opens a
 * settings popup when the device reports any settings flag for that sensor. An LED row reads its
 * current value from the application's service, and a move of its seek bar writes 1 or 0 back.
 */
package eu.quabera.www.quabera_app.GUIActivity.SensorIOFragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.quabera.www.quabera_app.ConvertXtoY;
import eu.quabera.www.quabera_app.GUIActivity.GUIActivity;
import eu.quabera.www.quabera_app.MukhyaService.UUIDList;
import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.quaberaApplication;

import java.util.Collections;
import java.util.List;

class SensorIOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they must
     * stay distinct so that each holder is cast to the class built for its layout.
     */
    private static final int SENSOR_VIEW = 0;
    private static final int PUSH_BUTTON_VIEW = 1;
    private static final int LED_VIEW = 2;
    /**
     * Replaced by the constructor's list; rows follow list order, and an item needs one of the
     * three row classes to get a row type.
     */
    private List<Object> data = Collections.emptyList();
    /**
     * Rebuilt from the parent's context in onCreateViewHolder, which replaces the constructor's
     * inflater on first use.
     */
    private  LayoutInflater layoutInflater;
    /**
     * Used for service access, drawables and the popup call; the holders also receive it but do
     * not keep it.
     */
    private Context context;

    /**
     * The list is kept by reference: caller changes appear after a notify call, and clear()
     * empties the caller's list too. The context must be a GUIActivity whose application is a
     * quaberaApplication, because the bind and click code cast it to both.
     */
    SensorIOAdapter(Context context, List<Object> data){
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }
    /**
     * Inflates the row layout for the type code with the parent but without attaching it, since
     * RecyclerView attaches rows itself, then wraps the view in the matching holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Re-read from the parent, so inflation uses the parent's context.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType){
            case SENSOR_VIEW:
                view = layoutInflater.inflate(R.layout.sensor_adapter_layout,parent,false);
                viewHolder = new SensorViewHolder(context,view);
                break;

            case PUSH_BUTTON_VIEW:
                view = layoutInflater.inflate(R.layout.push_button_view_layout, parent, false);
                viewHolder = new PBViewHolder(context,view);
                break;

            case LED_VIEW:
                view = layoutInflater.inflate(R.layout.led_view_layout, parent, false);
                viewHolder = new LEDViewHolder(context,view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's stored view type; RecyclerView gives a holder only positions
     * whose getItemViewType matches, so each cast fits the holder class created for that code.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case SENSOR_VIEW:
                configureSensorViewHolder((SensorViewHolder) holder, position);
                break;
            case PUSH_BUTTON_VIEW:
                configurePBViewHolder((PBViewHolder) holder, position);
                break;
            case LED_VIEW:
                configureLEDViewHolder((LEDViewHolder) holder,position);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the item's icon and value text and replaces any earlier click listener with one bound
     * to this item, so a tap acts on the sensor shown at bind time.
     */
    private void configureSensorViewHolder(SensorViewHolder sensorViewHolder, int position) {

        final SensorObject sensorObject = (SensorObject) data.get(position);
        sensorViewHolder.sensorIcon.setImageResource(sensorObject.getSensorIcon());
        sensorViewHolder.sensorValue.setText(sensorObject.getSensorValue());

        sensorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sensor UUID has its own status flags, and the popup opens only if at least
                // one of them is set; a tag matching none of the four UUIDs does nothing on a tap.
                if(sensorObject.getTAG().equals(UUIDList.AMBIENT_LIGHT_SENSOR_SERVICE)){
                    // The flags are joined with non-short-circuit |, so every flag is read; the
                    // result equals that of ||.
                    if(((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_THRESHOLD | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_INTERVAL | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_AMBIENT_LIGHT_SENSOR_LOGGING)
                     ((GUIActivity)context).sensorIOFragment.PopUP(sensorObject.getTAG());
                }else if(sensorObject.getTAG().equals(UUIDList.TEMPERATURE_SENSOR_SERVICE)){
                    if(((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_THRESHOLD | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_INTERVAL | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_TEMPERATURE_SENSOR_LOGGING)
                        ((GUIActivity)context).sensorIOFragment.PopUP(sensorObject.getTAG());
                }else if(sensorObject.getTAG().equals(UUIDList.HUMIDITY_SENSOR_SERVICE)){
                    if(((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_THRESHOLD | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_INTERVAL | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_HUMIDITY_SENSOR_LOGGING)
                        ((GUIActivity)context).sensorIOFragment.PopUP(sensorObject.getTAG());
                }else if(sensorObject.getTAG().equals(UUIDList.PROXIMITY_SENSOR_SERVICE)){
                    // Proximity has a fourth flag, isHas_PROXIMITY_P_F_PARAMETERS, that can also
                    // open its popup.
                    if(((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_THRESHOLD | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_INTERVAL | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_SENSOR_LOGGING | ((quaberaApplication)context.getApplicationContext()).mukhyaService.statusFlags.isHas_PROXIMITY_P_F_PARAMETERS)
                        ((GUIActivity)context).sensorIOFragment.PopUP(sensorObject.getTAG());
                }


            }
        });
    }

    /**
     * The image reflects only the stored value; no listener is set here, so a change shows only
     * after the item is updated and the adapter notified.
     */
    private void configurePBViewHolder (PBViewHolder controlViewHolder, int position) {

        final PushButtonObject pushButtonObject = (PushButtonObject) data.get(position);

        if (pushButtonObject != null) {

            controlViewHolder.pushButtonName.setText(pushButtonObject.getPushButtonName());
            if (pushButtonObject.getPushButtonValue())
            controlViewHolder.pushButton.setImageResource(R.drawable.push_button_pushed);
            else
            controlViewHolder.pushButton.setImageResource(R.drawable.push_button_released);
        }

    }

    /**
     * The switch position comes from the service's stored value, not the item's own flags; the bar
     * is coloured by that value and the LED's UUID, then given a listener that writes back.
     */
    private void configureLEDViewHolder(final LEDViewHolder ledViewHolder, final int position) {
        final LEDObject ledObject = (LEDObject) data.get(position);
        if (ledObject != null) {
            ledViewHolder.LEDName.setText(ledObject.getLEDName());
            // The holder may come from another LED's row: its listener goes first, so that
            // showing this LED's state writes nothing to that one.
            ledViewHolder.LEDSwitch.setOnSeekBarChangeListener(null);
            try {
                // readData's bytes become an int through ConvertXtoY.toInt32; any exception is
                // only printed, and the bar keeps the progress it already had.
                ledViewHolder.LEDSwitch.setProgress(ConvertXtoY.toInt32(((quaberaApplication) context.getApplicationContext()).mukhyaService.readData(ledObject.getLEDTag())));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Any progress above zero counts as on: a read of 1 picks the coloured drawables for
            // LED_R, LED_G or LED_B, and another tag keeps whatever thumb the bar had; zero picks
            // the plain off drawables.
            if(ledViewHolder.LEDSwitch.getProgress() > 0) {
                if(ledObject.getLEDTag().equals(UUIDList.LED_R)) {
                    ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_red));
                    ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_red));
                }else if(ledObject.getLEDTag().equals(UUIDList.LED_G)){
                    ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_green));
                    ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_green));
                }else if(ledObject.getLEDTag().equals(UUIDList.LED_B)){
                    ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_blue));
                    ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_blue));
                }
            }
            else {
                ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb));
                ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background));
            }
            // Set only after the progress above, so showing the stored value sends nothing back
            // for this LED either.
            ledViewHolder.LEDSwitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reads the bar's progress, not the callback argument, and runs for user and
                    // program changes alike; a change that stays above zero writes {1} again, and
                    // a change to zero writes {0}.
                    if (ledViewHolder.LEDSwitch.getProgress() > 0) {
                        if(ledObject.getLEDTag().equals(UUIDList.LED_R)) {
                            ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_red));
                            ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_red));
                        }else if(ledObject.getLEDTag().equals(UUIDList.LED_G)){
                            ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_green));
                            ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_green));
                        }else if(ledObject.getLEDTag().equals(UUIDList.LED_B)){
                            ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb_blue));
                            ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background_blue));
                        }
                        ((quaberaApplication) context.getApplicationContext()).mukhyaService.writeData(ledObject.getLEDTag(), new byte[]{1});
                    } else {
                        ledViewHolder.LEDSwitch.setThumb(ContextCompat.getDrawable(context, R.drawable.led_switch_thumb));
                        ledViewHolder.LEDSwitch.setBackground(ContextCompat.getDrawable(context, R.drawable.led_switch_background));
                        ((quaberaApplication) context.getApplicationContext()).mukhyaService.writeData(ledObject.getLEDTag(), new byte[]{0});
                    }
                }

                // Touch start and stop are ignored; the write happens on each progress change
                // instead.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


        }

    }

    /**
     * Empties the shared list in place, so that list must be modifiable; then every row is
     * redrawn.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * An item of any other class, or a null entry, yields -1, which matches no case in either
     * switch.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = data.get(position);
        if (object instanceof SensorObject) {
            return SENSOR_VIEW;
        } else if (object instanceof PushButtonObject) {
            return PUSH_BUTTON_VIEW;
        } else if (object instanceof LEDObject) {
            return LED_VIEW;
        }
        return -1;
    }

    /**
     * Caches the icon and value views of the sensor row layout; the context argument is not
     * stored.
     */
    class SensorViewHolder extends RecyclerView.ViewHolder {

        ImageView sensorIcon;
        TextView sensorName;
        TextView sensorValue;
        SensorViewHolder(Context context, View itemView) {
            super(itemView);
            sensorIcon = itemView.findViewById(R.id.sensor_icon);
            sensorValue = itemView.findViewById(R.id.sensor_value_textView);
        }

    }

    /**
     * Looks up the label and image once per inflated row and clears the image's pressed state; the
     * drawable it shows is chosen at bind time.
     */
    class PBViewHolder extends RecyclerView.ViewHolder {

        TextView pushButtonName;
        ImageView pushButton;
        PBViewHolder(Context context, View itemView) {
            super(itemView);
            pushButtonName = itemView.findViewById(R.id.push_button_textView);
            pushButton = itemView.findViewById(R.id.push_button);
            pushButton.setPressed(false);
        }
    }

    /**
     * The seek bar serves as the LED's on/off switch, which the bind code colours and listens to.
     */
    class LEDViewHolder extends RecyclerView.ViewHolder {

        TextView LEDName;
        SeekBar LEDSwitch;
        Button LEDButton;

        LEDViewHolder(Context context, View itemView) {
            super(itemView);
            LEDName = itemView.findViewById(R.id.led_switch_textView);
            LEDSwitch = itemView.findViewById(R.id.led_switch);
        }
    }
}
