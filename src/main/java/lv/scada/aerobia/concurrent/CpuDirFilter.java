/*
 * Accepts only files whose whole name matches ThreadPools.cpuPattern, so the CPU count ignores
 * other entries in the listed directory.
 */
package lv.scada.aerobia.concurrent;

import java.io.File;
import java.io.FileFilter;

class CpuDirFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return ThreadPools.cpuPattern.matcher(pathname.getName()).matches();
	}

}
