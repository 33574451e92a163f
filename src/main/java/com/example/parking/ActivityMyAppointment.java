package com.example.parking;

import com.example.parking.basic.activity.BaseActivity;

public class ActivityMyAppointment extends BaseActivity {
}
