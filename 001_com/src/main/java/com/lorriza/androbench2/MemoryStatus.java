/*
 * Reads the device's total memory, in kB, from the first line of /proc/meminfo.
 */
package com.lorriza.androbench2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MemoryStatus {
	public static int getTotalMem() {
		File file = new File("/proc/meminfo");
		int total = 0;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			// That first line has the form "MemTotal: <n> kB", so the text after the colon and
			// before "kB" is trimmed and parsed; an IOException leaves the result at 0.
			total = Integer.parseInt(br.readLine().split(":")[1].split("kB")[0]
					.trim());
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}
}
