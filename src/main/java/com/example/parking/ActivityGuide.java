/*
 * Reuses the about page unchanged and sets only the title it shows.
 */
package com.example.parking;

public class ActivityGuide extends ActivityAboutUs {
	{
		title = "使用指南";
	}
}
