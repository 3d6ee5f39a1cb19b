package org.obvivex.lib.resource.manager;

import org.obvivex.lib.resource.WBRes;

/**
 * An indexed list of resources, positions 0 to getCount() - 1. getRes and getItem are the same
 * lookup under two names: an implementation overrides one of them and the other delegates to it.
 */
public interface ResourceManager {

    int getCount();

    default WBRes getRes(int index) {
        return getItem(index);
    }

    default WBRes getItem(int index) {
        return getRes(index);
    }
}
