/*
 * Base for fragments whose subclass supplies a layout id and an initView step. onCreateView
 * inflates the layout without attaching it to the container. onViewCreated then binds ButterKnife
 * fields to that view before calling initView, so initView can use the bound views.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.renretec.folder.base.BaseActivity;

public abstract class BaseFragment extends Fragment {

    public BaseActivity activity;

    public abstract int getLayoutId();

    public abstract void initView();

    public View findView(int id) {
        // Returns null before the view is created or after it is gone.
        return getView() != null ? getView().findViewById(id) : null;
    }

    public BaseActivity getBaseActivity() {
        // Caches the host activity on first call. The cast throws ClassCastException if the host
        // is not a BaseActivity.
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
        return activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

}
