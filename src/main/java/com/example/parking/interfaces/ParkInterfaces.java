/*
 * Holds shared int codes for choices, results and payment options, plus two callback interfaces
 * through which a dialog hands back a key with a ModelPark, or a key with a choice.
 */
package com.example.parking.interfaces;

import com.models.ModelPark;

public class ParkInterfaces {
	
	public static final int OK_CHOSE = 1;
	public static final int CANCEL_CHOSE = 2;
	
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;
	
	
	public static final int ALIPAY = 1;
	public static final int WEIXIN = 2;
	public static final int CANCEL = 2;
	
	
	
	public interface OnChoseDialogResultListener
	{
		public void OnChoseDialogResult(int key, ModelPark park);
	};
	
	public interface OnjiandangDialogResultListener{
		
		public void OnDialogResult( int key,int choose);
	}
	
}
