package com.example.parking;

/**
 * 首次在此停车场缴费时的缴费详情
 */
public class ActivityParkPayDetailFirstUse extends ActivityParkPayDetail {
}
