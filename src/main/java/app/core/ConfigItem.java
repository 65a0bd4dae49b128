package app.core;

/**
 * One entry of a ConfigResult's config list.
 */
public class ConfigItem {
}
