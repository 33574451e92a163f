/*
 * Reuses the ActivityAboutUs screen, changing only its title to 我的寻车设备.
 */
package com.example.parking;

public class ActivityMySearchCarDevice extends ActivityAboutUs {
	{
		title = "我的寻车设备";
	}
}
