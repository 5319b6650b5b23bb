// Stand-in for androidx.work.Configuration as far as it is read: where work comes from and the
// logger it reports to.
package config;

import logging.Logger2;

public final class Configuration {

    public Object source;

    public Logger2 logger;
}
