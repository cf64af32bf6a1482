package cache;

/** Held by MainActivity; nothing is stored in it yet. */
public class ItemCache {
}
