// Stand-in for the outside SDK host (SFOnline) that loads the channel plug-in; not the real one.
package com.belsanex.cn.ganga.base;

import java.util.Arrays;

public interface IUtils {
	/**
	 * Does not decode the bytes: it gives their values as text, e.g. "[1, 2]".
	 */
	static String bytesToString(byte[] bytes) {
		return Arrays.toString(bytes);
	}
}
