package mans.auto.phone.cooling.master.cpu;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads each core's frequencies, in kHz, from the cpufreq files under /sys/devices/system/cpu.
 */
public class CPUInfo {

    /**
     * Guesses each core's usage as its current frequency in percent of its maximum. Index 0 holds
     * the average over all cores and index i + 1 core i, so the array is one longer than the core
     * count.
     */
    public static int[] getCoresUsageGuessFromFreq() {
        int numCores = Runtime.getRuntime().availableProcessors();
        int[] usage = new int[numCores + 1];
        for (int i = 0; i < numCores; i++) {
            long max = getMaxCpuFreq(i);
            // An unreadable max file gives 0, and the guard turns that core's usage into 0 instead
            // of dividing by zero. For example, 1200000 kHz current of 2400000 kHz max gives 50.
            usage[i + 1] = max > 0 ? (int) (getCurCpuFreq(i) * 100 / max) : 0;
            usage[0] += usage[i + 1];
        }
        // availableProcessors is at least 1, so this never divides by zero. The integer division
        // drops the fraction of the average.
        usage[0] /= numCores;
        return usage;
    }

    public static long getCurCpuFreq(int core) {
        return readFreq(core, "scaling_cur_freq");
    }

    public static long getMaxCpuFreq(int core) {
        return readFreq(core, "cpuinfo_max_freq");
    }

    /**
     * Returns 0 where the file is missing or unreadable.
     */
    private static long readFreq(int core, String file) {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu" + core + "/cpufreq/" + file))) {
            // An empty file makes readLine return null. The resulting exception is caught below
            // like any other, so the value becomes 0.
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
