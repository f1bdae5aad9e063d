/*
 * Holds one app row. bindApp shows the name, starts an icon load keyed by the language code and
 * makes the icon clickable. Tapping the icon opens the app's Google Play details page through an
 * ACTION_VIEW intent.
 */
package com.pelravo.android.ourapps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.GlideApp;
import com.pelravo.android.R;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View rowView;
    private Context context;
    private ImageView iconView;
    private TextView nameView;
    /**
     * Set by bindApp and read by onClick, so a click acts on the entry most recently bound to this
     * recycled row.
     */
    private AppInfo app;

    public ProductViewHolder(View rowView, Context context) {
        super(rowView);
        this.rowView = rowView;
        this.context = context;
        iconView = this.rowView.findViewById(R.id.iv_app_icon);
        nameView = this.rowView.findViewById(R.id.tv_app_name);
    }

    /**
     * Glide fetches the image asynchronously from a URL built from a fixed prefix, the language
     * code and "_icon.png". Tying the request to iconView lets a later rebind replace an earlier
     * load into the same view.
     */
    private void loadIcon(String language) {
        GlideApp
                .with(context)
                .load("https://www.wordhaven.example/images/" + language + "_icon.png")
                .into(iconView);

    }

    public void bindApp(AppInfo app) {
        this.app = app;
        nameView.setText(app.getName());
        loadIcon(app.getLanguage());
        iconView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is attached only to the icon; the id check keeps any other view that shares
        // this listener from opening the store.
        if (view.getId() == R.id.iv_app_icon) {
            String packageName = app.getPackageName();
            // The package name is appended as is, without encoding. For example, package com.x.y
            // gives a details URL ending in "id=com.x.y".
            String url = "https://play.google.com/store/apps/details?id="+packageName;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }
    }
}
