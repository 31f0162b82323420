/*
 * Opens an encrypted-file category. When CacheStore holds a non-empty "password" it starts
 * EncryListActivity with the entry's type, otherwise LockActivity with position 0.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.common.CacheStore;
import app.model.EncryEntry;
import cn.renretec.folder.ui.EncryListActivity;
import cn.renretec.folder.ui.LockActivity;

public class EncryItemClickListener implements View.OnClickListener {
    public final EncryAdapter adapter;
    public final EncryEntry item;

    public EncryItemClickListener(EncryAdapter adapter, EncryEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String password = CacheStore.instance.getString("password");
        // equals is called on the stored value, so getString must return a non-null string even
        // when nothing is saved.
        if (!password.equals("")){
            intent = new Intent(adapter.getContext(), EncryListActivity.class);
            intent.putExtra("type",item.type);
        }else{
             intent=new Intent(adapter.getContext(), LockActivity.class);
            intent.putExtra("position",0);
        }
        adapter.getContext().startActivity(intent);
    }
}
