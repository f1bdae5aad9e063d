/*
 * Binds AddToFavDialog's five view fields by id and clears them again. The constructor looks up
 * each view in the inflated source and casts it to the field's type, failing with the field name
 * in the message if an id is missing or the type differs; unbind nulls every field.
 */
package com.pelravo.android.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class AddToFavDialog_ViewBinding implements Unbinder {
    private AddToFavDialog target;

    public AddToFavDialog_ViewBinding(AddToFavDialog target, View source) {
        this.target = target;

        target.tvHindi = Utils.findRequiredViewAsType(source, R.id.tv_hindi, "field 'tvHindi'", TextView.class);
        target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tvEnglish'", TextView.class);
        target.ibHindi = Utils.findRequiredViewAsType(source, R.id.ib_hindi, "field 'ibHindi'", ImageButton.class);
        target.ibEnglish = Utils.findRequiredViewAsType(source, R.id.ib_english, "field 'ibEnglish'", ImageButton.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    }

    @Override
    public void unbind() {
        AddToFavDialog target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHindi = null;
        target.tvEnglish = null;
        target.ibHindi = null;
        target.ibEnglish = null;
        target.tvClose = null;
    }
}
