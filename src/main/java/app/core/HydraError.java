package app.core;

/**
 * A failed VPN start as carried in a "start_vpn" event's internal_extra_data JSON (Gson POJO):
 * the server tried, the engine's error and the network it happened on.
 */
public class HydraError {

    public Endpoint serverConfig;
    public String hydraVersion;
    public String errorString;
    public String exceptionName;
    public int errorCode;
    public int hydraCode;
    public int errorVersion;
    public String errorData;
    public String clientIp;
    public String serverIp;
    public String countryCode;
    public String networkStatus;
    public String networkType;
    public String networkName;
    public String networkIpType;
}
