/*
 * Holds one CPU entry's name, integer usage, and current and maximum values kept as strings; the
 * constructor sets every field, and the class offers getters but no setters.
 */
package mans.auto.phone.cooling.master.cpu;

public class CPUModel {
    String name;
    int usage;
    String current, max;

    public CPUModel(String name, int usage, String current, String max) {
        this.name = name;
        this.usage = usage;
        this.current = current;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public int getUsage() {
        return usage;
    }

    public String getCurrent() {
        return current;
    }

    public String getMax() {
        return max;
    }
}
