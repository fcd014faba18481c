/*
 * Shows one tutorial page built from three resource ids: an image, a title and a text. newInstance
 * puts the ids in the argument bundle. onCreate reads them from saved state when present and
 * otherwise from the arguments, and onSaveInstanceState writes them back under the same keys.
 * onCreateView then inflates frag_tutorial and fills the three views from those ids.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.app.SherlockFragment;

/* Fragment that shows the content of a particular page of the Tutorial  */

public class TutorialPageFragment extends SherlockFragment {
    // ============================================================================================
    // Fields

    private int imageResId;
    /**
     * Each id stays 0 if its key is missing from the bundle read in onCreate.
     */
    private int titleResId;
    private int textResId;

    // ============================================================================================
    // Views

    @InjectView(R.id.image)
    protected ImageView imageView;

    @InjectView(R.id.title)
    protected TextView titleView;

    @InjectView(R.id.text)
    protected TextView textView;

    // ============================================================================================
    // Methods

    public static Fragment newInstance(Context context, int imageResId, int titleResId, int textResId) {
        // These three keys must match the ones read in onCreate and written in
        // onSaveInstanceState.
        Bundle bundle = new Bundle(3);
        bundle.putInt("image_resource_id", imageResId);
        bundle.putInt("title_resource_id", titleResId);
        bundle.putInt("text_resource_id", textResId);

        // Fragment.instantiate creates the fragment by class name and sets the bundle as its
        // arguments.
        return Fragment.instantiate(context, TutorialPageFragment.class.getName(), bundle);
    }

    // ============================================================================================
    // Overridden Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments; both carry the same keys, so either source gives
        // the same ids.
        savedInstanceState = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("image_resource_id"))
                imageResId = savedInstanceState.getInt("image_resource_id");
            if (savedInstanceState.containsKey("title_resource_id"))
                titleResId = savedInstanceState.getInt("title_resource_id");
            if (savedInstanceState.containsKey("text_resource_id"))
                textResId = savedInstanceState.getInt("text_resource_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.frag_tutorial, container, false);
        // The views must be bound before the resource ids are applied to them.
        Views.inject(this, frag);
        imageView.setImageResource(imageResId);
        titleView.setText(titleResId);
        // The text is resolved through getString while the title is set by resource id; both show
        // the resource's string.
        textView.setText(getString(textResId));
        return frag;
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        saveState.putInt("image_resource_id", imageResId);
        saveState.putInt("title_resource_id", titleResId);
        saveState.putInt("text_resource_id", textResId);
    }
}
