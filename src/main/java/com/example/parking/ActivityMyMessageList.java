/*
 * Reuses the ActivityAboutUs screen, changing only its title to 我的消息.
 */
package com.example.parking;

/**
 * 我的消息
 */
public class ActivityMyMessageList extends ActivityAboutUs {
	{
		title = "我的消息";
	}
}
