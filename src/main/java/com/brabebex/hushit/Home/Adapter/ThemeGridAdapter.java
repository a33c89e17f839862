/*
 * Grid adapter that shows one image per ThemeModel, taken from the model's image resource; the
 * count follows arrayThemes, while getItem returns null and getItemId returns 0 for every
 * position.
 */
package com.brabebex.hushit.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabebex.hushit.Home.Models.ThemeModel;
import com.brabebex.hushit.R;

import java.util.ArrayList;

public class ThemeGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ThemeModel> arrayThemes;

    private LayoutInflater inflater;

    public ThemeGridAdapter(Context applicationContext, ArrayList<ThemeModel> arrayThemes) {
        this.context = applicationContext;
        this.arrayThemes = arrayThemes;

        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return arrayThemes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused; inflating with a
        // null root means no parent layout params are applied to the cell.
        View view = inflater.inflate(R.layout.row_theme_grid_item, null);

        ImageView icon = view.findViewById(R.id.imgTheme);
        icon.setImageResource(arrayThemes.get(position).getThemeImage());

        return view;
    }
}
