/*
 * Shows the detailed location panel on click and hides the top, empty and submit views;
 * PanelHideClickListener switches these views back.
 */
package com.selvono.app.other;

import android.view.View;

/**
 * 위치 상세정보 화면 표시
 *
 */
final class PanelShowClickListener implements View.OnClickListener
{

	final LocationActivity activity;


	PanelShowClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	//위치화면을 클릭시 -> 상세한 위치정보화면을 표시한다
	@Override
	public void onClick(View v)
	{
		activity.addressLayout.setVisibility(View.VISIBLE);
		activity.topLayout.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.GONE);
		activity.submitView.setVisibility(View.GONE);
	}
}
