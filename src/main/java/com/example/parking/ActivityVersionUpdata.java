package com.example.parking;

import com.example.parking.basic.activity.BaseActivity;

public class ActivityVersionUpdata extends BaseActivity {
	public static String http;
}
