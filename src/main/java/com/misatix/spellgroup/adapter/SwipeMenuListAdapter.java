/*
 * Fills a ListView with saved addresses and reuses rows through the Holder tag. Each row shows the
 * receiver, a masked mobile, the address and a default tag for status "1". Its edit icon opens
 * AddaddrActivity for that address with request code 2, so the hosting activity receives the
 * result in onActivityResult.
 */
package com.misatix.spellgroup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.MyaddrEntity;
import com.misatix.spellgroup.ui.activity.AddaddrActivity;

import java.util.List;

public class SwipeMenuListAdapter extends BaseAdapter {
	private List<MyaddrEntity> data;
	private LayoutInflater inflater;
	private Activity activity;

	public SwipeMenuListAdapter(Activity activity, LayoutInflater inflater,
			List<MyaddrEntity> data) {
		this.activity = activity;
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are removed.
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.add_address_item, null);
			holder = new Holder();
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_mobile = convertView.findViewById(R.id.tv_mobile);
			holder.tv_def_addr = convertView.findViewById(R.id.tv_moren);
			holder.tv_add = convertView.findViewById(R.id.tv_addr);
			holder.iv_edit = convertView.findViewById(R.id.iv_edit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).getReceiver());
		StringBuilder stringBuilder = new StringBuilder(data.get(position).getMobile());
		// Characters 3 to 6 are replaced, so "13812345678" becomes "138****5678". A number shorter
		// than 3 characters throws, and one of 3 to 6 characters has everything after its third
		// character replaced by the stars.
		stringBuilder.replace(3,7,"****");

		holder.tv_mobile.setText(stringBuilder.toString());
		if ("1".equals(data.get(position).getStatus())) {
			holder.tv_def_addr.setVisibility(View.VISIBLE);
		} else {
			holder.tv_def_addr.setVisibility(View.GONE);
		}
		holder.tv_add.setText(data.get(position).getAddress());
		// The listener is set again on every call, so a recycled row opens the address at its
		// current position.
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.startActivityForResult(
						new Intent(activity, AddaddrActivity.class).putExtra("addressId",data.get(position).getAddressId())
						,2);
			}
		});

		return convertView;
	}

	private class Holder {
		TextView tv_name,tv_mobile,tv_add,tv_def_addr;
		ImageView iv_edit;
	}
}
