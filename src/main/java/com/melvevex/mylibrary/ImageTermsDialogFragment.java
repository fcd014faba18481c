/*
 * A dialog that shows the image terms as HTML with clickable links and a single positive button.
 * Its results go out on the injected bus, tagged with this fragment's tag:
 * AlertDialogPositiveEvent when the button is pressed, and AlertDialogCancelledEvent when the
 * dialog is cancelled while cancelable. Injection runs in onAttach, so _bus is set before
 * onCreateDialog and the click and cancel handlers use it.
 */
package com.melvevex.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.melvevex.ui.AlertDialogCancelledEvent;
import com.melvevex.ui.AlertDialogPositiveEvent;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;

import javax.inject.Inject;

public class ImageTermsDialogFragment extends SherlockDialogFragment {

    @Inject protected AndroidBus _bus;

    /**
     * Create a new ImageTermsDialogFragment.
     */
    public static ImageTermsDialogFragment newInstance(Context context) {
        // Creates the fragment through its no-argument constructor, with no arguments bundle.
        return (ImageTermsDialogFragment) Fragment.instantiate(context, ImageTermsDialogFragment.class.getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final InjectableApplication app
                = (InjectableApplication) activity.getApplication();
        // Requires the hosting application to implement InjectableApplication, otherwise the cast
        // throws.
        app.getObjectGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null root because the AlertDialog hosts the view.
        View bodyView = getActivity().getLayoutInflater().inflate(R.layout.dlg_image_terms, null);
        final TextView message = (TextView) bodyView.findViewById(android.R.id.message);
        message.setText(Html.fromHtml(getString(R.string.image_terms_message)));
        // LinkMovementMethod makes the links in the HTML message respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.image_terms_title)
                .setView(bodyView)
                .setPositiveButton(R.string.image_terms_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tag lets subscribers tell which dialog the answer came from.
                        _bus.post(new AlertDialogPositiveEvent(getTag()));
                    }
                });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies the movement method again to the message view found in the shown dialog; if no
        // such view is found, nothing is done.
        final TextView message = (TextView) getDialog().findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // The cancel event is posted only while the dialog is marked as cancelable.
        if (isCancelable()) {
            _bus.post(new AlertDialogCancelledEvent(getTag()));
        }
    }


}
