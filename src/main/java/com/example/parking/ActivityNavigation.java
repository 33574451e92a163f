package com.example.parking;

import com.example.parking.basic.activity.BaseActivity;

public class ActivityNavigation extends BaseActivity {
	public static String address;
}
