/*
 * Forwards a click on the attached view to the owning AlarmSet activity's submit method.
 */
package com.yw.thebest.activity;

import android.view.View;

class AlarmSetClickListener implements View.OnClickListener{
	
	final AlarmSet owner;
	
	AlarmSetClickListener(AlarmSet activity){
		owner = activity;
	}
	
	@Override
	public void onClick(View v){
		
		this.owner.submit();
		
	}
	
}
