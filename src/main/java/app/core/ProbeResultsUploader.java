/*
 * Runs a probe test and queues its report for upload. upload chains ProbeTester.prepare, then
 * runProbes, then submitUpload. submitUpload casts the final task's result to a Report and wraps
 * it in a ProbeReportJob with the caller's state, client info, config and extra results. It then
 * submits that job to the shared JobQueue. upload returns before any of these steps finish.
 */
package app.core;

import bolts.Task;

import java.util.List;

public class ProbeResultsUploader {

    public static final Logger LOG = Loggers.PROBE;

    public final ProbeTester service;

    public ProbeResultsUploader(ProbeTester service) {
        this.service = service;
    }

    public static Object submitUpload(List extra, ClientInfo clientInfo, VpnConfig vpnConfig, VpnEvent state, Task task) {
        ProbeTester.Report report = (ProbeTester.Report) task.getResult();
        ProbeReportJob job = new ProbeReportJob(extra, clientInfo, vpnConfig, report, state);
        JobQueue.INSTANCE.submit(job);
        return null;
    }

    public void upload(VpnEvent state, ClientInfo clientInfo, VpnConfig vpnConfig, List<ProbeResult> extra) {
        LOG.debug(null, "ProbeTestResultsUpload in state %s", state);
        ProbeTester uploadService = this.service;
        // Bolts continueWith runs each step even after the previous task failed, so submitUpload
        // may receive a task that has no result.
        uploadService.prepare().continueWith(uploadService::runProbes).continueWith(
                task -> submitUpload(extra, clientInfo, vpnConfig, state, task)
        );
    }
}
