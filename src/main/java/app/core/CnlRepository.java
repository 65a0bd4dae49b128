package app.core;

import java.util.List;

/**
 * Repository of CNL data
 */
public interface CnlRepository {
    
    /**
     * Interface fields are implicitly static and final, so every implementation shares this
     * logger.
     */
    Logger LOG = new Logger("CnlRepository");

    List<Carrier> findCnls(String carrier);
}
