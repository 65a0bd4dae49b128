package app.core;

import java.util.List;

/**
 * Queued job that writes one probe report, with the VPN state, attempt and extra results it was
 * taken with, to the probe log.
 */
public class ProbeReportJob implements Runnable {

    public final List extra;
    public final ClientInfo clientInfo;
    public final VpnConfig vpnConfig;
    public final ProbeTester.Report report;
    public final VpnEvent state;

    public ProbeReportJob(List extra, ClientInfo clientInfo, VpnConfig vpnConfig,
            ProbeTester.Report report, VpnEvent state) {
        this.extra = extra;
        this.clientInfo = clientInfo;
        this.vpnConfig = vpnConfig;
        this.report = report;
        this.state = state;
    }

    @Override
    public void run() {
        Loggers.PROBE.debug(null, "Probe report in state %s session %s: %s extra %s", state,
                clientInfo != null ? clientInfo.sessionId : null, report, extra);
    }
}
