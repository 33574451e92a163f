/*
 * Inflates the software-mode layout without attaching it to the container, which is left to the
 * fragment manager; beyond this it only inherits BaseFragment's progress dialog.
 */
package com.example.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.parking.R;
import com.example.parking.basic.fragment.BaseFragment;

/**
 * 寻车：软件模式
 */
public class SoftWareCameraModeFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_software_mode, container, false);
	}
}
