// Stand-in for androidx.startup's Initializer as it is built here: a component started from a
// source with its helper.
package components;

import util.MiscUtils;

public final class Initializer {

    public Initializer(Object source, MiscUtils helper) {
    }
}
