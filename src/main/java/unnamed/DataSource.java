package unnamed;

/**
 * Represents the original source of some retrieved data.
 */
public enum DataSource {
    LOCAL,

    REMOTE,

    DATA_DISK_CACHE,

    RESOURCE_DISK_CACHE,

    MEMORY_CACHE,
}
