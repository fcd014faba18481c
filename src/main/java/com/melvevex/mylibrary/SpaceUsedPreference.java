/*
 * Builds the settings row in onCreateView from injected SpaceUsage and UserPreferences, which each
 * constructor pulls from the application's object graph. The layout depends only on whether a
 * space limit exists. The bar and text contents depend first on the free-file maximum and then on
 * the limit. Each call inflates a fresh view and rebinds spaceText and progressBar to it, so those
 * fields always point at the latest row created.
 */
package com.melvevex.mylibrary;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.melvevex.mylibrary.data.SpaceUsage;
import com.melvevex.util.InjectableApplication;
import com.melvevex.util.StringUtils;

import javax.inject.Inject;

/**
 * Settings row for account space. It shows a percentage of the limit, used space when unlimited,
 * or counts when getMaxFreeFileNum is nonzero.
 */
public class SpaceUsedPreference extends Preference
{
    /**
     * Set during construction and read in onCreateView; a context whose application is not an
     * InjectableApplication makes the constructor's cast throw.
     */
    @Inject protected SpaceUsage _spaceUsage;
    @Inject protected UserPreferences _userPrefs;

    // ============================================================================================
    // Views

    @InjectView (R.id.space_percentage) protected TextView spaceText;
    @InjectView (android.R.id.progress) protected ProgressBar progressBar;

    // ============================================================================================
    // Constructor

    public SpaceUsedPreference(Context context)
    {
        // Each constructor injects right after super, so _spaceUsage and _userPrefs are ready
        // before onCreateView runs.
        super(context);
        ((InjectableApplication) context.getApplicationContext()).getObjectGraph().inject(this);
    }

    public SpaceUsedPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((InjectableApplication) context.getApplicationContext()).getObjectGraph().inject(this);
    }

    public SpaceUsedPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ((InjectableApplication) context.getApplicationContext()).getObjectGraph().inject(this);
    }

    // ============================================================================================
    // Methods

    @Override protected View onCreateView(ViewGroup container)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        // a space limit of -1 means unlimited space
        if(_userPrefs.getSpaceLimit() != -1L)
        {
            view = inflater.inflate(R.layout.li_account_space, container, false);
            // The views are bound again for each new inflation; otherwise the fields would still
            // point into an older row.
            Views.inject(this, view);
        }
        else
        {
            view = inflater.inflate(R.layout.li_account_space_unlimited, container, false);
            Views.inject(this, view);
        }

        // A nonzero free-file maximum takes precedence, so the count branch runs whatever the
        // space limit is.
        if(_spaceUsage.getMaxFreeFileNum() == 0)
        {
            if(_userPrefs.getSpaceLimit() != -1L)
            {
                //  use percentage to show progress
                int percent = Math.round(_spaceUsage.getUsedFraction() * 100.0F);
                // The bar runs on a 0 to 100 scale; a used fraction of 0.426 gives round(42.6) =
                // 43.
                progressBar.setMax(100);
                progressBar.setProgress(percent);

                // The format gets the rounded percent and the total space as a size string.
                String percentFormat = getContext().getString(R.string.space_percentage_format, percent, StringUtils.formatSize(_spaceUsage.getTotalSpace()));
                spaceText.setText(percentFormat);
            }
            else
            {
                // Unlimited accounts have no fraction to show, so only the used space is
                // formatted.
                String usage = getContext().getString(R.string.space_unlimited_format, StringUtils.formatSize(_spaceUsage.getUsedSpace()));
                spaceText.setText(usage);
            }
        }
        else
        {
            // Bar and text use the same value: getMaxFreeFileNum 50 and getFreeFilesRemaining 20 give
            // 30 of 50.
            progressBar.setMax(_spaceUsage.getMaxFreeFileNum());
            progressBar.setProgress(_spaceUsage.getMaxFreeFileNum() - _spaceUsage.getFreeFilesRemaining());

            //  not percentage, but media usage
            String countFormat = getContext().getString(R.string.space_count_format, _spaceUsage.getMaxFreeFileNum() - _spaceUsage.getFreeFilesRemaining(), _spaceUsage.getMaxFreeFileNum());
            spaceText.setText(countFormat);
        }

        return view;
    }
}
