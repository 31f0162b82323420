/*
 * Lists installed apps with icon, name, size and version. At most one row shows its expanded
 * control area, tracked by selectedPosition. Click listeners built with this adapter and the row's
 * AppInfo or position are attached to the delete icon, the content area and the two control
 * entries.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import java.util.List;

import app.model3.AppInfo;

public class SoftwareAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    /**
     * Layout position of the expanded row; -1 matches no row, so every control area stays hidden.
     */
    public int selectedPosition=-1;
    /**
     * Set from outside through setSoftwareActionListener; convert does not call it.
     */
    public SoftwareActionListener listener;
    public interface SoftwareActionListener{
        void onAction(AppInfo info);
    }

    public void setSoftwareActionListener(SoftwareActionListener listener) {
        this.listener = listener;
    }

    public SoftwareAdapter(List<AppInfo> data) {
        super(R.layout.dq_itm_software,data);
    }

    @Override
    public void convert(BaseViewHolder helper, AppInfo info) {
        LinearLayout linerControl = helper.getView(R.id.linear_control);
        // Captured at bind time, so a row is only expanded or collapsed when it is rebound after
        // selectedPosition changes.
        final int position = helper.getLayoutPosition();
        helper.setImageDrawable(R.id.iv_icon,info.appIcon);
        helper.setText(R.id.tv_name,info.appName);
        //软件大小
        helper.setText(R.id.tv_usable_size,getContext().getResources().getString(R.string.dq_software_size)+
                    app.filedialog.FileUtils.formatSize(info.pkgSize));
        //软件版本
        helper.setText(R.id.tv_version,getContext().getResources().getString(R.string.dq_software_version)+
                    info.version);
        helper.getView(R.id.iv_del).setOnClickListener(new UninstallClickListener(this,info));
        // The delete icon is visible only for user apps, though its listener is attached to every
        // row.
        if (info.userApp){
            helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_del).setVisibility(View.GONE);
        }
        //展开隐藏布局
        if (selectedPosition == position){
            linerControl.setVisibility(View.VISIBLE);
        }else{
            linerControl.setVisibility(View.GONE);
        }
        helper.getView(R.id.linear_content).setOnClickListener(new SelectToggleListener(this,position));
        linerControl.findViewById(R.id.tv_itm_software_open).setOnClickListener(new OpenAppClickListener(this,info));
        linerControl.findViewById(R.id.tv_itm_software_manager).setOnClickListener(new AppInfoClickListener(this,info));
    }

}
