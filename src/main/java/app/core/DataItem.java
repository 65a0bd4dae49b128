package app.core;

/**
 * One element of a DataEnvelope's "data" list (Gson POJO); no field of it is read.
 */
public class DataItem {
}
