/*
 * Shows one row per stored account, in AccountManager order, followed by an add row. A tap on an
 * account row returns that account. A tap on the add row starts AddAccountActivity and forwards
 * whatever it returns. This activity never stores the added account itself.
 */
package com.melvevex.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.melvevex.appconnect.Account;
import com.melvevex.mylibrary.R;
import com.melvevex.util.InjectableApplication;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Lists the stored accounts, with a last row that adds one through AddAccountActivity. The chosen
 * or added account comes back as the "account" extra with RESULT_OK.
 */
public class ChooseAccountActivity extends SherlockListActivity
{
	@Inject
	protected AccountManager _am;

	/**
	 * Read once in onCreate; row positions index into it because the rows are built in the same
	 * order.
	 */
	private Account[] _accounts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		((InjectableApplication) getApplication()).getObjectGraph().inject(this);

		_accounts = _am.getAccounts();
		ArrayList<String> rows = new ArrayList<String>();
		for (Account account : _accounts)
		{
			rows.add(account.getUsername());
		}
		rows.add(getString(R.string.add_account));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Example: with two accounts, positions 0 and 1 are accounts and position 2 is the add
		// row.
		if (position < _accounts.length)
		{
			Intent data = new Intent();
			data.putExtra("account", _accounts[position]);
			setResult(RESULT_OK, data);
			finish();
		}
		else
		{
			startActivityForResult(new Intent(this, AddAccountActivity.class), 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 1001 is the add account row's request; its result is passed straight back.
		if (requestCode == 1001)
		{
			// A cancel from AddAccountActivity also finishes this activity, with RESULT_CANCELED
			// and no data.
			setResult(resultCode, data);
			finish();
		}
	}
}
