/*
 * Base class for the app's fragments. It provides a lazily built progress wheel, snackbars shown
 * on rootView, action bar updates through the hosting BaseActivity and a Module cached from the
 * fragment arguments.
 */
package com.albelix.utils;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.albelix.freeems.R;
import com.albelix.gsActivity.views.MFProgressWheel;
import com.albelix.module.Module;

import org.parceler.Parcels;

public class BaseFragment extends Fragment {

    private MFProgressWheel progress;
    protected ViewGroup rootView;
    private Module module;

    protected void showProgressWheel(ViewGroup rootView) {

        // A View can have only one parent, so the wheel is detached from any earlier container
        // first; otherwise addView throws IllegalStateException.
        ViewGroup parent = (ViewGroup) getProgress().getParent();

        if (parent != null) {
            parent.removeView(getProgress());
        }

        FrameLayout parentLayout;
        parentLayout = getActivity().findViewById(android.R.id.content);
        rootView.addView(getProgress());
    }

    protected void hideProgressWheel(boolean animated) {
        ViewGroup parent = (ViewGroup) getProgress().getParent();
        if (parent != null) {
            parent.removeView(getProgress());
            // Dropping the reference makes the next getProgress build a new wheel; a wheel that is
            // not attached keeps its reference.
            progress = null;
        }
    }


    public MFProgressWheel getProgress() {
        if(progress == null){
            progress = new MFProgressWheel(getActivity());
        }
        return progress;
    }

    protected void updateActionBar(){
        // Swallows the NullPointerException raised when the fragment has no activity, for example
        // after it is detached.
        try {
            ((BaseActivity)getActivity()).updateActionBar();
        } catch (NullPointerException e) {
        }
    }

    public Module getModule() {
        if (module == null) {
            // Unwrapped once from the "Module_PARCEL_KEY" argument and then cached; the arguments
            // must be set before the first call.
            module = Parcels.unwrap(getArguments().getParcelable("Module_PARCEL_KEY"));
        }

        return module;
    }

    public void updateRefreshColor(SwipeRefreshLayout refreshLayout){
        refreshLayout.setColorSchemeResources(
                R.color.android_violet_dark,
                R.color.android_red,
                R.color.android_green_dark
        );
    }


    protected void showSnackBar(String msg){
        // Skipped without notice until a subclass assigns rootView.
        if(rootView != null)
            Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
    }

    protected void setTitle(String title){
        // Any failure, including a host that is not a BaseActivity or has no action bar, leaves
        // the title unchanged.
        try{
            BaseActivity baseActivity = (BaseActivity) getActivity();


            baseActivity.getActiveActionBar().setTitle(title);
        }catch(Exception e){
        }

    }

}
