/*
 * Reports CPU time used by the calling thread, in seconds, from the JVM's thread management bean;
 * the total adds a kernel component to user time.
 */
package rom;

import java.lang.management.ManagementFactory;

public class CpuMonitorWindows {
	
	private static long getUserTimeNano(){
		return ManagementFactory.getThreadMXBean().getCurrentThreadUserTime();
	}

	
	private static long getKernelTimeNano(){
		return 0L;
	}

	public static double getUserTime(){
		// Nanoseconds to seconds: 50,000,000 ns gives 0.05.
		return (double)getUserTimeNano()/1e9;
	}

	public static double getKernelTime(){
		return (double)getKernelTimeNano()/1e9;
	}

	public static double getTime(){
		return getUserTime()+getKernelTime();
	}

}
