/*
 * Reuses the about page unchanged and sets only its title, in an instance initializer.
 */
package com.example.parking;

/**
 * 我的关注
 */
public class ActivityCollectList extends ActivityAboutUs {
	{
		title = "我的关注";
	}
}
