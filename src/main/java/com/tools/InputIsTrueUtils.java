/*
 * Validates text input for phone numbers and verification codes by length and digit content.
 */
package com.tools;

/**
 * 输入校验
 */
public class InputIsTrueUtils {
	public static final int TYPE_PHONE = 3;// 手机号码
	public static final int TYPE_CODE = 4;// 验证码

	/**
	 * Checks the input against its type and length bounds (min..max, inclusive).
	 *
	 * @return "" when the input is valid, otherwise the message to show
	 */
	public static String InputRequest(String input, int type, int min, int max) {
		if (input == null) {
			// With min above 0, a null input then fails the length check.
			input = "";
		}
		boolean lengthOk = input.length() >= min && input.length() <= max;
		switch (type) {
		case TYPE_PHONE:
			if (!lengthOk || !isDigits(input)) {
				return "请输入正确的手机号码";
			}
			break;
		case TYPE_CODE:
			if (!lengthOk || !isDigits(input)) {
				return "请输入正确的验证码";
			}
			break;
		// Any other type is never checked and returns "".
		default:
			break;
		}
		return "";
	}

	/**
	 * Only ASCII 0-9 pass; an empty string passes, leaving its rejection to the length check.
	 */
	private static boolean isDigits(String input) {
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
