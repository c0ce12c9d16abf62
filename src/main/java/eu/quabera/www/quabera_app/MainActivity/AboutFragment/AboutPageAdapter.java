/*
 * Turns a list of SmartTagObject entries into grid cells with a label and icon, reading both from
 * resources through the stored context. Each icon follows a two-tap rule whose state lives in the
 * entry, not the cell, so it survives row recycling.
 */
package eu.quabera.www.quabera_app.MainActivity.AboutFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eu.quabera.www.quabera_app.R;

import java.util.Collections;
import java.util.List;

public class AboutPageAdapter extends RecyclerView.Adapter<AboutPageAdapter.SmartTagViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference.
     */
    private List<SmartTagObject> data = Collections.emptyList();
    private Context context;

    AboutPageAdapter(Context context, List<SmartTagObject> data){
        this.layoutInflater=LayoutInflater.from(context);
        this.data=data;
        this.context=context;
    }

    @Override
    public SmartTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Re-reads the inflater from the parent's context, so cells inflate with the
        // RecyclerView's context.
        layoutInflater=LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.about_pager_adapter_layout
                ,parent,
                false);
        return new SmartTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartTagViewHolder holder, int position) {
        final SmartTagObject current = data.get(position);
        if(current!=null) {
            holder.smartTagName.setText(context.getResources().getString(current.getSmartTagName()));
            holder.smartTagIcon.setImageResource(current.getSmartTagImage());

            holder.smartTagIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tap one shows the toast and sets clicked true; tap two opens the browser and
                    // sets it false; a third tap shows the toast again.
                    if (current.isClicked()) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(current.getSmartTagURL())));    //start browser intent to show the tag's web page
                        current.setClicked(false);
                    } else {
                        Toast.makeText(context.getApplicationContext(), "Click again to see more detail about " + context.getResources().getString(current.getSmartTagName()) + " on web", Toast.LENGTH_SHORT).show();
                        current.setClicked(true);
                    }
                }
            });
        }
    }

    class SmartTagViewHolder extends RecyclerView.ViewHolder {

        ImageView smartTagIcon;
        TextView smartTagName;

        SmartTagViewHolder(View view){
            super(view);
            smartTagIcon = view.findViewById(R.id.smart_tag_imageView);
            smartTagName = view.findViewById(R.id.smart_tag_textView);
        }
    }

    public void clear() {
        // Empties the shared list itself, so the caller's list is emptied too, then asks for a
        // full rebind.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
