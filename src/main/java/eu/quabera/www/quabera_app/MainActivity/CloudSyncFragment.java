/*
 * Shows a form for a name, email, password, access token and an auto-connect flag, fills it from
 * the app's private preferences, and writes it back when the save button is pressed. onCreateView
 * only looks up the views. onViewCreated then loads the stored values, sets the show-credentials
 * checkbox to switch both secret fields between masked and plain text, and sets up the save
 * button. The preference file is the same one MainActivity opens, since both name it after the
 * app_name string.
 */
package eu.quabera.www.quabera_app.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.R;

public class CloudSyncFragment extends Fragment {

    /**
     * Assigned in onCreateView and read in onViewCreated; both run for every new view, so the
     * listeners are bound again to the fresh widgets each time.
     */
    private EditText username_editText, emailId_editText, password_editText, accessToken_editText;
    private CheckBox auto_connect_checkBox, show_credentials_checkBox;

    private Button saveButton;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_cloud_sync, container, false);
        username_editText = rootView.findViewById(R.id.cloud_sync_name_editText);
        emailId_editText = rootView.findViewById(R.id.cloud_sync_email_editText);
        password_editText = rootView.findViewById(R.id.cloud_sync_password_editText);
        accessToken_editText = rootView.findViewById(R.id.cloud_sync_access_token_editText);
        auto_connect_checkBox = rootView.findViewById(R.id.cloud_sync_auto_connect_checkBox);
        show_credentials_checkBox = rootView.findViewById(R.id.cloud_sync_show_data_checkBox);
        saveButton = rootView.findViewById(R.id.save_cloud_sync_button);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opening the file here, rather than in onCreateView, lets it rely on the view fields
        // already being set.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.app_name), Context.MODE_PRIVATE);

        // When a key has never been saved, the field shows a string resource instead. Pressing
        // save without editing then stores that shown text as the real value.
        username_editText.setText(sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_NAME, getActivity().getString(R.string.quabera_gmbh)));
        emailId_editText.setText(sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_EMAIL_ID, getActivity().getString(R.string.info_quabera_eu)));
        password_editText.setText(sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_PASSWORD, getActivity().getString(R.string.enter_password)));
        accessToken_editText.setText(sharedPreferences.getString(MessageTAGs.SHARED_PREFERENCES_ACCESS_TOKEN, getActivity().getString(R.string.access_token)));
        // Auto-connect reads as off until a value has been saved.
        auto_connect_checkBox.setChecked(sharedPreferences.getBoolean(MessageTAGs.SHARED_PREFERENCES_AUTO_CONNECT, false));

        // The listener fires only on a change, so the fields keep the layout's input type until
        // the checkbox is first toggled.
        show_credentials_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The visible variation still needs the text class beside it.
                    password_editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    accessToken_editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    // Either variation needs the text class beside it.
                    password_editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    accessToken_editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });


        // One editor is made per view and reused by every click. Each press overwrites all five
        // keys with the current widget contents.
        sharedPreferencesEditor = sharedPreferences.edit();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A cleared field is saved as an empty string, so later loads show empty text
                // rather than the default resource.
                sharedPreferencesEditor.putString(MessageTAGs.SHARED_PREFERENCES_NAME, username_editText.getText().toString());
                sharedPreferencesEditor.putString(MessageTAGs.SHARED_PREFERENCES_EMAIL_ID, emailId_editText.getText().toString());
                sharedPreferencesEditor.putString(MessageTAGs.SHARED_PREFERENCES_PASSWORD, password_editText.getText().toString());
                sharedPreferencesEditor.putString(MessageTAGs.SHARED_PREFERENCES_ACCESS_TOKEN, accessToken_editText.getText().toString());
                sharedPreferencesEditor.putBoolean(MessageTAGs.SHARED_PREFERENCES_AUTO_CONNECT, auto_connect_checkBox.isChecked());

                sharedPreferencesEditor.apply();
                sharedPreferencesEditor.commit();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
