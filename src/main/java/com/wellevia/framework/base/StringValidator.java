/*
 * Checks whether an identifier string is usable and replaces a rejected one with a random one.
 * isInvalid runs four checks in order, stopping at the first failure: the alphanumeric content is
 * empty or equals DeviceUtils.NULL, the raw length is outside 4..64, a character falls outside
 * printable ASCII, or every alphanumeric character is the same. The value must be non-null,
 * because filterAlphanumeric calls toCharArray on it.
 */
package com.wellevia.framework.base;

import android.text.TextUtils;

import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {

	final static int MIN_LENGTH = 4;
	final static int MAX_LENGTH = 64;
	final static String PATTERN_STRING = "^[a-zA-Z0-9]+$";

	final static Pattern PATTERN = Pattern.compile(PATTERN_STRING);

	public static String getValidOrUuid(String value) {
		String result = value;

		if (isInvalid(value)) {
			// Replacement is a random UUID with dashes removed: 32 hex characters, inside the
			// 4..64 length limit.
			result = UUID.randomUUID().toString().replace("-", "");
		}

		return result;
	}

	public static boolean isInvalid(String value) {
		if (isEmptyOrNull(value))
			return true;

		if (!isLengthValid(value))
			return true;

		if (!isPrintableAscii(value))
			return true;

		// Example: "a-a-a" passes the length and ASCII checks, filters to "aaa", and is rejected
		// as all-same.
		if (isAllSameChar(value))
			return true;

		return false;
	}

	public static boolean isEmptyOrNull(String value) {
		String filtered = filterAlphanumeric(value);
		// Compares the filtered text, so "n-u-l-l" counts the same as a value equal to
		// DeviceUtils.NULL after filtering.
		return TextUtils.isEmpty(filtered) || DeviceUtils.NULL.equals(filtered);
	}

	public static boolean isLengthValid(String value) {
		return MIN_LENGTH <= value.length() && value.length() <= MAX_LENGTH;
	}

	public static boolean isAllSameChar(String value) {
		char[] charArray = filterAlphanumeric(value).toCharArray();
        Set<Character> set = new HashSet<Character>();
		
		for (int i = 0; i < charArray.length; i++) {
			set.add(charArray[i]);
			// Returns as soon as a second distinct character appears; an empty input leaves the
			// set empty and gives false.
			if (set.size() > 1)
				return false;
		}
		
		return set.size() == 1;
	}

	public static String filterAlphanumeric(String value) {
		StringBuffer result = new StringBuffer();
		char[] charArray = value.toCharArray();

		for (int i = 0; i < charArray.length; i++) {
			char tmp = charArray[i];
			if (isAlphanumeric(tmp))
				result.append(tmp);
		}

		return result.toString();
	}

	public static boolean isAlphanumeric(char letter) {
		// Only ASCII letters and digits match; accented letters and full-width digits are dropped
		// by filterAlphanumeric.
		Matcher m = PATTERN.matcher("" + letter);
		return m.find();
	}

	public static boolean isPrintableAscii(String value) {
		char[] charArray = value.toCharArray();

		for (int i = 0; i < charArray.length; i++) {
			char tmp = charArray[i];
			// Accepts space (32) through tilde (126); tabs, newlines, DEL and all non-ASCII
			// characters fail.
			if (tmp < ' ' || tmp > 126)
				return false;
		}
		return true;
	}

	public static boolean containsChinesePunctuation(String userName) {
		// Matches any CJK ideograph in the U+4E00..U+9FA5 range or one of the listed full-width
		// punctuation marks.
		String forbiddenCharacter = "[\u4E00-\u9FA5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]";

		Pattern pattern = Pattern.compile(forbiddenCharacter);
		Matcher matcher = pattern.matcher(userName);

		return matcher.find();
	}
}
