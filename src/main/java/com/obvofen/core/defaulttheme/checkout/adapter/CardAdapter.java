/*
 * Lists saved credit cards in a plain list view. Each row is inflated fresh and shows the entity's
 * "cc_name" text. Its "cc_code" goes through getIcon to pick a brand icon. The adapter keeps the
 * caller's list by reference and returns that same object from getListCard.
 */
package com.obvofen.core.defaulttheme.checkout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.Locale;

public class CardAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected ArrayList<SimiEntity> mListCard;

	public CardAdapter(ArrayList<SimiEntity> mListCard) {
		this.mListCard = mListCard;
		mInflater = LayoutInflater.from(SimiManager.getInstance().getCurrentActivity());
	}

	@Override
	public int getCount() {
		return mListCard.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.core_adapter_card, parent, false);

		ImageView imgCard = (ImageView) view.findViewById(R.id.img_card);
		TextView tvCard = (TextView) view.findViewById(R.id.tv_card);

		SimiEntity creditCard = mListCard.get(position);
		String name = creditCard.getData("cc_name");
		// A name that fails the string check leaves the label as the layout defines it.
		if(Utils.validateString(name)){
			tvCard.setText(name);
		}

		String code = creditCard.getData("cc_code");
		if(Utils.validateString(code)){
			// Trimming and upper-casing with the root locale lets " vi " match the "VI" case, and
			// avoids locale-specific case rules.
			code = code.trim().toUpperCase(Locale.ROOT);
			int iconCard = getIcon(code);
			imgCard.setImageResource(iconCard);
		}
		return view;
	}

	/**
	 * Maps an upper-case brand code to a drawable id. Matching is exact, so callers must normalise
	 * the code first, and any other code returns 0.
	 */
	public int getIcon(String codeCard) {
		int back = 0;
		switch (codeCard) {
		case "VI":
			back = R.drawable.ic_card_visa;
			break;
		case "AE":
			back = R.drawable.ic_card_american_express;
			break;
		case "MC":
			back = R.drawable.ic_card_mastercard;
			break;
		case "JCB":
			back = R.drawable.ic_card_jcb;
			break;
		case "DI":
			back = R.drawable.ic_card_discover;
			break;
		default:
			break;
		}
		return back;
	}
	
	public ArrayList<SimiEntity> getListCard(){
		return mListCard;
	}
}
