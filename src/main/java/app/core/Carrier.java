package app.core;

/**
 * One entry of a carrier's cnl file (Gson POJO); nothing reads its fields yet.
 */
public class Carrier {
}
