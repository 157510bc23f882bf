/*
 * Gives the app's dialogs their common setup. Subclasses supply the layout, whether the dialog
 * fills the screen, and their own setup in init, which runs only after the views are bound.
 */
package com.cylenix.fashionlaunch.views.dialogfragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylenix.fashionlaunch.R;

/**
 * Base of the dialogs: binds the layout with its toolbar and title, whose icon closes the dialog,
 * then calls init(). Full screen when asked.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public abstract int getLayoutId();

    public abstract boolean getIsFullScreenDialog();

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen dialog takes the app theme; 0 keeps the platform's default theme for the
        // chosen style.
        setStyle(STYLE_NO_TITLE, getIsFullScreenDialog() ? R.style.AppTheme : 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the toolbar listener and init both use the bound views;
        // the layout must therefore contain toolbar and tvTitle.
        ButterKnife.bind(this, view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init();
    }
}
