/*
 * Static helpers that treat null, the empty string and the text null, in any case, as one empty
 * value. They also parse server dates, undo JSON-style escapes and check mainland phone numbers,
 * and many methods are aliases of nullToEmpty or normalize. parseDate tries the millisecond /Date(
 * form first, then normalises separators and tries each strict pattern in order, returning the
 * first match.
 */
package com.dv.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：空值判断、空值转空串、服务器时间串解析、转义还原等
 */
public class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern NET_DATE = Pattern.compile("/Date\\((-?\\d+)");
	private static final String[] DATE_PATTERNS = {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"};

	/**
	 * null、空串及服务器返回的 "null" 视为空
	 */
	public static boolean isEmpty(String str) {
		// For example, NULL and Null also count as empty, so a real value spelled that way cannot
		// be kept.
		return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
	}

	/**
	 * 空或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return isEmpty(str) || str.trim().length() == 0;
	}

	/**
	 * 空值（null 或 "null"）转为空串，其余原样返回
	 */
	public static String nullToEmpty(String str) {
		return isEmpty(str) ? "" : str;
	}

	public static String emptyIfNull(String str) {
		return nullToEmpty(str);
	}

	public static String orEmpty(String str) {
		return nullToEmpty(str);
	}

	public static String toSafeString(String str) {
		return nullToEmpty(str);
	}

	public static String valueOf(String str) {
		return nullToEmpty(str);
	}

	public static String format(String str) {
		return nullToEmpty(str);
	}

	public static String toText(String str) {
		return nullToEmpty(str);
	}

	/**
	 * 空值转空串并去掉首尾空白
	 */
	public static String normalize(String str) {
		return nullToEmpty(str).trim();
	}

	public static String clean(String str) {
		return normalize(str);
	}

	/**
	 * 转换后用于显示：空值为空串，\\uXXXX 等转义还原为原字符
	 */
	public static String toDisplayText(String str) {
		return unescape(nullToEmpty(str));
	}

	/**
	 * 还原 JSON 风格的转义（\\uXXXX、\\n、\\t、\\/、\\"、\\\\），便于阅读日志
	 */
	public static String unescape(String str) {
		// Null, and any string without a backslash, come back as the same object.
		if (str == null || str.indexOf('\\') < 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		int n = str.length();
		while (i < n) {
			char c = str.charAt(i);
			// A lone trailing backslash is copied as it is.
			if (c != '\\' || i + 1 >= n) {
				sb.append(c);
				i++;
				continue;
			}
			char next = str.charAt(i + 1);
			if (next == 'u' && isHex(str, i + 2, i + 6)) {
				sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
				i += 6;
				continue;
			}
			switch (next) {
			case 'n':
				sb.append('\n');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'r':
				sb.append('\r');
				break;
			case '/':
			case '"':
			case '\\':
			case '\'':
				sb.append(next);
				break;
			default:
				// Unknown escapes keep both characters, so \q stays \q.
				sb.append(c).append(next);
				break;
			}
			i += 2;
		}
		return sb.toString();
	}

	private static boolean isHex(String str, int start, int end) {
		if (end > str.length()) {
			return false;
		}
		for (int i = start; i < end; i++) {
			if (Character.digit(str.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 中国大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(String str) {
		// Trims first, so surrounding spaces are allowed; the number must be 1, then a digit from
		// 3 to 9, then nine more digits.
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/**
	 * 解析服务器时间串："/Date(毫秒)/"、"yyyy-MM-dd HH:mm:ss"、"yyyy/MM/dd HH:mm:ss"、
	 * "yyyy-MM-ddTHH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"；无法解析时返回 null
	 */
	public static Date parseDate(String str) {
		if (isBlank(str)) {
			return null;
		}
		Matcher m = NET_DATE.matcher(str);
		// Uses find rather than a full match, so any text around /Date(...) is ignored, including
		// a timezone suffix.
		if (m.find()) {
			return new Date(Long.parseLong(m.group(1)));
		}
		// Slashes become dashes and T becomes a space, so the slash and ISO forms fit the dash
		// patterns. The longest pattern goes first because a parse that stops early would
		// otherwise cut a date-time down to its date.
		String s = str.trim().replace('/', '-').replace('T', ' ');
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(s, pos);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	public static Date parseTime(String str) {
		return parseDate(str);
	}
}
