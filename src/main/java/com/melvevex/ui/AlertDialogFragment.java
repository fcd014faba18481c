/*
 * Shows an alert dialog described entirely by its argument Bundle and reports what the user does
 * as events on the injected bus, each carrying the dialog's tag. The nested Builder fills the
 * Bundle and creates the fragment. onAttach injects the bus, onCreateDialog reads the arguments
 * and wires the button and item listeners, and onCancel reports cancellation. The listeners read
 * the tag field set in onCreateDialog, so their events carry the tag taken from the arguments.
 */
package com.melvevex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.melvevex.util.AndroidBus;
import com.melvevex.util.InjectableApplication;

import javax.inject.Inject;

public class AlertDialogFragment extends SherlockDialogFragment {

    @Inject protected AndroidBus _bus;

    private String tag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((InjectableApplication) activity.getApplication()).getObjectGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            tag = args.getString("tag");
            if (args.containsKey("title_id")) {
                alert.setTitle(args.getInt("title_id"));
            }
            // A message resource id takes precedence over a literal message when both keys are
            // present.
            if (args.containsKey("message_id")) {
                alert.setMessage(args.getInt("message_id"));
            }
            else if (args.containsKey("message")) {
                alert.setMessage(args.getCharSequence("message"));
            }
            if (args.containsKey("positive_text_id")) {
                alert.setPositiveButton(args.getInt("positive_text_id"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _bus.post(new AlertDialogPositiveEvent(tag));
                    }
                });
            }
            if (args.containsKey("negative_text_id")) {
                alert.setNegativeButton(args.getInt("negative_text_id"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        _bus.post(new AlertDialogNegativeEvent(tag));
                    }
                });
            }
            if (args.containsKey("cancelable")) {
                // Cancelable is set on the fragment rather than the builder, and onCancel checks
                // the same flag before posting.
                setCancelable(args.getBoolean("cancelable"));
            }
            if (args.containsKey("items_id")) {
                alert.setItems(args.getInt("items_id"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped entry in the items array, for
                        // example 2 for the third entry.
                        _bus.post(new AlertDialogItemSelectedEvent(tag, which));
                    }
                });
            }
        }

        return alert.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Links in the message respond to taps only with a LinkMovementMethod, and the lookup
        // returns null when the dialog has no message view.
        final TextView message = (TextView) getDialog().findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(isCancelable()) {
            _bus.post(new AlertDialogCancelledEvent(tag));
        }
    }

    public static class Builder {
        /**
         * This Bundle is kept across calls on the Builder, so each build passes every value set so
         * far plus the latest tag.
         */
        private Bundle arguments = new Bundle();

        public Builder() {
        }

        public Builder setTitleId(int titleId) {
            arguments.putInt("title_id", titleId);
            return this;
        }

        public Builder setItemsId(int itemsId) {
            arguments.putInt("items_id", itemsId);
            return this;
        }

        public AlertDialogFragment build(Context context, String tag) {
            arguments.putString("tag", tag);
            return (AlertDialogFragment) Fragment.instantiate(context, AlertDialogFragment.class.getName(), arguments);
        }

        public AlertDialogFragment show(FragmentActivity activity, String tag) {
            AlertDialogFragment fragment = build(activity, tag);
            // The tag also serves as the fragment manager tag, so the dialog can be found by the
            // same value its events carry.
            fragment.show(activity.getSupportFragmentManager(), tag);
            return fragment;
        }
    }
}
