package app.core;

import java.util.List;

import bolts.Task;

/**
 * Runs the network probes: prepare readies the prober, runProbes then gives the Report of the
 * prepared run.
 */
public interface ProbeTester {

    Task<Void> prepare();

    /**
     * Called with the finished prepare task; returns the probes' report.
     */
    Report runProbes(Task<Void> prepared);

    /**
     * The results of one probe run.
     */
    class Report {
        public final List<ProbeResult> results;

        public Report(List<ProbeResult> results) {
            this.results = results;
        }

        @Override
        public String toString() {
            return "Report{results=" + results + '}';
        }
    }
}
