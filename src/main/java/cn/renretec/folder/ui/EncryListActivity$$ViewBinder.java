/*
 * Looks up the views of EncryListActivity inside source through the finder and writes them into
 * the target's public fields. It attaches a click listener, built from this binder and the target,
 * to the back, add, decrypt and select views. Each of these four clickable views is also stored on
 * the returned unbinder, together with the target. The title, the recycler view and the progress
 * layout are only stored in fields. The single local view variable is reused for each clickable
 * lookup, so each one is cast, recorded and given its listener before the next lookup overwrites
 * it.
 */
package cn.renretec.folder.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.Finder;
import app.click.ViewBinder;

import com.lwc.folder.R;

import app.ui.EncryListAddClickListener;
import app.ui.EncryListBackClickListener;
import app.ui.EncryListDecryptClickListener;
import app.ui.EncryListSelectClickListener;

public class EncryListActivity$$ViewBinder<T extends EncryListActivity> implements ViewBinder<T> {

    /**
     * Holds the bound target and the four views that received click listeners.
     */
    public static class ListViewUnbinder<T extends EncryListActivity> implements Unbinder {
        public T activity;
        public View backButton;
        public View decryptButton;
        public View selectButton;
        public View addButton;

        public ListViewUnbinder(T activity) {
            this.activity = activity;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ListViewUnbinder<EncryListActivity> unbinder = new ListViewUnbinder<>(target);

        View view;
        // Unlike the add screen, the back view here is also stored in the activity's ivBack field.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) view;
        unbinder.backButton = view;
        view.setOnClickListener(new EncryListBackClickListener(this, target));
        // These views get no listener, so they are cast and stored directly without passing
        // through view.
        target.tvActionbarTitle = (TextView) finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.encrylist_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'btnEncrylist' and method 'onClick'");
        target.btnEncrylist = (TextView) view;
        unbinder.addButton = view;
        view.setOnClickListener(new EncryListAddClickListener(this, target));
        target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_progress, "field 'progressLayout'");
        view = finder.findRequiredView(source, R.id.tv_decrypt, "field 'btnDecrypt' and method 'onClick'");
        target.btnDecrypt = (TextView) view;
        unbinder.decryptButton = view;
        view.setOnClickListener(new EncryListDecryptClickListener(this, target));
        // The select view is looked up last; bind returns only after all seven lookups have filled
        // their fields.
        view = finder.findRequiredView(source, R.id.tv_select, "field 'btnDecryptSelect' and method 'onClick'");
        target.btnDecryptSelect = (TextView) view;
        unbinder.selectButton = view;
        view.setOnClickListener(new EncryListSelectClickListener(this, target));

        return unbinder;
    }
}
