package com.garridor.bna.Async;

import android.content.Context;
import android.content.Intent;

import com.garridor.bna.service.PushCircleService;

/**
 * Fetches the push image as PushDialogAsync does, then shows it as the floating icon.
 */
public class PushCircleAsync extends PushDialogAsync {

	public PushCircleAsync(Context context) {
		super(context);
	}

	@Override
	void send_Dialog() {
		mContext.startService(new Intent(mContext, PushCircleService.class));
	}
}
