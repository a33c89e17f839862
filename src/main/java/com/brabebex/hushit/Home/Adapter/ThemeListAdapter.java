/*
 * Shows the themes in a RecyclerView, one row per ThemeModel with its image, its name and a check
 * mark that is visible only for models marked selected. Tapping a row passes that ThemeModel to an
 * OnThemeClickListener. Binding only reads the models, so the caller has to update the selected
 * flags and notify the adapter before the check mark moves.
 */
package com.brabebex.hushit.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.Home.Models.ThemeModel;
import com.brabebex.hushit.R;

import java.util.ArrayList;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeListViewHolder> {

    private Context context;
    private OnThemeClickListener onThemeClickListener;

    private ArrayList<ThemeModel> arrayThemes;

    public ThemeListAdapter(Context context, ArrayList<ThemeModel> arrayThemes, OnThemeClickListener onThemeClickListener) {
        this.context = context;
        this.arrayThemes = arrayThemes;
        this.onThemeClickListener = onThemeClickListener;
    }

    @NonNull
    @Override
    public ThemeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the grid item layout, which supplies rlThemeParent, imgTheme, imgChecked and
        // tvThemeName for the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_theme_grid_item, parent, false);

        return new ThemeListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeListViewHolder holder, final int position) {

        holder.imgTheme.setImageResource(arrayThemes.get(position).getThemeImage());
        holder.tvThemeName.setText(arrayThemes.get(position).getThemeName());

        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // an earlier row's check mark.
        if(arrayThemes.get(position).getSelected())
            holder.imgChecked.setVisibility(View.VISIBLE);
        else
            holder.imgChecked.setVisibility(View.GONE);


        // The click reads arrayThemes at the position captured when the row was bound, so it
        // relies on the list keeping its order between bind and tap.
        holder.rlThemeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeModel themeModel = arrayThemes.get(position);
                onThemeClickListener.onThemeClick(themeModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayThemes.size();
    }

    /**
     * Implemented by the screen hosting the list; it receives the tapped model itself rather than
     * its position.
     */
    public interface OnThemeClickListener {
        void onThemeClick(ThemeModel themeModel);
    }

    public class ThemeListViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlThemeParent;
        ImageView imgTheme, imgChecked;
        TextView tvThemeName;

        public ThemeListViewHolder(@NonNull View itemView) {
            super(itemView);

            rlThemeParent = itemView.findViewById(R.id.rlThemeParent);
            imgTheme = itemView.findViewById(R.id.imgTheme);
            imgChecked = itemView.findViewById(R.id.imgChecked);
            tvThemeName = itemView.findViewById(R.id.tvThemeName);

        }
    }
}
