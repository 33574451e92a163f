package com.example.parking;

import com.example.parking.basic.activity.BaseActivity;

public class ActivityNameAndPassWord extends BaseActivity {
	public static String photo;
}
